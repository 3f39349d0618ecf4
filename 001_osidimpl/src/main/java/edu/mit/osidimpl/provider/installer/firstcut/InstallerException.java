package edu.mit.osidimpl.provider.installer.firstcut;

/**
 * An installation that cannot be made, found or removed.
 */
public class InstallerException extends Exception {

    public InstallerException(String message) {
        super(message);
    }
}
