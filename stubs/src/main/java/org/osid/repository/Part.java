/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.repository;

import org.osid.shared.Id;

public interface Part {
    Id getId() throws RepositoryException;

    java.io.Serializable getValue() throws RepositoryException;

    void updateDisplayName(String displayName) throws RepositoryException;
}
