package edu.mit.osidimpl.provider.installer.firstcut;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * An installed provider: a directory of an Installer holding the provider's jar and the
 * properties it was installed with.
 */
public class Installation {
    private String name;
    private String version;
    private File directory;
    private Properties properties = new Properties();

    Installation(String name, String version, File directory) 
        throws IOException {

        this.name = name;
        this.version = version;
        this.directory = directory;
        try (InputStream in = new FileInputStream(new File(directory, Installer.PROPERTIES))) {
            properties.load(in);
        }
    }

    public String getName() {
        return (name);
    }

    public String getVersion() {
        return (version);
    }

    /**
     * @return the string of the installed provider's Id
     */
    public String getProviderId() {
        return (properties.getProperty("providerId"));
    }

    public Properties getProperties() {
        return (properties);
    }

    /**
     * @return the paths that a class loader needs for this provider
     */
    public String[] getPathComponents() {
        return (new String[] {new File(directory, Installer.JAR).getAbsolutePath()});
    }
}
