/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.shared;

public interface TypeIterator {
    boolean hasNextType() throws SharedException;

    Type nextType() throws SharedException;
}
