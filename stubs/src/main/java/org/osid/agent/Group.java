/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.agent;

public interface Group extends Agent {
    void updateDescription(String description) throws AgentException;

    String getDescription() throws AgentException;

    void add(Agent memberOrGroup) throws AgentException;

    void remove(Agent memberOrGroup) throws AgentException;

    AgentIterator getMembers(boolean includeSubgroups) throws AgentException;

    AgentIterator getGroups(boolean includeSubgroups) throws AgentException;

    boolean contains(Agent memberOrGroup, boolean searchSubgroups) throws AgentException;
}
