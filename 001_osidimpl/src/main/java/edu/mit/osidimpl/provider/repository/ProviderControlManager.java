/*
 * Sets up the provider service over two configured directories. initialize reads
 * installation_directory, adds the path components of each installation found there to a
 * PackageClassLoader whose parent is this class's loader, and then loads the provider repository
 * through OsidLoader using the file repository implementation. The repository is kept in a field
 * that the ProviderManagers read. Each get...Manager method returns a new ProviderManager over
 * this object, so all of them share this object's installer, class loader and repository.
 * initialize must run before any manager is used.
 */
package edu.mit.osidimpl.provider.repository;

import edu.mit.osidimpl.manager.OsidLogger;
import edu.mit.osidimpl.manager.OsidManagerWithCascadingPropertiesAndLogging;
import edu.mit.osidimpl.provider.installer.firstcut.Installation;
import edu.mit.osidimpl.provider.installer.firstcut.Installer;

import java.io.File;
import java.util.Properties;

import org.osid.OsidException;
import org.osid.provider.ProviderException;
import org.osid.repository.Repository;
import org.osid.repository.RepositoryManager;

/**
 * The Provider service. Its providers are the provider assets of a file Repository; it installs
 * them into a directory, and loads their classes through a PackageClassLoader.
 *
 * Settings: repository_directory, the directory of the provider repository, and
 * installation_directory, the directory of the installations.
 */
public class ProviderControlManager 
    extends OsidManagerWithCascadingPropertiesAndLogging
    implements org.osid.provider.ProviderControlManager {

    OsidLogger logger;
    Installer installer;
    PackageClassLoader classLoader;
    Repository repository;

    /**
     * Starts with the providers already installed on the class path.
     */
    public void initialize() throws OsidException {
        // The logger has to be set first, because getDirectory logs through it when a setting is
        // absent; with a null logger, a missing setting would surface as a NullPointerException
        // rather than a ProviderException.
        logger = getLogger();
        installer = new Installer(new File(getDirectory("installation_directory")));
        classLoader = new PackageClassLoader(getClass().getClassLoader());
        // The class loader receives every installed path before the repository is loaded, so
        // classes of already installed providers can be loaded as soon as initialize returns.
        for (Installation installation : installer.getInstallations()) {
            for (String path : installation.getPathComponents()) {
                classLoader.addPath(path);
            }
        }
        initializeRepository();
    }

    /**
     * Loads the provider repository, unless it is loaded.
     */
    void initializeRepository() throws ProviderException {
        // Guards against a second load, so repeat calls keep the first repository and do not
        // reconfigure it.
        if (repository != null) {
            return;
        }
        Properties configuration = new Properties();
        // The file RepositoryManager reads its directory from directory_root, so the provider
        // setting is renamed here.
        configuration.setProperty("directory_root", getDirectory("repository_directory"));
        try {
            RepositoryManager manager = (RepositoryManager)
                OsidLoader.getManager("org.osid.repository.RepositoryManager",
                                      "edu.mit.osidimpl.repository.file",
                                      getOsidContext(), 
                                      configuration,
                                      getClass().getClassLoader());
            // Only the first repository is taken; the file RepositoryManager's getRepositories
            // puts exactly one repository in its list.
            repository = manager.getRepositories().nextRepository();
        } catch (OsidException oe) {
            logger.logError("cannot load the provider repository", oe);
            // The cause goes only to the log, and the caller sees the generic message.
            throw new ProviderException("Operation failed ");
        }
    }

    public org.osid.provider.ProviderLookupManager getProviderLookupManager() {
        // The four manager getters each build a fresh ProviderManager, so callers should not
        // expect to get the same instance twice.
        return (new ProviderManager(this));
    }

    public org.osid.provider.ProviderInstallationManager getProviderInstallationManager() {
        return (new ProviderManager(this));
    }

    public org.osid.provider.ProviderInvocationManager getProviderInvocationManager() {
        return (new ProviderManager(this));
    }

    public org.osid.provider.ProviderPromulgationManager getProviderPromulgationManager() {
        return (new ProviderManager(this));
    }

    private String getDirectory(String setting) throws ProviderException {
        String directory = getConfiguration(setting);
        if (directory == null) {
            // Both settings go through here, so a missing setting is logged by name and then
            // raised as "Operation failed ".
            logger.logError("no " + setting);
            throw new ProviderException("Operation failed ");
        }
        return (directory);
    }
}
