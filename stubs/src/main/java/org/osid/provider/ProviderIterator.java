/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.provider;

/** Iterates over Providers. */
public interface ProviderIterator {
    boolean hasNextProvider() throws ProviderException;

    Provider getNextProvider() throws ProviderException;
}
