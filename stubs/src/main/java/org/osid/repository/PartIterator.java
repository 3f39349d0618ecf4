/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.repository;

public interface PartIterator {
    boolean hasNextPart() throws RepositoryException;

    Part nextPart() throws RepositoryException;
}
