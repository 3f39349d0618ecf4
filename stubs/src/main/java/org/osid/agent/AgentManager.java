/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.agent;

import org.osid.shared.Id;
import org.osid.shared.Properties;
import org.osid.shared.Type;

public interface AgentManager extends org.osid.OsidManager {
    Agent createAgent(String displayName, Type agentType, Properties properties) throws AgentException;

    Agent getAgent(Id id) throws AgentException;

    AgentIterator getAgents() throws AgentException;

    Group createGroup(String displayName, Type groupType, String description, Properties properties)
        throws AgentException;

    Group getGroup(Id id) throws AgentException;

    AgentIterator getGroups() throws AgentException;
}
