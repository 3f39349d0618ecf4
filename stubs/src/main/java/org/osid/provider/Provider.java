/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.provider;

import org.osid.shared.Id;
import org.osid.shared.Properties;
import org.osid.shared.Type;

/** An OSID implementation that can be installed and loaded. */
public interface Provider {
    Id getId() throws ProviderException;

    String getDisplayName() throws ProviderException;

    String getVersion() throws ProviderException;

    ProviderIterator getDependencies() throws ProviderException;

    Properties getPropertiesByType(Type propertiesType) throws ProviderException;

    boolean needsUpdate() throws ProviderException;

    Provider getNextVersion() throws ProviderException;
}
