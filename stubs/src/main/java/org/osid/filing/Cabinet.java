/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.filing;

import org.osid.shared.Id;

/** A cabinet entry that holds other entries. */
public interface Cabinet extends CabinetEntry {
    CabinetEntryIterator entries() throws FilingException;

    CabinetEntry getCabinetEntryById(Id id) throws FilingException;

    CabinetEntry getCabinetEntryByName(String name) throws FilingException;

    ByteStore createByteStore(String name) throws FilingException;
}
