/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.provider;

import java.util.Date;

import org.osid.shared.Id;
import org.osid.shared.Properties;

/** Publishes Providers. */
public interface ProviderPromulgationManager {
    Provider createProvider(String displayName, String description, String osidName, String osidBinding,
                            String osidVersion, String copyright, String license, String publisher, String creator,
                            Date releaseDate, Provider[] dependencies, Properties properties, String path)
        throws ProviderException;

    void updateProvider(Provider provider) throws ProviderException;

    void deleteProvider(Id providerId) throws ProviderException;
}
