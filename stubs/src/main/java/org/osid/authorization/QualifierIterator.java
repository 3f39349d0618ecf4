/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.authorization;

/** An iterator of Qualifiers; nothing in this project walks one. */
public interface QualifierIterator {
}
