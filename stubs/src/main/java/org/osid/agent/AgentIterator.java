/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.agent;

/** Iterates over Agents; a Group is an Agent too. */
public interface AgentIterator {
    boolean hasNextAgent() throws AgentException;

    Agent nextAgent() throws AgentException;
}
