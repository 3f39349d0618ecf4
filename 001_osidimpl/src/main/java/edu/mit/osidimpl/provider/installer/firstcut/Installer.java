package edu.mit.osidimpl.provider.installer.firstcut;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

/**
 * Installs providers in a directory. The installation of a provider is the directory
 * name/version in it, which holds the provider's jar and the properties it was installed with.
 */
public class Installer {
    static final String PROPERTIES = "installation.properties";
    static final String JAR = "provider.jar";

    private File directory;

    /**
     * @param directory the directory of the installations, made when the first is added
     */
    public Installer(File directory) {
        this.directory = directory;
    }

    /**
     * Installs a provider, in place of an installation of the same name and version.
     *
     * @param name        the name of the provider
     * @param version     its version
     * @param providerId  the string of its Id
     * @param format      the format of the stream: "jar" is the one known
     * @param stream      the provider
     * @param checksum    not checked
     * @param properties  the properties to keep with the installation
     * @throws InstallerException if the format is unknown, or the installation cannot be written
     */
    public void add(String name, 
                    String version, 
                    String providerId,
                    String format, 
                    InputStream stream, 
                    long checksum, 
                    Properties properties)
        throws InstallerException {

        if (!"jar".equalsIgnoreCase(format)) {
            throw new InstallerException("unknown format " + format);
        }
        if (stream == null) {
            throw new InstallerException("no content for " + name);
        }

        Properties kept = new Properties();
        kept.putAll(properties);
        kept.setProperty("providerId", providerId);

        File dir = getDirectory(name, version);
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, PROPERTIES))) {
            Files.copy(stream, new File(dir, JAR).toPath(), StandardCopyOption.REPLACE_EXISTING);
            kept.store(out, name + " " + version);
        } catch (IOException ie) {
            throw new InstallerException("cannot install " + name + " " + version + ": " + ie.getMessage());
        }
    }

    /**
     * @throws InstallerException if that version of the provider is not installed
     */
    public Installation getInstallation(String name, String version) 
        throws InstallerException {

        try {
            return (new Installation(name, version, getDirectory(name, version)));
        } catch (IOException ie) {
            throw new InstallerException(name + " " + version + " is not installed");
        }
    }

    /**
     * @return the installations, by name and version
     */
    public Installation[] getInstallations() {
        ArrayList<Installation> installations = new ArrayList<Installation>();
        File[] names = directory.listFiles(File::isDirectory);
        if (names == null) {
            return (new Installation[0]);
        }
        Arrays.sort(names);
        for (File name : names) {
            File[] versions = name.listFiles(File::isDirectory);
            Arrays.sort(versions);
            for (File version : versions) {
                try {
                    installations.add(getInstallation(name.getName(), version.getName()));
                } catch (InstallerException ie) {
                    // a directory that holds no installation
                }
            }
        }
        return (installations.toArray(new Installation[0]));
    }

    /**
     * @return the installation of the provider of that Id, or null if there is none
     */
    public Installation getInstallationByProviderId(String providerId) {
        for (Installation installation : getInstallations()) {
            if (providerId.equals(installation.getProviderId())) {
                return (installation);
            }
        }
        return (null);
    }

    /**
     * Removes an installation.
     *
     * @throws InstallerException if that version of the provider is not installed
     */
    public void remove(String name, String version) 
        throws InstallerException {

        getInstallation(name, version);
        File dir = getDirectory(name, version);
        for (File file : dir.listFiles()) {
            file.delete();
        }
        if (!dir.delete()) {
            throw new InstallerException("cannot remove " + name + " " + version);
        }
        dir.getParentFile().delete();   // once no other version is left
    }

    private File getDirectory(String name, String version) {
        return (new File(new File(directory, name), version));
    }
}
