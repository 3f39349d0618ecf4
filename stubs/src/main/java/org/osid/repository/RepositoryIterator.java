/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.repository;

public interface RepositoryIterator {
    boolean hasNextRepository() throws RepositoryException;

    Repository nextRepository() throws RepositoryException;
}
