/*
 * Checks the file repository manager on a temporary directory, where each asset is a file plus a
 * ".properties" sidecar that holds its type and other properties. Each test calls repository
 * first: it creates the directory, loads the manager configured with it, and checks that exactly
 * one repository exists. The tests cover the repository's name, description, and properties;
 * creating and reading back assets with their content; searches by pattern and properties,
 * including that no file descriptors are leaked; and copying, deleting, and looking up unknown
 * assets.
 */
package edu.mit.osidimpl.repository.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static edu.mit.osidimpl.OsidAssert.fails;

import com.harvestroad.osidimpl.repository.hive.publish.SerializableInputStream;

import edu.mit.osidimpl.provider.repository.OsidLoader;
import edu.mit.osidimpl.repository.shared.RepositoryType;
import edu.mit.osidimpl.shared.Id;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osid.OsidContext;
import org.osid.repository.Asset;
import org.osid.repository.AssetIterator;
import org.osid.repository.Repository;
import org.osid.repository.RepositoryIterator;
import org.osid.repository.RepositoryManager;
import org.osid.shared.Type;
import org.osid.shared.TypeIterator;

/** The file Repository service on a directory that the tests make. */
public class RepositoryManagerTest {
    /**
     * The empty braces create anonymous Types for two asset kinds; assets are stored in sidecars
     * under ".asset_type" keys such as mit.edu/asset/text.
     */
    private static final Type TEXT = new Type("mit.edu", "asset", "text") {};
    private static final Type IMAGE = new Type("mit.edu", "asset", "image") {};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set only by repository(), so files and write work only after that call.
     */
    private File dir;

    private Repository repository() throws Exception {
        // newFolder fails if "repo" already exists, so each test can call repository() only once.
        dir = folder.newFolder("repo");
        Properties configuration = new Properties();
        configuration.setProperty("directory_root", dir.getPath());
        RepositoryManager manager = (RepositoryManager) OsidLoader.getManager("org.osid.repository.RepositoryManager",
                "edu.mit.osidimpl.repository.file", new OsidContext(), configuration, getClass().getClassLoader());
        RepositoryIterator ri = manager.getRepositories();
        Repository repository = ri.nextRepository();
        assertFalse(ri.hasNextRepository());
        // The lookup by Id must return the very same instance that the listing returned, not an
        // equal copy.
        assertTrue(manager.getRepository(repository.getId()) == repository);
        fails("Unknown Id ", () -> manager.getRepository(new Id("file:/elsewhere")));
        return repository;
    }

    private static List<String> names(AssetIterator it) throws Exception {
        List<String> names = new ArrayList<String>();
        while (it.hasNextAsset()) {
            names.add(it.nextAsset().getDisplayName());
        }
        return names;
    }

    private List<String> files() {
        // File.list returns names in no fixed order, so they are sorted before comparison.
        String[] names = dir.list();
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    /** The number of files that this JVM holds open. */
    private static long openFiles() {
        // The cast works only on JVMs whose OS bean is the Unix variant; anywhere else this throws
        // ClassCastException.
        return ((com.sun.management.UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
    }

    private void write(String name, String text) throws Exception {
        Files.writeString(new File(dir, name).toPath(), text);
    }

    @Test
    public void repositoryOfTheDirectory() throws Exception {
        Repository repository = repository();
        assertEquals("repo", repository.getDisplayName());
        assertTrue(repository.getType().isEqual(RepositoryType.DEFAULT.getType()));
        // The repository's name is the directory's own name, and its Id is "file:" followed by the
        // absolute path. The directory_root property keeps the path exactly as it was configured.
        assertEquals("file:" + dir.getAbsolutePath(), repository.getId().getIdString());

        assertEquals(dir.getPath(), repository.getProperties().nextProperties().getProperty("directory_root"));
        assertEquals(dir.getPath(), repository.getPropertiesByType(RepositoryType.PROPERTY.getType()).getProperty("directory_root"));
        TypeIterator types = repository.getPropertyTypes();
        assertTrue(types.nextType().isEqual(RepositoryType.PROPERTY.getType()));
        fails("Unknown Type ", () -> repository.getPropertiesByType(TEXT));

        repository.updateDisplayName("my files");
        repository.updateDescription("all my files");
        assertEquals("my files", repository.getDisplayName());
        assertEquals("all my files", repository.getDescription());
        fails("Null argument", () -> repository.updateDescription(null));
    }

    @Test
    public void createdAssetsAreReadBackWithTheirTypeAndContent() throws Exception {
        Repository repository = repository();
        Asset notes = repository.createAsset("notes", "my notes", TEXT);
        repository.createAsset("todo", "things to do", TEXT);
        repository.createAsset("photo", "a photo", IMAGE);
        // Each created asset produces a content file plus a sidecar; a second asset with an
        // existing name fails.
        assertEquals(List.of("notes", "notes.properties", "photo", "photo.properties", "todo", "todo.properties"), files());
        fails("Operation failed ", () -> repository.createAsset("notes", "again", TEXT));

        assertEquals("file:" + dir.getAbsolutePath() + "/notes", notes.getId().getIdString());
        Asset found = repository.getAsset(notes.getId());
        assertEquals("notes", found.getDisplayName());
        assertTrue(found.getAssetType().isEqual(TEXT));
        // The expected listings are in name order, and getAssetTypes is expected to list TEXT
        // before IMAGE.
        assertEquals(List.of("notes", "photo", "todo"), names(repository.getAssets()));
        assertEquals(List.of("notes", "todo"), names(repository.getAssetsByType(TEXT)));
        List<Type> types = new ArrayList<Type>();
        for (TypeIterator ti = repository.getAssetTypes(); ti.hasNextType();) {
            types.add(ti.nextType());
        }
        assertEquals(List.of(TEXT, IMAGE), types);

        // Content written as bytes comes back as a SerializableInputStream, and passing that
        // stream to updateContent writes the same bytes back into the file.
        found.updateContent("some text".getBytes());
        SerializableInputStream content = (SerializableInputStream) repository.getAsset(notes.getId()).getContent();
        assertArrayEquals("some text".getBytes(), content.getInputStream().readAllBytes());
        notes.updateContent(content);
        assertEquals("some text", Files.readString(new File(dir, "notes").toPath()));

        org.osid.repository.RecordStructureIterator rsi = repository.getRecordStructures();
        assertTrue(rsi.nextRecordStructure().getType().isEqual(RepositoryType.CONTENT_STRUCTURE.getType()));
        assertFalse(rsi.hasNextRecordStructure());
    }

    @Test
    public void searchMatchesPatternAndProperties() throws Exception {
        Repository repository = repository();
        write("a.txt", "a");
        // Search patterns are matched against sidecar values; entries in the map must also match
        // exactly.
        write("a.txt.properties", ".asset_type=mit.edu/asset/text\nauthor=Ann Smith\nyear=2004\n");
        write("b.txt", "b");
        write("b.txt.properties", ".asset_type=mit.edu/asset/text\nauthor=Bob Jones\nyear=2005\n");
        Type search = RepositoryType.SEARCH.getType();
        HashMap none = new HashMap();
        HashMap year2005 = new HashMap();
        year2005.put("year", "2005");

        // "ann*" and "*JONES" show that '*' matches any run of characters and that case is
        // ignored.
        assertEquals(List.of("a.txt"), names(repository.getAssetsBySearch("ann*", search, new edu.mit.osidimpl.shared.Properties(none))));
        assertEquals(List.of("b.txt"), names(repository.getAssetsBySearch("*JONES", search, new edu.mit.osidimpl.shared.Properties(none))));
        // "200?" matches both years, but the year=2005 entry in the map keeps only b.txt; the same
        // entry removes a.txt from the "ann*" search.
        assertEquals(List.of("b.txt"), names(repository.getAssetsBySearch("200?", search, new edu.mit.osidimpl.shared.Properties(year2005))));
        assertEquals(List.of(), names(repository.getAssetsBySearch("ann*", search, new edu.mit.osidimpl.shared.Properties(year2005))));
        // The asset's part values are its sidecar properties, looked up by an Id made from the
        // key.
        assertEquals("Ann Smith", repository.getAsset(new Id("file:" + dir.getAbsolutePath() + "/a.txt")).getPartValue(new Id("author")));
        fails("Unknown Type ", () -> repository.getAssetsBySearch("*", TEXT, new edu.mit.osidimpl.shared.Properties(none)));

        // listing and searching read each sidecar and leave no file open
        long open = openFiles();
        // Each round makes 40 calls across 20 iterations; one leaked descriptor per iteration
        // would already use up the margin of 20, which leaves room only for unrelated descriptors.
        for (int i = 0; i < 20; i++) {
            names(repository.getAssets());
            names(repository.getAssetsBySearch("*", search, new edu.mit.osidimpl.shared.Properties(none)));
        }
        assertTrue(openFiles() < open + 20);

        // A file without a sidecar is skipped when listing but makes a search fail.
        write("c.txt", "no properties");
        assertEquals(List.of("a.txt", "b.txt"), names(repository.getAssets()));
        fails("Operation failed ", () -> repository.getAssetsBySearch("*", search, new edu.mit.osidimpl.shared.Properties(none)));
    }

    @Test
    public void deleteCopyAndUnknownAssets() throws Exception {
        Repository repository = repository();
        Asset notes = repository.createAsset("notes", "my notes", TEXT);
        repository.createAsset("todo", "things to do", TEXT);

        // The copy's Id is the original Id followed by " copy".
        assertEquals(notes.getId().getIdString() + " copy", repository.copyAsset(notes).getIdString());
        repository.deleteAsset(notes.getId());
        // Deleting removes both the content file and its sidecar, after which any use of that Id
        // fails as unknown.
        assertEquals(List.of("todo", "todo.properties"), files());
        fails("Unknown Id ", () -> repository.getAsset(notes.getId()));
        fails("Unknown Id ", () -> repository.deleteAsset(notes.getId()));
        fails("Null argument", () -> repository.deleteAsset(null));
    }
}
