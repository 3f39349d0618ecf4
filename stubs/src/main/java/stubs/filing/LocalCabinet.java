/* Stands in for a filing OSID implementation from outside this project, which no registry serves: the local file system. */
package stubs.filing;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.osid.filing.ByteStore;
import org.osid.filing.Cabinet;
import org.osid.filing.CabinetEntry;
import org.osid.filing.CabinetEntryIterator;
import org.osid.filing.FilingException;
import org.osid.shared.Id;

/**
 * A directory: its entries are the files and directories in it, by name.
 */
public class LocalCabinet extends LocalEntry implements Cabinet {

    LocalCabinet(File file) {
        super(file);
    }

    public CabinetEntryIterator entries() throws FilingException {
        String[] names = file.list();
        if (names == null) {
            throw new FilingException("Operation failed " + file);
        }
        Arrays.sort(names);
        List<CabinetEntry> entries = new ArrayList<CabinetEntry>();
        for (String name : names) {
            entries.add(of(new File(file, name)));
        }
        final Iterator<CabinetEntry> it = entries.iterator();
        return new CabinetEntryIterator() {
            public boolean hasNextCabinetEntry() {
                return it.hasNext();
            }

            public CabinetEntry nextCabinetEntry() throws FilingException {
                if (!it.hasNext()) {
                    throw new FilingException("Iterator has no more elements ");
                }
                return it.next();
            }
        };
    }

    /** The entry with this Id, if it lies in this cabinet. */
    public CabinetEntry getCabinetEntryById(Id id) throws FilingException {
        File child = fileOf(id);
        if (!file.equals(child.getParentFile())) {
            throw new FilingException("Item does not exist " + child);
        }
        return of(child);
    }

    public CabinetEntry getCabinetEntryByName(String name) throws FilingException {
        return of(new File(file, name));
    }

    public ByteStore createByteStore(String name) throws FilingException {
        File child = new File(file, name);
        try {
            if (!child.createNewFile()) {
                throw new FilingException("Item already exists " + child);
            }
        } catch (IOException ie) {
            throw new FilingException("Operation failed " + ie.getMessage());
        }
        return new LocalByteStore(child);
    }
}
