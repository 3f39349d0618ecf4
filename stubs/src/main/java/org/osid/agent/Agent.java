/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.agent;

import org.osid.shared.Id;
import org.osid.shared.Properties;
import org.osid.shared.PropertiesIterator;
import org.osid.shared.Type;
import org.osid.shared.TypeIterator;

public interface Agent {
    String getDisplayName() throws AgentException;

    Id getId() throws AgentException;

    Type getType() throws AgentException;

    Properties getPropertiesByType(Type propertiesType) throws AgentException;

    TypeIterator getPropertyTypes() throws AgentException;

    PropertiesIterator getProperties() throws AgentException;
}
