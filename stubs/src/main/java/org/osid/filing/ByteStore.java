/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.filing;

/** A cabinet entry that holds bytes. */
public interface ByteStore extends CabinetEntry {
    byte[] read() throws FilingException;

    void write(byte[] data) throws FilingException;
}
