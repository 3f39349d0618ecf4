/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.filing;

import org.osid.shared.Id;

public interface FilingManager {
    CabinetEntry getCabinetEntry(Id id) throws FilingException;

    void delete(Id cabinetEntryId) throws FilingException;
}
