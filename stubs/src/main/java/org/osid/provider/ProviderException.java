/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.provider;

public class ProviderException extends org.osid.shared.SharedException {
    public ProviderException(String message) {
        super(message);
    }
}
