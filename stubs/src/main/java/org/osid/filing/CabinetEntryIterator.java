/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.filing;

public interface CabinetEntryIterator {
    boolean hasNextCabinetEntry() throws FilingException;

    CabinetEntry nextCabinetEntry() throws FilingException;
}
