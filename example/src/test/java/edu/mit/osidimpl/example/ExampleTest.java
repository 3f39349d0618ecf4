/*
 * Runs Example.main in-process for each manager and checks the captured output for one expected
 * line. The hierarchy, authorization and agent runs name properties files relative to the working
 * directory, and the repository and provider runs write temporary ones through configuration. Each
 * test passes exactly three arguments, since a wrong count makes main call System.exit.
 */
package edu.mit.osidimpl.example;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The example, run as the README runs it, for each manager it has a configuration for. */
public class ExampleTest {

    /**
     * System.out is swapped for a buffer and restored in finally, so a failing main leaves later
     * output on the console.
     */
    private static String run(String... args) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Example.main(args);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    @Test
    public void listsHierarchies() throws Exception {
        // A hierarchy made through a separately constructed manager must appear in the listing
        // from the manager that OsidLoader returns, so the two share stored hierarchies.
        new edu.mit.osidimpl.hierarchy.HierarchyManager().createHierarchy("example tree",
                new org.osid.shared.Type[0], "a tree", false, false);
        String printed = run("org.osid.hierarchy.HierarchyManager", "edu.mit.osidimpl.hierarchy",
                "hierarchy.properties");
        assertTrue(printed, printed.contains(": example tree\n"));
    }

    @Test
    public void listsFunctions() throws Exception {
        String printed = run("org.osid.authorization.AuthorizationManager", "edu.mit.osidimpl.authorization.acl",
                "authorization.properties");
        assertTrue(printed, printed.contains("function assertion: "));
    }

    @Test
    public void listsAgentsAndGroups() throws Exception {
        String printed = run("org.osid.agent.AgentManager", "edu.mit.osidimpl.agent.unix", "agent.properties");
        assertTrue(printed, printed.contains("agent unix.0: root\n"));
        assertTrue(printed, printed.contains("group unix.0: root\n"));
    }

    /** Writes a configuration file of the settings, which run from the example's own directory. */
    private static String configuration(String... settings) throws Exception {
        java.util.Properties configuration = new java.util.Properties();
        // Settings are read as key, value pairs, e.g. ("directory_root", "repository"); an odd
        // count indexes past the end.
        for (int i = 0; i < settings.length; i += 2) {
            configuration.setProperty(settings[i], settings[i + 1]);
        }
        java.io.File file = java.io.File.createTempFile("example", ".properties");
        file.deleteOnExit();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            configuration.store(out, null);
        }
        return file.getPath();
    }

    @Test
    public void listsAssets() throws Exception {
        String printed = run("org.osid.repository.RepositoryManager", "edu.mit.osidimpl.repository.file",
                configuration("directory_root", "repository"));
        // The asset's Id ends in the path repository/hello.txt, and its type keyword is text.
        assertTrue(printed, printed.contains("/repository/hello.txt: hello.txt (text)\n"));
    }

    @Test
    public void listsProviders() throws Exception {
        String printed = run("org.osid.provider.ProviderControlManager", "edu.mit.osidimpl.provider.repository",
                configuration("repository_directory", "providers", "installation_directory", "target/installed"));
        assertTrue(printed, printed.contains("/providers/hello.jar: hello 1.0\n"));
    }
}
