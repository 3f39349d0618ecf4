/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.repository;

public interface RecordStructure {
    org.osid.shared.Type getType() throws RepositoryException;
}
