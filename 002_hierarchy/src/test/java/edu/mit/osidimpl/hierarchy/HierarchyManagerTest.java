/*
 * Exercises the hierarchy service end to end. Hierarchies are created, found, updated and deleted
 * through one HierarchyManager, and nodes, parent links and traversals are driven through the
 * Hierarchy and Node objects it returns. Failures are checked by their exact HierarchyException
 * message, trailing space included, through fails. Results are mostly read back through fresh
 * lookups (manager.getHierarchy, h.getNode), so what is checked is what the service stored. Node
 * Ids are compared as sorted sets, so iterator order matters only in the traversal test, where
 * visits keeps order.
 */
package edu.mit.osidimpl.hierarchy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.osid.hierarchy.Hierarchy;
import org.osid.hierarchy.HierarchyException;
import org.osid.hierarchy.HierarchyIterator;
import org.osid.hierarchy.Node;
import org.osid.hierarchy.NodeIterator;
import org.osid.hierarchy.TraversalInfo;
import org.osid.hierarchy.TraversalInfoIterator;
import org.osid.shared.Type;
import org.osid.shared.TypeIterator;

/** The Hierarchy service, through HierarchyManager as an OSID host calls it, on an in-memory HSQLDB. */
public class HierarchyManagerTest {
    /**
     * Every hierarchy made by the hierarchy helper accepts just these two types, and keywords()
     * reads them back as "folder" and "leaf".
     */
    private static final Type FOLDER = new NodeType("mit.edu", "hierarchy", "folder", "a folder");
    private static final Type LEAF = new NodeType("mit.edu", "hierarchy", "leaf");

    /**
     * Each test uses its own hierarchy names (job1 to job6), so the contains checks on
     * hierarchyNames() hold whatever else the manager lists.
     */
    private final HierarchyManager manager = new HierarchyManager();

    private static UserNodeId id(String s) {
        return new UserNodeId(s);
    }

    /**
     * The description is derived from the name: "job1" gives "job1 description". The two booleans
     * go to createHierarchy as the multiple-parents and recursion flags.
     */
    private Hierarchy hierarchy(String name, boolean multipleParents, boolean recursion) throws Exception {
        return manager.createHierarchy(name, new Type[] {FOLDER, LEAF}, name + " description",
                multipleParents, recursion);
    }

    /**
     * Passes only on a HierarchyException with exactly this message. If the action returns
     * normally, fail() throws an AssertionError, which this catch does not take, so the test
     * fails; any other exception also propagates.
     */
    private static void fails(String message, Action action) throws Exception {
        try {
            action.run();
            fail("expected " + message);
        } catch (HierarchyException he) {
            assertEquals(message, he.getMessage());
        }
    }

    /**
     * Unlike Runnable, run may throw checked exceptions, so lambdas can call methods declaring
     * HierarchyException.
     */
    private interface Action {
        void run() throws Exception;
    }

    private static TreeSet<String> ids(NodeIterator it) throws Exception {
        TreeSet<String> ids = new TreeSet<String>();
        while (it.hasNextNode()) {
            ids.add(it.nextNode().getId().getIdString());
        }
        return ids;
    }

    private static TreeSet<String> set(String... ids) {
        return new TreeSet<String>(java.util.Arrays.asList(ids));
    }

    private static List<String> visits(TraversalInfoIterator it) throws Exception {
        List<String> visits = new ArrayList<String>();
        // The 20-visit cap keeps a traversal that loops round a cycle from hanging the test; the
        // over-long list then fails the comparison.
        while (it.hasNextTraversalInfo() && visits.size() < 20) {
            TraversalInfo info = it.nextTraversalInfo();
            // Each visit reads id@level, e.g. "a1@2" for a grandchild of the start node.
            visits.add(info.getNodeId().getIdString() + "@" + info.getLevel());
        }
        return visits;
    }

    private List<String> hierarchyNames() throws Exception {
        List<String> names = new ArrayList<String>();
        for (HierarchyIterator it = manager.getHierarchies(); it.hasNextHierarchy();) {
            names.add(it.nextHierarchy().getDisplayName());
        }
        return names;
    }

    @Test
    public void createFindListAndDeleteHierarchy() throws Exception {
        Hierarchy created = hierarchy("job1", true, false);
        assertTrue(hierarchyNames().contains("job1"));

        Hierarchy found = manager.getHierarchy(created.getId());
        assertEquals("job1", found.getDisplayName());
        assertEquals("job1 description", found.getDescription());
        assertTrue(found.allowsMultipleParents());
        assertFalse(found.allowsRecursion());
        assertEquals(set("folder", "leaf"), keywords(found.getNodeTypes()));

        manager.deleteHierarchy(created.getId());
        assertFalse(hierarchyNames().contains("job1"));
        fails("Unknown Id ", () -> manager.getHierarchy(created.getId()));
        fails("Unknown Id ", () -> manager.deleteHierarchy(created.getId()));
    }

    private static TreeSet<String> keywords(TypeIterator it) throws Exception {
        TreeSet<String> keywords = new TreeSet<String>();
        while (it.hasNextType()) {
            keywords.add(it.nextType().getKeyword());
        }
        return keywords;
    }

    @Test
    public void hierarchyUpdatesAndNodeTypes() throws Exception {
        Hierarchy h = hierarchy("job2", false, false);
        h.updateDisplayName("job2 renamed");
        h.updateDescription("job2 described");
        // Fetched anew from the manager, so the rename must have been stored and not just held on
        // h.
        Hierarchy found = manager.getHierarchy(h.getId());
        assertEquals("job2 renamed", found.getDisplayName());
        assertEquals("job2 described", found.getDescription());
        fails("Null argument", () -> h.updateDisplayName(null));

        Type extra = new NodeType("mit.edu", "hierarchy", "extra");
        h.addNodeType(extra);
        // A duplicate add is refused, and so is removing an absent type below, so node types
        // behave as a set.
        fails("Object already added ", () -> h.addNodeType(extra));
        assertEquals(set("extra", "folder", "leaf"), keywords(manager.getHierarchy(h.getId()).getNodeTypes()));
        h.removeNodeType(extra);
        assertEquals(set("folder", "leaf"), keywords(manager.getHierarchy(h.getId()).getNodeTypes()));
        fails("NodeType has never been added ", () -> h.removeNodeType(extra));
    }

    @Test
    public void createFindAndDeleteNodes() throws Exception {
        Hierarchy h = hierarchy("job3", false, false);
        h.createRootNode(id("r"), FOLDER, "root", "the root");
        h.createNode(id("a"), id("r"), FOLDER, "a", "child a");
        h.createNode(id("b"), id("r"), LEAF, "b", "child b");

        assertEquals("a", h.getNode(id("a")).getDisplayName());
        assertEquals(set("a", "b", "r"), ids(h.getAllNodes()));
        assertEquals(set("r"), ids(h.getRootNodes()));

        // With multiple parents off, even a second root node is refused with the multiple-parents
        // message.
        fails("Hierarchy does not allow multiple parents ",
                () -> h.createRootNode(id("r2"), FOLDER, "root 2", "second root"));
        fails("NodeType has never been added ",
                () -> h.createNode(id("c"), id("r"), new NodeType("x", "y", "z"), "c", "c"));
        fails("Cannot create Node with unknown parent ",
                () -> h.createNode(id("c"), id("nobody"), LEAF, "c", "c"));

        // r still has child a, so deleting it fails with this message; leaf b can be deleted.
        fails("Cannot delete a Hierarchy containing Nodes ", () -> h.deleteNode(id("r")));
        h.deleteNode(id("b"));
        assertEquals(set("a", "r"), ids(h.getAllNodes()));
        fails("Unknown Id ", () -> h.getNode(id("b")));
        fails("Unknown Id ", () -> h.deleteNode(id("b")));
    }

    @Test
    public void nodeUpdatesAndAttributes() throws Exception {
        Hierarchy h = hierarchy("job4", false, false);
        Node root = h.createRootNode(id("r"), FOLDER, "root", "the root");
        Node leaf = h.createNode(id("l"), id("r"), LEAF, "leaf", "a leaf");

        leaf.updateDisplayName("leaf renamed");
        leaf.updateDescription("leaf described");
        Node found = h.getNode(id("l"));
        assertEquals("leaf renamed", found.getDisplayName());
        assertEquals("leaf described", found.getDescription());
        assertTrue(found.getType().isEqual(LEAF));

        assertTrue(root.isRoot());
        assertFalse(root.isLeaf());
        assertFalse(found.isRoot());
        assertTrue(found.isLeaf());
    }

    @Test(timeout = 60000)
    public void parentsAndChildren() throws Exception {
        Hierarchy single = hierarchy("job5 single", false, false);
        single.createRootNode(id("r"), FOLDER, "root", "root");
        Node child = single.createNode(id("c"), id("r"), LEAF, "c", "c");
        // With multiple parents off, addParent fails even when the parent is the node's existing
        // parent r.
        fails("Hierarchy does not allow multiple parents ", () -> child.addParent(id("r")));

        Hierarchy h = hierarchy("job5", true, false);
        h.createRootNode(id("r1"), FOLDER, "r1", "r1");
        h.createRootNode(id("r2"), FOLDER, "r2", "r2");
        h.createRootNode(id("r3"), FOLDER, "r3", "r3");
        Node c = h.createNode(id("c"), id("r1"), FOLDER, "c", "c");
        h.createNode(id("g"), id("c"), LEAF, "g", "g");

        c.addParent(id("r2"));
        assertEquals(set("r1", "r2"), ids(h.getNode(id("c")).getParents()));
        assertEquals(set("c"), ids(h.getNode(id("r2")).getChildren()));
        // r1 is c's parent and g's grandparent, so either as r1's parent would close a cycle;
        // refusing g shows the check looks past direct children.
        fails("Hierarchy does not allow recursion ", () -> h.getNode(id("r1")).addParent(id("c")));
        fails("Hierarchy does not allow recursion ", () -> h.getNode(id("r1")).addParent(id("g")));
        fails("Unknown Id ", () -> c.addParent(id("nobody")));

        // Only r2 is swapped for r3; the other parent r1 stays.
        c.changeParent(id("r2"), id("r3"));
        assertEquals(set("r1", "r3"), ids(h.getNode(id("c")).getParents()));
        c.removeParent(id("r1"));
        assertEquals(set("r3"), ids(h.getNode(id("c")).getParents()));
        assertEquals(set(), ids(h.getNode(id("r1")).getChildren()));
        // r3 is now c's only parent, and removing it is refused.
        fails("Operation failed ", () -> c.removeParent(id("r3")));
        // d has two parents, so removeParent would otherwise be allowed; after deleteNode the old
        // handle's removeParent still fails.
        Node deleted = h.createNode(id("d"), id("r1"), LEAF, "d", "d");
        deleted.addParent(id("r2"));
        h.deleteNode(id("d"));
        fails("Operation failed ", () -> deleted.removeParent(id("r1")));

        // With recursion on, home may take its own child about as a parent, forming a cycle, and
        // also a second root x.
        Hierarchy cyclic = hierarchy("job5 cyclic", true, true);
        Node home = cyclic.createRootNode(id("home"), FOLDER, "home", "home");
        cyclic.createNode(id("about"), id("home"), FOLDER, "about", "about");
        cyclic.createRootNode(id("x"), FOLDER, "x", "x");
        home.addParent(id("about"));
        home.addParent(id("x"));
        assertEquals(set("about", "x"), ids(cyclic.getNode(id("home")).getParents()));
    }

    @Test
    public void traversals() throws Exception {
        Hierarchy h = hierarchy("job6", false, false);
        h.createRootNode(id("r"), FOLDER, "r", "r");
        h.createNode(id("a"), id("r"), FOLDER, "a", "a");
        h.createNode(id("a1"), id("a"), LEAF, "a1", "a1");
        h.createNode(id("b"), id("r"), FOLDER, "b", "b");
        h.createNode(id("b1"), id("b"), LEAF, "b1", "b1");

        // Arguments are start node, mode, direction and levels. As the expected lists show, mode
        // 191 visits level by level (a, b before a1, b1) while 223 finishes each child's subtree
        // first (a1 right after a). Direction 2 walks to children and 1 to parents, -1 sets no
        // level limit, and 1 stops one level from the start.
        assertEquals(List.of("r@0", "a@1", "b@1", "a1@2", "b1@2"), visits(h.traverse(id("r"), 191, 2, -1)));
        assertEquals(List.of("r@0", "a@1", "a1@2", "b@1", "b1@2"), visits(h.traverse(id("r"), 223, 2, -1)));
        assertEquals(List.of("r@0", "a@1", "b@1"), visits(h.traverse(id("r"), 191, 2, 1)));
        assertEquals(List.of("r@0", "a@1", "b@1"), visits(h.traverse(id("r"), 223, 2, 1)));
        assertEquals(List.of("a1@0", "a@1", "r@2"), visits(h.traverse(id("a1"), 191, 1, -1)));
        assertEquals(List.of("a1@0", "a@1", "r@2"), visits(h.traverse(id("a1"), 223, 1, -1)));
        assertEquals(List.of("a1@0", "a@1"), visits(h.traverse(id("a1"), 223, 1, 1)));
        // An unknown start node, mode 7 and direction 3 each get their own message.
        fails("Unknown Id ", () -> h.traverse(id("nobody"), 191, 2, -1));
        fails("Unknown traversal mode ", () -> h.traverse(id("r"), 7, 2, -1));
        fails("Unknown traversal direction ", () -> h.traverse(id("r"), 191, 3, -1));

        Hierarchy recursive = hierarchy("job6 recursive", true, true);
        // p1 is the root with children p2 and p3 and the chain p3, p4, p5; p1 then takes p2 and p3
        // as parents, forming two cycles through p1.
        recursive.createRootNode(id("p1"), FOLDER, "p1", "p1");
        recursive.createNode(id("p2"), id("p1"), FOLDER, "p2", "p2");
        recursive.createNode(id("p3"), id("p1"), FOLDER, "p3", "p3");
        recursive.createNode(id("p4"), id("p3"), FOLDER, "p4", "p4");
        recursive.createNode(id("p5"), id("p4"), LEAF, "p5", "p5");
        Node p1 = recursive.getNode(id("p1"));
        p1.addParent(id("p2"));
        p1.addParent(id("p3"));
        recursive.updateDescription("job6 cycle");
        // Each node appears once, at the level where it is first reached (p4@2 via p3), and p1 is
        // not revisited through p2 or p3; both modes give this list.
        List<String> once = List.of("p1@0", "p2@1", "p3@1", "p4@2", "p5@3");
        // Runs on the handle that made the changes and on one freshly fetched by Id, so both must
        // see the stored links after the description update.
        for (Hierarchy handle : List.of(recursive, manager.getHierarchy(recursive.getId()))) {
            assertEquals(once, visits(handle.traverse(id("p1"), 191, 2, -1)));
            assertEquals(once, visits(handle.traverse(id("p1"), 223, 2, -1)));
        }
    }
}
