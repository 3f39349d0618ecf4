/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.shared;

public interface ObjectIterator {
    boolean hasNextObject() throws SharedException;

    java.io.Serializable nextObject() throws SharedException;
}
