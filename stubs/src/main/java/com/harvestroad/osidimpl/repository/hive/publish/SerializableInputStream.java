/* Stands in for com.harvestroad.osidimpl.repository.hive.publish, outside code that no registry serves: written from this project's callers. */
package com.harvestroad.osidimpl.repository.hive.publish;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * The content of a stream, held so that it can be serialized, and read again as a stream.
 */
public class SerializableInputStream implements Serializable {
    private final byte[] data;

    /** Reads the stream to its end. */
    public SerializableInputStream(InputStream in) throws IOException {
        data = in.readAllBytes();
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(data);
    }
}
