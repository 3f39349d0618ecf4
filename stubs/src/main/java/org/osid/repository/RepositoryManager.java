/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.repository;

import org.osid.shared.Id;

public interface RepositoryManager extends org.osid.OsidManager {
    RepositoryIterator getRepositories() throws RepositoryException;

    Repository getRepository(Id repositoryId) throws RepositoryException;
}
