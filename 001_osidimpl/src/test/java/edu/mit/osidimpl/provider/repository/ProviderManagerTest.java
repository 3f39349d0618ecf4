/*
 * Checks the provider service on a temporary provider directory, where each provider is a file
 * plus a ".properties" sidecar whose asset type marks it as a provider. Each test writes its
 * entries first and then calls start, which loads a ProviderControlManager configured with that
 * directory and an installation directory. The lookup test covers listing, fetching by Id, and
 * filtering by OSID or search. The installation tests compile a small RepositoryManager subclass
 * into a jar and install it together with its dependency. They then load the class through the
 * invocation manager and through a fresh start, update the provider to a newer version, and remove
 * the old one. The last test covers entries that produce no provider or cannot be installed, and a
 * configuration that lacks an installation directory.
 */
package edu.mit.osidimpl.provider.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static edu.mit.osidimpl.OsidAssert.fails;

import edu.mit.osidimpl.provider.shared.ProviderType;
import edu.mit.osidimpl.shared.Id;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osid.OsidContext;
import org.osid.OsidManager;
import org.osid.provider.ProviderControlManager;
import org.osid.provider.ProviderInstallationManager;
import org.osid.provider.ProviderIterator;
import org.osid.provider.ProviderLookupManager;

/** The Provider service on a provider directory and an installation directory that the tests make. */
public class ProviderManagerTest {

    /**
     * TemporaryFolder creates a fresh root before each test and deletes it afterwards, so the
     * tests share no files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File providers;
    private File installed;

    @Before
    public void directories() throws Exception {
        providers = folder.newFolder("providers");
        // Only a path is set here; the directory itself is not created.
        installed = new File(folder.getRoot(), "installed");
    }

    /**
     * The loaded manager reads the provider and installation directories from these two keys; the
     * last test shows that loading fails without the installation key.
     */
    private ProviderControlManager start() throws Exception {
        Properties configuration = new Properties();
        configuration.setProperty("repository_directory", providers.getPath());
        configuration.setProperty("installation_directory", installed.getPath());
        return (ProviderControlManager) OsidLoader.getManager("org.osid.provider.ProviderControlManager",
                "edu.mit.osidimpl.provider.repository", new OsidContext(), configuration, getClass().getClassLoader());
    }

    /** Writes a provider asset and its sidecar; returns the asset's Id. */
    private Id provider(String file, String... parts) throws Exception {
        // The file content is plain text unless jar later overwrites it.
        Files.writeString(new File(providers, file).toPath(), "content of " + file);
        // Each extra part becomes one key=value line. For example, provider("beta.jar",
        // "name=beta") writes ".asset_type=mit.edu/asset/provider" and "name=beta" into
        // beta.jar.properties.
        Files.writeString(new File(providers, file + ".properties").toPath(),
                ".asset_type=mit.edu/asset/provider\n" + String.join("\n", parts) + "\n");
        // A provider's Id is "file:" followed by the absolute path of its asset file; the tests
        // use this form both for lookups and for dependency.N and nextVersion values.
        return new Id("file:" + new File(providers, file).getAbsolutePath());
    }

    /** Makes a provider's content a jar of the class pkg.RepositoryManager and the resource pkg/readme.txt. */
    private void jar(String file, String pkg) throws Exception {
        // TemporaryFolder.newFolder fails if the folder already exists, so each package name can
        // be used only once per test.
        File classes = folder.newFolder(pkg + "-classes");
        File source = new File(classes, "RepositoryManager.java");
        // The generated class extends the file RepositoryManager, so loading pkg.RepositoryManager
        // yields a working repository manager.
        Files.writeString(source.toPath(), "package " + pkg
                + "; public class RepositoryManager extends edu.mit.osidimpl.repository.file.RepositoryManager {}");
        // The compiler needs the code-source locations of the superclass and of the OSID API to
        // resolve the generated source.
        String classpath = location(edu.mit.osidimpl.repository.file.RepositoryManager.class) + File.pathSeparator
                + location(OsidManager.class);
        // The system compiler returns 0 on success; the null streams mean it uses the standard
        // input, output, and error streams.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-cp", classpath, "-d", classes.getPath(), source.getPath()));
        // This overwrites the asset's text content with the jar, while the sidecar written by
        // provider stays as it is.
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(new File(providers, file)))) {
            // Each entry path follows the package layout, so a class loader can find
            // pkg.RepositoryManager and the resource pkg/readme.txt.
            out.putNextEntry(new JarEntry(pkg + "/RepositoryManager.class"));
            out.write(Files.readAllBytes(new File(classes, pkg + "/RepositoryManager.class").toPath()));
            out.putNextEntry(new JarEntry(pkg + "/readme.txt"));
            out.write(("the " + pkg + " provider").getBytes());
        }
    }

    private static String location(Class c) throws Exception {
        // Converts the class's code-source URL to a file path, which works whether that location
        // is a class directory or a jar.
        return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }

    /**
     * Reduces each provider to "displayName version", for example "alpha 1.0".
     */
    private static List<String> names(ProviderIterator pi) throws Exception {
        List<String> names = new ArrayList<String>();
        while (pi.hasNextProvider()) {
            org.osid.provider.Provider p = pi.getNextProvider();
            names.add(p.getDisplayName() + " " + p.getVersion());
        }
        return names;
    }

    @Test
    public void looksUpTheProvidersOfTheDirectory() throws Exception {
        Id alpha = provider("alpha.jar", "name=alpha", "version=1.0", "description=the first",
                "osid=org.osid.repository", "osidBinding=java", "osidVersion=2.0");
        provider("beta.jar", "name=beta", "version=2.1", "osid=org.osid.agent", "osidBinding=java",
                "osidVersion=2.0", "releaseDate=2006-05-01T12:00:00");
        // notes.txt has a text asset type rather than the provider type, so it must not appear
        // among the providers.
        Files.writeString(new File(providers, "notes.txt").toPath(), "notes");
        Files.writeString(new File(providers, "notes.txt.properties").toPath(), ".asset_type=mit.edu/asset/text\n");
        ProviderLookupManager lookup = start().getProviderLookupManager();

        assertEquals(List.of("alpha 1.0", "beta 2.1"), names(lookup.getProviders()));
        org.osid.provider.Provider found = lookup.getProvider(alpha);
        assertEquals("alpha 1.0", found.getDisplayName() + " " + found.getVersion());
        // The description is reachable under the PROPERTY type; the SEARCH type is not a property
        // type, so asking for it fails.
        assertEquals("the first", found.getPropertiesByType(ProviderType.PROPERTY.getType()).getProperty("description"));
        fails("Unknown Type ", () -> found.getPropertiesByType(ProviderType.SEARCH.getType()));
        fails("not found", () -> lookup.getProvider(new Id("file:" + providers.getAbsolutePath() + "/gamma.jar")));
        fails("Null argument", () -> lookup.getProvider(null));

        // A null osid, binding, or version matches any value. The osid alone separates alpha from
        // beta, and version "1.0" matches neither provider.
        assertEquals(List.of("alpha 1.0"), names(lookup.getProvidersByOsid("org.osid.repository", "java", "2.0")));
        assertEquals(List.of("beta 2.1"), names(lookup.getProvidersByOsid("org.osid.agent", null, null)));
        assertEquals(List.of("alpha 1.0", "beta 2.1"), names(lookup.getProvidersByOsid(null, "java", null)));
        assertEquals(List.of(), names(lookup.getProvidersByOsid("org.osid.repository", "java", "1.0")));
        assertEquals(List.of("alpha 1.0", "beta 2.1"), names(lookup.getProvidersByOsid(null, null, null)));
        // "*FIRST" is expected to match alpha's description "the first", so '*' acts as a wildcard
        // and case is ignored.
        assertEquals(List.of("alpha 1.0"), names(lookup.getProvidersBySearch("*FIRST",
                ProviderType.SEARCH.getType(), new edu.mit.osidimpl.provider.shared.Properties(new HashMap()))));

        assertTrue(lookup.getSearchTypes().nextType().isEqual(ProviderType.SEARCH.getType()));
        assertTrue(lookup.supportsSearchType(ProviderType.SEARCH.getType()));
        assertFalse(lookup.supportsSearchType(ProviderType.PROPERTY.getType()));
        assertFalse(lookup.supportsSearchType(null));
    }

    @Test
    public void installsWithDependenciesAndLoadsFromTheJar() throws Exception {
        // beta is written first so its Id can appear as alpha's dependency.1. Only alpha is turned
        // into a jar; beta's content stays text.
        Id beta = provider("beta.jar", "name=beta", "version=2.1", "format=jar");
        Id alpha = provider("alpha.jar", "name=alpha", "version=1.0", "format=jar", "description=the first",
                "dependency.1=" + beta.getIdString());
        jar("alpha.jar", "alpha");
        ProviderControlManager pcm = start();
        ProviderInstallationManager installation = pcm.getProviderInstallationManager();

        // Installing only alpha is expected to install beta as well, because of the dependency.
        installation.installProvider(alpha);
        assertEquals(List.of("alpha 1.0", "beta 2.1"), names(installation.getInstalledProviders()));
        org.osid.provider.Provider installedAlpha = installation.getInstalledProvider(alpha);
        assertEquals("alpha", installedAlpha.getDisplayName());
        assertEquals(List.of("beta 2.1"), names(installedAlpha.getDependencies()));
        assertEquals("the first", installedAlpha.getPropertiesByType(ProviderType.PROPERTY.getType()).getProperty("description"));
        fails("not found", () -> installation.getInstalledProvider(new Id("gamma")));

        Properties configuration = new Properties();
        configuration.setProperty("directory_root", providers.getPath());
        // The provider is chosen by the package name "alpha"; directory_root configures the file
        // repository that alpha.RepositoryManager inherits.
        OsidManager manager = pcm.getProviderInvocationManager().getManager("org.osid.repository.RepositoryManager",
                "alpha", new OsidContext(), configuration);
        assertEquals("alpha.RepositoryManager", manager.getClass().getName());
        assertTrue(manager.getClass().getClassLoader() instanceof PackageClassLoader);
        // The resource path points inside the installed jar, so it ends with "!/" and then the
        // entry name.
        assertTrue(pcm.getProviderInvocationManager().getResourcePath("alpha/readme.txt").endsWith("!/alpha/readme.txt"));
        // beta's content is text, not a jar, so neither its resource nor a manager from package
        // "beta" can be found.
        fails("not found", () -> pcm.getProviderInvocationManager().getResourcePath("beta/readme.txt"));
        fails("Operation failed ", () -> pcm.getProviderInvocationManager().getManager("org.osid.repository.RepositoryManager",
                "beta", new OsidContext(), configuration));

        // a new start has the installed providers on its class path
        assertEquals("alpha.RepositoryManager", start().getProviderInvocationManager().getManager(
                "org.osid.repository.RepositoryManager", "alpha", new OsidContext(), configuration).getClass().getName());
    }

    @Test
    public void updatesAndRemovesInstallations() throws Exception {
        // The 2.0 entry is written first so that its Id can serve as the 1.0 entry's nextVersion.
        Id next = provider("alpha-2.jar", "name=alpha", "version=2.0", "format=jar");
        Id alpha = provider("alpha-1.jar", "name=alpha", "version=1.0", "format=jar", "nextVersion=" + next.getIdString());
        ProviderInstallationManager installation = start().getProviderInstallationManager();
        installation.installProvider(alpha);

        // alpha 1.0 needs an update because its sidecar names a nextVersion.
        assertEquals(List.of("alpha 1.0"), names(installation.getInstalledProvidersNeedingUpdate()));
        // Updating installs 2.0 alongside 1.0 and does not replace it.
        installation.updateInstalledProvider(alpha);
        assertEquals(List.of("alpha 1.0", "alpha 2.0"), names(installation.getInstalledProviders()));

        installation.removeInstalledProvider(alpha);
        assertEquals(List.of("alpha 2.0"), names(installation.getInstalledProviders()));
        assertEquals(List.of(), names(installation.getInstalledProvidersNeedingUpdate()));
        // Installations are laid out as installed/name/version, so after the removal only the
        // "2.0" directory is left under alpha.
        assertEquals(List.of("2.0"), List.of(new File(installed, "alpha").list()));
        fails("Null argument", () -> installation.updateInstalledProvider(null));
    }

    @Test
    public void entriesThatMakeNoProviderOrCannotBeInstalled() throws Exception {
        // Each entry breaks one rule: unnamed has no name, undated has a releaseDate that does not
        // match the 2006-05-01T12:00:00 form, unformatted has no format, zipped has format zip,
        // and broken depends on a missing file.
        Id unnamed = provider("unnamed.jar", "version=1.0", "format=jar");
        provider("undated.jar", "name=undated", "version=1.0", "releaseDate=May 2006");
        Id unformatted = provider("unformatted.jar", "name=unformatted", "version=1.0");
        Id zipped = provider("zipped.jar", "name=zipped", "version=1.0", "format=zip");
        Id broken = provider("broken.jar", "name=broken", "version=1.0", "format=jar",
                "dependency.1=file:" + providers.getAbsolutePath() + "/gone.jar");
        ProviderControlManager pcm = start();
        ProviderInstallationManager installation = pcm.getProviderInstallationManager();

        // Entries without a name or with a bad date are left out of the listing; entries that only
        // cannot be installed are still listed.
        assertEquals(List.of("broken 1.0", "unformatted 1.0", "zipped 1.0"), names(pcm.getProviderLookupManager().getProviders()));
        fails("Operation failed ", () -> pcm.getProviderLookupManager().getProvider(unnamed));
        fails("Operation failed ", () -> installation.installProvider(unformatted));
        fails("Operation failed ", () -> installation.installProvider(zipped));
        // A dependency that cannot be found fails the install with "not found", and nothing is
        // installed.
        fails("not found", () -> installation.installProvider(broken));
        fails("not found", () -> installation.installProvider(new Id("file:" + providers.getAbsolutePath() + "/gone.jar")));
        assertEquals(List.of(), names(installation.getInstalledProviders()));

        Properties configuration = new Properties();
        // This configuration omits installation_directory, and loading is expected to fail.
        configuration.setProperty("repository_directory", providers.getPath());
        fails("Operation failed ", () -> OsidLoader.getManager("org.osid.provider.ProviderControlManager",
                "edu.mit.osidimpl.provider.repository", new OsidContext(), configuration, getClass().getClassLoader()));
    }
}
