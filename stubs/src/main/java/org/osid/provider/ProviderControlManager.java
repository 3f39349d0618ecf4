/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.provider;

/** What a host loads: it hands out the managers of the Provider service. */
public interface ProviderControlManager extends org.osid.OsidManager {
    ProviderLookupManager getProviderLookupManager() throws ProviderException;

    ProviderInstallationManager getProviderInstallationManager() throws ProviderException;

    ProviderInvocationManager getProviderInvocationManager() throws ProviderException;

    ProviderPromulgationManager getProviderPromulgationManager() throws ProviderException;
}
