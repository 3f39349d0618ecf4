/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.shared;

/** An iterator of longs; nothing in this project walks one. */
public interface LongValueIterator {
}
