/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.provider;

import org.osid.shared.Id;

/** Installs, updates and removes Providers. */
public interface ProviderInstallationManager {
    void installProvider(Id providerId) throws ProviderException;

    void updateInstalledProvider(Id providerId) throws ProviderException;

    void removeInstalledProvider(Id providerId) throws ProviderException;

    Provider getInstalledProvider(Id providerId) throws ProviderException;

    ProviderIterator getInstalledProviders() throws ProviderException;

    ProviderIterator getInstalledProvidersNeedingUpdate() throws ProviderException;
}
