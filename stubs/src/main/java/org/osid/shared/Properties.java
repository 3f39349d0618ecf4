/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.shared;

/** Named values; asking for a key that is not there throws SharedException. */
public interface Properties {
    ObjectIterator getKeys() throws SharedException;

    java.io.Serializable getProperty(java.io.Serializable key) throws SharedException;
}
