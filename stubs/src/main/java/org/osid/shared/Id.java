/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.shared;

public interface Id {
    String getIdString() throws SharedException;

    boolean isEqual(Id id) throws SharedException;
}
