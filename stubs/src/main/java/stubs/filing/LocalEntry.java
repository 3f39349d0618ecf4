/* Stands in for a filing OSID implementation from outside this project, which no registry serves: the local file system. */
package stubs.filing;

import java.io.File;

import org.osid.filing.Cabinet;
import org.osid.filing.CabinetEntry;
import org.osid.filing.FilingException;
import org.osid.shared.Id;
import org.osid.shared.SharedException;

/**
 * A file or directory. Its Id is "file:" and its absolute path.
 */
public class LocalEntry implements CabinetEntry {
    final File file;

    LocalEntry(File file) {
        this.file = file.getAbsoluteFile();
    }

    /** The entry of a file or directory: a Cabinet for a directory, else a ByteStore. */
    static LocalEntry of(File file) throws FilingException {
        if (!file.exists()) {
            throw new FilingException("Item does not exist " + file);
        }
        return file.isDirectory() ? new LocalCabinet(file) : new LocalByteStore(file);
    }

    /** The file that an Id names. */
    static File fileOf(Id id) throws FilingException {
        String path;
        try {
            path = id.getIdString();
        } catch (SharedException se) {
            throw new FilingException("Unknown Id ");
        }
        if (path == null || !path.startsWith("file:")) {
            throw new FilingException("Unknown Id " + path);
        }
        return new File(path.substring(5)).getAbsoluteFile();
    }

    public Id getId() {
        final String id = "file:" + file.getPath();
        return new Id() {
            public String getIdString() {
                return id;
            }

            public boolean isEqual(Id other) throws SharedException {
                return other != null && id.equals(other.getIdString());
            }
        };
    }

    public String getDisplayName() {
        return file.getName();
    }

    public Cabinet getParent() throws FilingException {
        return (Cabinet) of(file.getParentFile());
    }
}
