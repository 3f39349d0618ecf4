/*
 * Tests the unix Agent service against passwd and group files that each test writes into a
 * temporary folder. The service is loaded through OsidLoader with passwd_file and group_file
 * settings. The tests check how agents and groups are listed and looked up, how passwd fields map
 * to indexed property instances, how new agents and groups are appended to the files, and that
 * settings fall back to system properties while malformed lines are skipped.
 */
package edu.mit.osidimpl.agent.unix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static edu.mit.osidimpl.OsidAssert.fails;

import edu.mit.osidimpl.agent.shared.AgentProperty;
import edu.mit.osidimpl.agent.shared.AgentType;
import edu.mit.osidimpl.agent.shared.GroupType;
import edu.mit.osidimpl.provider.repository.OsidLoader;
import edu.mit.osidimpl.shared.Id;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osid.OsidContext;
import org.osid.agent.Agent;
import org.osid.agent.AgentIterator;
import org.osid.agent.AgentManager;
import org.osid.agent.Group;
import org.osid.shared.TypeIterator;

/** The unix Agent service on passwd and group files that the tests write. */
public class AgentManagerTest {
    /**
     * TemporaryFolder gives each test a fresh folder, so every test can create files named
     * "passwd" and "group".
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File passwd;
    private File group;

    /**
     * Must be called at most once per test, since TemporaryFolder.newFile throws when the file
     * already exists.
     */
    private AgentManager load(String passwdText, String groupText) throws Exception {
        passwd = folder.newFile("passwd");
        group = folder.newFile("group");
        Files.writeString(passwd.toPath(), passwdText);
        Files.writeString(group.toPath(), groupText);
        Properties configuration = new Properties();
        configuration.setProperty("passwd_file", passwd.getPath());
        configuration.setProperty("group_file", group.getPath());
        return (AgentManager) OsidLoader.getManager("org.osid.agent.AgentManager", "edu.mit.osidimpl.agent.unix",
                new OsidContext(), configuration, getClass().getClassLoader());
    }

    /**
     * Drains the iterator into strings of the form "id displayName", so order and names can be
     * compared in one assertion.
     */
    private static List<String> list(AgentIterator it) throws Exception {
        List<String> agents = new ArrayList<String>();
        while (it.hasNextAgent()) {
            Agent agent = it.nextAgent();
            agents.add(agent.getId().getIdString() + " " + agent.getDisplayName());
        }
        return agents;
    }

    /**
     * Reads only the first Properties object; instance selects among repeated values of the same
     * property.
     */
    private static Object property(Agent agent, AgentProperty property, int instance) throws Exception {
        return agent.getProperties().nextProperties().getProperty(property.makeInstanceId(instance));
    }

    /**
     * The "#" line and the blank line must be ignored. ann's gecos has five comma-separated
     * fields, while bob's has one.
     */
    private static final String USERS = "# users\n"
            + "ann:x:1001:100:Ann Smith,E17-101,555-0101,555-0199,annie:/home/ann:/bin/sh\n"
            + "\n"
            + "bob:x:1002:100:Bob:/home/bob:/bin/bash\n";

    @Test
    public void listsAndFindsAgents() throws Exception {
        AgentManager manager = load(USERS, "");
        // Ids are "unix." followed by the uid, and agents come out in file order.
        assertEquals(List.of("unix.1001 ann", "unix.1002 bob"), list(manager.getAgents()));

        Agent ann = manager.getAgent(new Id("unix.1001"));
        assertEquals("ann", ann.getDisplayName());
        assertTrue(ann.getType().isEqual(AgentType.DEFAULT.getType()));
        // The assertions trace ann's gecos "Ann Smith,E17-101,555-0101,555-0199,annie": the full
        // name is "Ann Smith" and the appellative is "annie", both instance 0; the mailstop is
        // "E17-101", instance 1; contact addresses are "555-0199" as instance 1 and "555-0101" as
        // instance 2.
        assertEquals("ann", property(ann, AgentProperty.AGENT_PRINCIPALNAME_PROPERTY, 0));
        assertEquals("unix.1001", property(ann, AgentProperty.OBJECT_ID_PROPERTY, 0));
        assertEquals("Ann Smith", property(ann, AgentProperty.AGENT_NAMEFULL_PROPERTY, 0));
        assertEquals("annie", property(ann, AgentProperty.AGENT_NAMEAPPELLATIVE_PROPERTY, 0));
        assertEquals("E17-101", property(ann, AgentProperty.AGENT_ADDRESSMAILSTOP_PROPERTY, 1));
        assertEquals("555-0199", property(ann, AgentProperty.AGENT_CONTACTADDRESS_PROPERTY, 1));
        assertEquals("555-0101", property(ann, AgentProperty.AGENT_CONTACTADDRESS_PROPERTY, 2));
        TypeIterator types = ann.getPropertyTypes();
        assertTrue(types.nextType().isEqual(AgentType.PROPERTY.getType()));

        // Both messages must match the exceptions exactly, including the trailing space of
        // "Unknown Id ".
        fails("Unknown Id ", () -> manager.getAgent(new Id("unix.1003")));
        fails("Null argument", () -> manager.getAgent(null));
    }

    @Test
    public void listsAndFindsGroups() throws Exception {
        // "users" has an empty member field, and group ids come from the gid, in file order.
        AgentManager manager = load(USERS, "staff:x:50:ann,bob\nusers:x:100:\n");
        assertEquals(List.of("unix.50 staff", "unix.100 users"), list(manager.getGroups()));

        Group staff = manager.getGroup(new Id("unix.50"));
        assertEquals("staff", staff.getDisplayName());
        assertTrue(staff.getType().isEqual(GroupType.DEFAULT.getType()));
        assertEquals("staff", property(staff, AgentProperty.AGENT_PRINCIPALNAME_PROPERTY, 0));
        assertEquals("unix.50", property(staff, AgentProperty.OBJECT_ID_PROPERTY, 0));
        assertTrue(staff.getPropertyTypes().nextType().isEqual(GroupType.PROPERTY.getType()));

        Agent ann = manager.getAgent(new Id("unix.1001"));
        // After ann is added and removed, the assertions require that staff report no members and
        // not contain ann.
        staff.add(ann);
        staff.remove(ann);
        assertFalse(staff.getMembers(true).hasNextAgent());
        assertFalse(staff.contains(ann, true));
        fails("Unknown Id ", () -> manager.getGroup(new Id("unix.51")));
    }

    /**
     * Builds the properties of a create call. A null argument leaves its key out, so the failing
     * cases can drop the principal name or the object id, while the full name is always "Carol
     * Jones".
     */
    private static org.osid.shared.Properties properties(String user, String objectId) {
        HashMap map = new HashMap();
        if (user != null) {
            map.put(AgentProperty.AGENT_PRINCIPALNAME_PROPERTY.makeInstanceId(0), user);
        }
        if (objectId != null) {
            map.put(AgentProperty.OBJECT_ID_PROPERTY.makeInstanceId(0), objectId);
        }
        map.put(AgentProperty.AGENT_NAMEFULL_PROPERTY.makeInstanceId(0), "Carol Jones");
        return new edu.mit.osidimpl.shared.Properties(map);
    }

    @Test
    public void createsAgentsAndGroupsInTheFiles() throws Exception {
        AgentManager manager = load("ann:x:1001:100:Ann:/home/ann:/bin/sh", "staff:x:50:ann");

        Agent carol = manager.createAgent("carol@example.org", AgentType.DEFAULT.getType(),
                properties("carol@example.org", "unix.1003"));
        assertEquals("carol", carol.getDisplayName());
        assertEquals(List.of("unix.1001 ann", "unix.1003 carol"), list(manager.getAgents()));
        // The expected line is "carol:*:1003:100:Carol Jones,,,,:/dev/null:/dev/null", with the
        // full name followed by four empty gecos fields. The leading "\n" checks that a newline
        // was added after ann's line, which the test wrote without one.
        assertTrue(Files.readString(passwd.toPath()).endsWith("\ncarol:*:1003:100:Carol Jones,,,,:/dev/null:/dev/null\n"));
        // The three cases lack a principal name, lack an object id, or carry an object id whose
        // prefix is not "unix"; each must fail.
        fails("Operation failed ", () -> manager.createAgent("dan", null, properties(null, "unix.1004")));
        fails("Operation failed ", () -> manager.createAgent("dan", null, properties("dan", null)));
        fails("Operation failed ", () -> manager.createAgent("dan", null, properties("dan", "other.1004")));

        // The group id "unix.60" is taken from the object id property.
        Group admins = manager.createGroup("admins", GroupType.DEFAULT.getType(), "", properties(null, "unix.60"));
        assertEquals("unix.60", admins.getId().getIdString());
        assertEquals(List.of("unix.50 staff", "unix.60 admins"), list(manager.getGroups()));
        fails("Operation failed ", () -> manager.createGroup("wheel", null, "", properties(null, null)));
        // The failed creations must leave each file at two lines: ann and carol in passwd, staff
        // and admins in group.
        assertEquals(2, Files.readAllLines(passwd.toPath()).size());
        assertEquals(2, Files.readAllLines(group.toPath()).size());
    }

    @Test
    public void settingsCascadeToSystemPropertiesAndBadLinesAreSkipped() throws Exception {
        // id_prefix is not set in the configuration, so the manager must fall back to this system
        // property, which makes ids start with "athena".
        System.setProperty("id_prefix", "athena");
        try {
            // "not a passwd line" and the group line "x:y" must be skipped rather than failing the
            // load, leaving one agent and no groups.
            AgentManager manager = load("ann:x:1001:100:Ann:/home/ann:/bin/sh\nnot a passwd line\n", "x:y\n");
            assertEquals(List.of("athena.1001 ann"), list(manager.getAgents()));
            assertEquals(List.of(), list(manager.getGroups()));
        } finally {
            // The property is cleared in finally so that later tests in the same JVM keep the
            // "unix" prefix.
            System.clearProperty("id_prefix");
        }
    }
}
