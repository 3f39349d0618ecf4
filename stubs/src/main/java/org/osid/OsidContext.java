/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid;

/** The context that a host hands to each manager it loads. */
public class OsidContext implements java.io.Serializable {
}
