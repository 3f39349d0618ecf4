/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.agent;

public class AgentException extends org.osid.shared.SharedException {
    public AgentException(String message) {
        super(message);
    }
}
