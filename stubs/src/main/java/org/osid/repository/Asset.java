/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.repository;

import java.io.Serializable;

import org.osid.shared.Id;
import org.osid.shared.Type;

public interface Asset {
    Id getId() throws RepositoryException;

    String getDisplayName() throws RepositoryException;

    Type getAssetType() throws RepositoryException;

    RecordIterator getRecords() throws RepositoryException;

    RecordStructureIterator getRecordStructures() throws RepositoryException;

    /** @return the value of the part with this Id, or null if the asset has none */
    Serializable getPartValue(Id partStructureId) throws RepositoryException;

    Serializable getContent() throws RepositoryException;

    void updateContent(Serializable content) throws RepositoryException;
}
