package edu.mit.osidimpl.provider.repository;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads classes and resources from the jars of the installed providers, after its parent.
 */
public class PackageClassLoader extends URLClassLoader {

    public PackageClassLoader(ClassLoader parent) {
        super(new URL[0], parent);
    }

    /**
     * Adds a jar or a directory to the path of this class loader.
     */
    public void addPath(String path) {
        try {
            addURL(new File(path).toURI().toURL());
        } catch (MalformedURLException mue) {
            throw new IllegalArgumentException(path, mue);
        }
    }
}
