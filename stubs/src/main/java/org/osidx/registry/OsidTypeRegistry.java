/* Stands in for org.osidx.registry, outside code that no registry serves: written from this project's callers. */
package org.osidx.registry;

import org.osid.shared.Type;

/**
 * Makes Types from their strings, "authority/domain/keyword".
 */
public class OsidTypeRegistry {

    /**
     * @param type a Type's string, "authority/domain/keyword"; the keyword may hold "/"
     * @return that Type; a string with fewer parts is a keyword alone
     */
    public static Type makeType(String type) {
        String[] parts = type.split("/", 3);
        if (parts.length < 3) {
            parts = new String[] {"", "", type};
        }
        return new Type(parts[0], parts[1], parts[2]) {};
    }
}
