/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.repository;

import org.osid.shared.Id;

public interface Record {
    Part createPart(Id partStructureId, java.io.Serializable value) throws RepositoryException;

    PartIterator getParts() throws RepositoryException;
}
