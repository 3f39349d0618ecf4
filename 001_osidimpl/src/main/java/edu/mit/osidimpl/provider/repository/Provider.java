package edu.mit.osidimpl.provider.repository;

import edu.mit.osidimpl.provider.shared.ProviderType;

import java.util.ArrayList;
import java.util.Date;

import org.osid.provider.ProviderException;
import org.osid.provider.ProviderLookupManager;
import org.osid.shared.Id;
import org.osid.shared.Properties;
import org.osid.shared.Type;

/**
 * A Provider: an entry of the provider repository, or an installation of one. Its dependencies
 * and its next version are Ids of entries of the provider repository. The values that no method
 * here returns are read through its properties.
 */
public class Provider implements org.osid.provider.Provider {
    private ProviderControlManager pcm;
    private Id id;
    private String displayName;
    private String version;
    private ArrayList dependencies;
    private Id nextVersion;
    private Properties properties;
    private boolean installed;

    public Provider(ProviderControlManager pcm,
                    Id id,
                    String displayName,
                    String version,
                    String description,
                    String osidName,
                    String osidBinding,
                    String osidVersion,
                    String copyright,
                    boolean licenseAck,
                    String license,
                    String publisher,
                    String creator,
                    Date releaseDate,
                    ArrayList dependencies,
                    ArrayList requires,
                    Id prevVersion,
                    Id nextVersion,
                    Properties properties,
                    boolean installed) {
        this.pcm = pcm;
        this.id = id;
        this.displayName = displayName;
        this.version = version;
        this.dependencies = dependencies;
        this.nextVersion = nextVersion;
        this.properties = properties;
        this.installed = installed;
    }

    public Id getId() throws ProviderException {
        return (id);
    }

    public String getDisplayName() throws ProviderException {
        return (displayName);
    }

    public String getVersion() throws ProviderException {
        return (version);
    }

    /**
     * @return the Providers of the repository that this one depends on
     */
    public org.osid.provider.ProviderIterator getDependencies() 
        throws ProviderException {

        ProviderLookupManager lookup = pcm.getProviderLookupManager();
        ArrayList al = new ArrayList();
        for (Object dependency : dependencies) {
            al.add(lookup.getProvider(new edu.mit.osidimpl.provider.shared.Id((String) dependency)));
        }
        return (new edu.mit.osidimpl.provider.shared.ProviderIterator(al));
    }

    /**
     * @throws ProviderException "Unknown Type " for a type other than ProviderType.PROPERTY
     */
    public Properties getPropertiesByType(Type propertiesType) 
        throws ProviderException {

        if (propertiesType == null) {
            throw new ProviderException("Null argument");
        }
        if (!propertiesType.isEqual(ProviderType.PROPERTY.getType())) {
            throw new ProviderException("Unknown Type ");
        }
        return (properties);
    }

    /**
     * @return true if there is a next version
     */
    public boolean needsUpdate() throws ProviderException {
        return (getNextVersion() != null);
    }

    /**
     * @return the next version that the repository entry names, or null; an installation
     *         reads its repository entry
     */
    public org.osid.provider.Provider getNextVersion() throws ProviderException {
        ProviderLookupManager lookup = pcm.getProviderLookupManager();
        if (installed) {
            return (lookup.getProvider(id).getNextVersion());
        }
        if (nextVersion == null) {
            return (null);
        }
        return (lookup.getProvider(nextVersion));
    }
}
