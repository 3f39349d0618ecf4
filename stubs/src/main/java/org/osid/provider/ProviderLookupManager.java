/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.provider;

import java.io.Serializable;

import org.osid.shared.Id;
import org.osid.shared.Properties;
import org.osid.shared.Type;
import org.osid.shared.TypeIterator;

/** Finds the Providers that can be installed. */
public interface ProviderLookupManager {
    Provider getProvider(Id providerId) throws ProviderException;

    ProviderIterator getProviders() throws ProviderException;

    ProviderIterator getProvidersByOsid(String osidName, String osidBinding, String osidVersion)
        throws ProviderException;

    TypeIterator getSearchTypes();

    boolean supportsSearchType(Type searchType);

    ProviderIterator getProvidersBySearch(Serializable searchCriteria, Type searchType, Properties searchProperties)
        throws ProviderException;
}
