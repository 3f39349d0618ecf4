/* Stands in for a filing OSID implementation from outside this project, which no registry serves: the local file system. */
package stubs.filing;

import org.osid.filing.CabinetEntry;
import org.osid.filing.FilingException;
import org.osid.filing.FilingManager;
import org.osid.shared.Id;

/**
 * Files and directories of the local file system, named by Ids "file:" and the absolute path.
 */
public class LocalFilingManager implements FilingManager {

    public CabinetEntry getCabinetEntry(Id id) throws FilingException {
        return LocalEntry.of(LocalEntry.fileOf(id));
    }

    public void delete(Id cabinetEntryId) throws FilingException {
        if (!LocalEntry.fileOf(cabinetEntryId).delete()) {
            throw new FilingException("Operation failed " + cabinetEntryId);
        }
    }
}
