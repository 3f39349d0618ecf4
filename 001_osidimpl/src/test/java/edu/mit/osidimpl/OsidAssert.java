/*
 * Checks that an action fails with an OsidException carrying exactly the given message.
 */
package edu.mit.osidimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.osid.OsidException;

/** Asserts what an OSID call fails with. */
public class OsidAssert {

    public interface Action {
        void run() throws Exception;
    }

    public static void fails(String message, Action action) throws Exception {
        try {
            action.run();
            // The AssertionError from fail is not an OsidException, so it escapes the catch below.
            // Non-OSID exceptions also propagate through throws Exception.
            fail("expected " + message);
        } catch (OsidException oe) {
            // The comparison is exact, so trailing spaces such as the one in "Unknown Id " must
            // match.
            assertEquals(message, oe.getMessage());
        }
    }
}
