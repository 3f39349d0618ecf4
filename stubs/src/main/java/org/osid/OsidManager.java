/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid;

public interface OsidManager {
    OsidContext getOsidContext() throws OsidException;

    void assignOsidContext(OsidContext context) throws OsidException;

    void assignConfiguration(java.util.Properties configuration) throws OsidException;

    void osidVersion_2_0() throws OsidException;
}
