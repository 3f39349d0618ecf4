/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.provider;

import org.osid.OsidContext;
import org.osid.OsidManager;

/** Loads managers and resources of the installed Providers. */
public interface ProviderInvocationManager {
    OsidManager getManager(String interfaceName, String implementationName, OsidContext context,
                           java.util.Properties properties) throws ProviderException;

    String getResourcePath(String resourceName) throws ProviderException;
}
