package edu.mit.osidimpl.example;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The example, run as the README runs it, for each manager it has a configuration for. */
public class ExampleTest {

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

    @Test
    public void listsAssets() throws Exception {
        java.util.Properties configuration = new java.util.Properties();
        configuration.setProperty("directory_root", "repository");
        java.io.File file = java.io.File.createTempFile("repository", ".properties");
        file.deleteOnExit();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            configuration.store(out, null);
        }
        String printed = run("org.osid.repository.RepositoryManager", "edu.mit.osidimpl.repository.file", file.getPath());
        assertTrue(printed, printed.contains("/repository/hello.txt: hello.txt (text)\n"));
    }
}
