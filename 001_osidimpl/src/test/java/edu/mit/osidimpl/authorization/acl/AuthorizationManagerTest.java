/*
 * Checks the ACL authorization manager that OsidLoader loads by interface and package name, as a
 * host would. The expected data is a single active grant: agent "fred flinstone" may perform
 * function "assertion" on qualifier "unqualified". One test checks the yes/no authorization calls
 * and the one function type and function the manager lists. Another checks that every
 * explicit/all, agent/user, and by-function/by-type query returns that grant and nothing else. The
 * last two check null arguments, unimplemented operations, and requests the loader refuses.
 */
package edu.mit.osidimpl.authorization.acl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static edu.mit.osidimpl.OsidAssert.fails;

import edu.mit.osidimpl.provider.repository.OsidLoader;
import edu.mit.osidimpl.shared.Id;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.osid.OsidContext;
import org.osid.OsidException;
import org.osid.authorization.AuthorizationIterator;
import org.osid.authorization.AuthorizationManager;
import org.osid.authorization.Function;
import org.osid.authorization.FunctionIterator;
import org.osid.shared.Type;
import org.osid.shared.TypeIterator;

/** The ACL Authorization service, loaded through OsidLoader as a host loads it. */
public class AuthorizationManagerTest {
    /**
     * These three Ids make up the only grant the loaded manager is expected to hold, so each
     * negative check below swaps exactly one of them for an unknown Id.
     */
    private static final Id ASSERTION = new Id("assertion");
    private static final Id UNQUALIFIED = new Id("unqualified");
    private static final Id AGENT = new Id("fred flinstone");

    /**
     * JUnit makes a new test instance per test method, so every test gets its own loaded manager.
     */
    private final AuthorizationManager manager = load();

    /**
     * The manager is loaded from its interface name and package name, with an empty context, empty
     * Properties, and this test's class loader.
     */
    private static AuthorizationManager load() {
        try {
            return (AuthorizationManager) OsidLoader.getManager("org.osid.authorization.AuthorizationManager",
                    "edu.mit.osidimpl.authorization.acl", new OsidContext(), new Properties(),
                    AuthorizationManagerTest.class.getClassLoader());
        } catch (OsidException oe) {
            // Field initializers cannot throw checked exceptions here, so the OsidException is
            // wrapped and the test fails with it as the cause.
            throw new AssertionError(oe);
        }
    }

    /**
     * Turns each authorization into "agent function qualifier active", for example "fred flinstone
     * assertion unqualified true", so that whole results can be compared with assertEquals.
     */
    private static List<String> grants(AuthorizationIterator it) throws Exception {
        List<String> grants = new ArrayList<String>();
        while (it.hasNextAuthorization()) {
            org.osid.authorization.Authorization az = it.nextAuthorization();
            grants.add(az.getAgentId().getIdString() + " " + az.getFunction().getReferenceName() + " "
                    + az.getQualifier().getReferenceName() + " " + az.isActiveNow());
        }
        return grants;
    }

    @Test
    public void grantsTheOneAuthorizationAndListsTheAssertionFunction() throws Exception {
        assertTrue(manager.isAuthorized(AGENT, ASSERTION, UNQUALIFIED));
        // The user form is expected to succeed, so the current user is expected to resolve to the
        // same grant as AGENT.
        assertTrue(manager.isUserAuthorized(ASSERTION, UNQUALIFIED));
        assertFalse(manager.isAuthorized(new Id("someone"), ASSERTION, UNQUALIFIED));
        assertFalse(manager.isAuthorized(AGENT, new Id("deletion"), UNQUALIFIED));
        assertFalse(manager.isAuthorized(AGENT, ASSERTION, new Id("elsewhere")));
        assertFalse(manager.isUserAuthorized(new Id("deletion"), UNQUALIFIED));
        assertFalse(manager.isUserAuthorized(ASSERTION, new Id("elsewhere")));

        // Exactly one function type is expected, and under it exactly one function, whose Id and
        // type must match ASSERTION and that type.
        TypeIterator types = manager.getFunctionTypes();
        Type type = types.nextType();
        assertFalse(types.hasNextType());
        FunctionIterator functions = manager.getFunctions(type);
        Function function = functions.nextFunction();
        assertFalse(functions.hasNextFunction());
        assertEquals("assertion", function.getReferenceName());
        assertTrue(function.getId().isEqual(ASSERTION));
        assertTrue(function.getFunctionType().isEqual(type));
    }

    @Test
    public void everyAuthorizationQueryGivesTheOneMatchAndNoneOtherwise() throws Exception {
        Type type = manager.getFunctionTypes().nextType();
        // The empty braces create an anonymous Type with the keyword "other", a function type
        // different from the manager's own.
        Type other = new Type("mit.edu", "authorization function", "other") {};
        List<String> one = List.of("fred flinstone assertion unqualified true");
        List<String> none = List.of();
        Id elsewhere = new Id("elsewhere");

        // The eight query variants (explicit or all, user or agent, by function or by function
        // type) all have to find the single grant when only active ones are asked for.
        assertEquals(one, grants(manager.getExplicitUserAZs(ASSERTION, UNQUALIFIED, true)));
        assertEquals(one, grants(manager.getAllUserAZs(ASSERTION, UNQUALIFIED, true)));
        assertEquals(one, grants(manager.getExplicitAZs(AGENT, ASSERTION, UNQUALIFIED, true)));
        assertEquals(one, grants(manager.getAllAZs(AGENT, ASSERTION, UNQUALIFIED, true)));
        assertEquals(one, grants(manager.getExplicitUserAZsByFuncType(type, UNQUALIFIED, true)));
        assertEquals(one, grants(manager.getAllUserAZsByFuncType(type, UNQUALIFIED, true)));
        assertEquals(one, grants(manager.getExplicitAZsByFuncType(AGENT, type, UNQUALIFIED, true)));
        assertEquals(one, grants(manager.getAllAZsByFuncType(AGENT, type, UNQUALIFIED, true)));

        // false asks for all authorizations, the active one among them
        assertEquals(one, grants(manager.getExplicitUserAZs(ASSERTION, UNQUALIFIED, false)));
        assertEquals(one, grants(manager.getAllAZs(AGENT, ASSERTION, UNQUALIFIED, false)));
        assertEquals(one, grants(manager.getExplicitAZsByFuncType(AGENT, type, UNQUALIFIED, false)));

        // Each query here changes one input to something the grant does not match: the agent, the
        // qualifier, or the function type.
        assertEquals(none, grants(manager.getExplicitAZs(elsewhere, ASSERTION, UNQUALIFIED, true)));
        assertEquals(none, grants(manager.getAllAZs(elsewhere, ASSERTION, UNQUALIFIED, true)));
        assertEquals(none, grants(manager.getExplicitAZsByFuncType(elsewhere, type, UNQUALIFIED, true)));
        assertEquals(none, grants(manager.getAllAZsByFuncType(elsewhere, type, UNQUALIFIED, true)));
        assertEquals(none, grants(manager.getAllUserAZs(elsewhere, UNQUALIFIED, true)));
        assertEquals(none, grants(manager.getExplicitAZs(AGENT, ASSERTION, elsewhere, true)));
        assertEquals(none, grants(manager.getExplicitUserAZsByFuncType(other, UNQUALIFIED, true)));
        assertEquals(none, grants(manager.getAllUserAZsByFuncType(type, elsewhere, true)));
        assertEquals(none, grants(manager.getAllAZsByFuncType(AGENT, other, UNQUALIFIED, true)));
    }

    @Test
    public void nullArgumentsAndUnimplementedMethods() throws Exception {
        Type type = manager.getFunctionTypes().nextType();
        // Each call passes null in a different argument position, and each is expected to fail
        // with a "Null argument" message.
        fails("Null argument", () -> manager.getExplicitUserAZs(null, UNQUALIFIED, true));
        fails("Null argument", () -> manager.getAllUserAZs(ASSERTION, null, true));
        fails("Null argument", () -> manager.getExplicitAZs(AGENT, null, UNQUALIFIED, true));
        fails("Null argument", () -> manager.getAllAZs(AGENT, ASSERTION, null, true));
        fails("Null argument", () -> manager.getExplicitUserAZsByFuncType(null, UNQUALIFIED, true));
        fails("Null argument", () -> manager.getAllUserAZsByFuncType(type, null, true));
        fails("Null argument", () -> manager.getExplicitAZsByFuncType(AGENT, null, UNQUALIFIED, true));
        fails("Null argument", () -> manager.getAllAZsByFuncType(AGENT, type, null, true));

        // These four operations are expected to fail as unimplemented rather than return anything.
        fails("Unimplemented method ", () -> manager.createAuthorization(AGENT, ASSERTION, UNQUALIFIED));
        fails("Unimplemented method ", () -> manager.getFunction(ASSERTION));
        fails("Unimplemented method ", () -> manager.getQualifier(UNQUALIFIED));
        fails("Unimplemented method ", () -> manager.getWhoCanDo(ASSERTION, UNQUALIFIED));
    }

    @Test
    public void loaderRefusesWhatItCannotLoadAsThatManager() throws Exception {
        ClassLoader loader = getClass().getClassLoader();
        // The first request names a package that holds no provider; the second names a non-manager
        // interface from a real package. Both are expected to fail as "Operation failed".
        fails("Operation failed ", () -> OsidLoader.getManager("org.osid.authorization.AuthorizationManager",
                "edu.mit.osidimpl.nowhere", new OsidContext(), new Properties(), loader));
        fails("Operation failed ", () -> OsidLoader.getManager("org.osid.authorization.Function",
                "edu.mit.osidimpl.authorization.acl", new OsidContext(), new Properties(), loader));
    }
}
