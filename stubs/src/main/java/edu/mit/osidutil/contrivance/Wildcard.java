/* Stands in for edu.mit.osidutil.contrivance, outside code that no registry serves: written from this project's callers. */
package edu.mit.osidutil.contrivance;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOCase;

/**
 * Wildcard patterns: "*" matches any run of characters, "?" any one character.
 */
public class Wildcard {

    /**
     * @return true if the whole value matches the pattern, whatever the case of either
     */
    public static boolean matchesIgnoreCase(String pattern, String value) {
        return FilenameUtils.wildcardMatch(value, pattern, IOCase.INSENSITIVE);
    }
}
