/* Stands in for a filing OSID implementation from outside this project, which no registry serves: the local file system. */
package stubs.filing;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.osid.filing.ByteStore;
import org.osid.filing.FilingException;

/**
 * A file.
 */
public class LocalByteStore extends LocalEntry implements ByteStore {

    LocalByteStore(File file) {
        super(file);
    }

    public byte[] read() throws FilingException {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException ie) {
            throw new FilingException("Operation failed " + ie.getMessage());
        }
    }

    public void write(byte[] data) throws FilingException {
        try {
            Files.write(file.toPath(), data);
        } catch (IOException ie) {
            throw new FilingException("Operation failed " + ie.getMessage());
        }
    }
}
