/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.filing;

import org.osid.shared.Id;

public interface CabinetEntry {
    Id getId() throws FilingException;

    String getDisplayName() throws FilingException;

    Cabinet getParent() throws FilingException;
}
