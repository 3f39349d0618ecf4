/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.shared;

public interface PropertiesIterator {
    boolean hasNextProperties() throws SharedException;

    Properties nextProperties() throws SharedException;
}
