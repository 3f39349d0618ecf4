/*
 * Exposes a repository of provider assets through the OSID provider lookup, installation,
 * invocation and promulgation interfaces. Lookups read assets from the repository held by the
 * ProviderControlManager and turn each one into a Provider through makeProviderFromAsset, and
 * installed providers are rebuilt from Installer records through makeProviderFromInstallation.
 * installProvider fetches an asset, installs its dependencies first, gathers its format,
 * properties and content stream, and hands them to the Installer. It then adds the installation's
 * path components to the shared class loader, which getManager and getResourcePath use to find
 * classes and resources. Repository, installer, class loader and logger all come from the
 * ProviderControlManager, and most failures are logged and rethrown as ProviderException with a
 * fixed message.
 */
package edu.mit.osidimpl.provider.repository;

import com.harvestroad.osidimpl.repository.hive.publish.SerializableInputStream;

import edu.mit.osidimpl.manager.OsidLogger;
import edu.mit.osidimpl.provider.installer.firstcut.Installation;
import edu.mit.osidimpl.provider.installer.firstcut.Installer;
import edu.mit.osidimpl.provider.installer.firstcut.InstallerException;
import edu.mit.osidimpl.provider.shared.ProviderType;
import edu.mit.osidutil.contrivance.DateUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import org.osid.OsidContext;
import org.osid.OsidException;
import org.osid.OsidManager;
import org.osid.provider.ProviderException;
import org.osid.provider.ProviderInstallationManager;
import org.osid.provider.ProviderInvocationManager;
import org.osid.provider.ProviderIterator;
import org.osid.provider.ProviderLookupManager;
import org.osid.provider.ProviderPromulgationManager;
import org.osid.repository.Asset;
import org.osid.repository.AssetIterator;
import org.osid.repository.Part;
import org.osid.repository.PartIterator;
import org.osid.repository.Record;
import org.osid.repository.RecordIterator;
import org.osid.repository.RepositoryException;
import org.osid.shared.Id;
import org.osid.shared.ObjectIterator;
import org.osid.shared.SharedException;
import org.osid.shared.Type;
import org.osid.shared.TypeIterator;

/**
 * One object serves all four provider interfaces, so lookup results, installations and loaded
 * managers all go through the same installer and class loader.
 */
public class ProviderManager 
    implements ProviderInvocationManager, 
    ProviderLookupManager, 
    ProviderInstallationManager, 
    ProviderPromulgationManager {
    
    /**
     * Type used by getProviders to restrict the repository listing to provider assets.
     */
    private Type assetType = new AssetType();
    /**
     * Source of the repository, read as pcm.repository on each call rather than cached here; it is
     * also passed into every Provider this class builds.
     */
    private ProviderControlManager pcm;

    private Installer installer;
    /**
     * Shared loader that installProvider extends with installation paths and that getManager and
     * getResourcePath resolve against.
     */
    private PackageClassLoader classLoader;

    OsidLogger logger;   

    /**
     * Copies the logger, installer and class loader references once; later reassignment of those
     * fields inside pcm would not be seen by this instance.
     */
    public ProviderManager(ProviderControlManager pcm) {
        this.pcm = pcm;

        logger = pcm.logger;
        installer = pcm.installer;
        classLoader = pcm.classLoader;
    }


   /**
     * This method returns an OsidManager. The fully qualified interface
     * name, the  implementation class name, the context and an optional
     * parameters structure are passed as arguments. The resulting OsidManager
     * can be cast to the interface  whose fully qualified name was passed as
     * the interfaceName parameter.
     *
     * @param interfaceName       the interface of this service
     * @param implementationName  the implementation class name
     * @param context             context 
     * @param properties          optional properties
     *
     * @return                               OsidManager
     * @throws ProviderException             Operation failed
     */
    public OsidManager getManager(String interfaceName,
                                  String implementationName,
                                  OsidContext context, 
                                  java.util.Properties properties) 
        throws ProviderException {

        // The request is logged before loading, so a failed load still leaves a record of the
        // names that were asked for.
        logger.logMethod(implementationName,
                         interfaceName,
                         context,
                         properties);

        try {
            // Passing the provider class loader lets OsidLoader resolve implementation classes
            // from paths added by earlier installProvider calls.
            return OsidLoader.getManager(interfaceName,
                                         implementationName, 
                                         context, 
                                         properties,
                                         classLoader);
        } catch (OsidException oe) {
            // The original OsidException is only logged; the caller receives a new
            // ProviderException with a fixed message and no chained cause.
            logger.logError("unable to load " + 
                                   implementationName, 
                                   oe);
            throw new ProviderException("Operation failed ");
        }
    }


   /**
    * Returns the path of a resource found through the provider
    * class loader.
    */
    public String getResourcePath(String resourceName) 
	throws ProviderException {
	

        logger.logMethod(resourceName);

        if (resourceName == null) {
            throw new ProviderException("Null argument");
        }

        // Lookup goes through the same loader that installProvider extends, so resources inside
        // installed providers become findable once they are installed.
        URL url = classLoader.getResource(resourceName);
        if (url == null) {
            logger.logDebug(resourceName + " not found");
            throw new ProviderException("not found");
        }

        // Only the path part of the URL is returned and the scheme is dropped, so
        // file:/opt/p/x.xml yields /opt/p/x.xml.
        return (url.getPath());
    }


    /**
     * Gets the Provider corresponding to this Id.
     *
     * @param providerId the {@link Id} of the <code>Provider</code>
     * to retrieve
     * @returns the returned <code> Provider</code>
     * @throws NotFound - providerId not found
     * @throws NullArgument - providerId is null
     * @throws OperationFailed - unable to complete request
     * @throws PermissionDenied - authorization failure
     */
    public org.osid.provider.Provider getProvider(Id providerId) 
	throws ProviderException {

        logger.logMethod(providerId);

        // Initialization runs before the null check, so even a call with a null Id prepares the
        // repository.
        pcm.initializeRepository(); 	// in case this is the first
					// call to be made to the Repository

        if (providerId == null) {
            throw new ProviderException("Null argument");
        }

        Asset asset = null;
        try {
            // The repository's exception text decides the result: exactly "Unknown Id " (with the
            // trailing space) becomes not found, "Permission denied" is passed through, and any
            // other message becomes Operation failed.
            asset = pcm.repository.getAsset(providerId);
        } catch (RepositoryException re) {
            logger.logWarning("cannot find provider asset", re);
            if (re.getMessage().equals("Unknown Id ")) {
                throw new ProviderException("not found");
            }else if (re.getMessage().equals("Permission denied")) {
                throw new ProviderException("Permission denied");                
            } else {
                throw new ProviderException("Operation failed ");
            }
        }

        // A ProviderException from the conversion, for example a missing name or version, reaches
        // the caller unchanged.
        return (makeProviderFromAsset(asset));

    }


    /**
     * Gets all Providers stored in the repository. More detailed
     * queries can be performed by using the getSearchTypes() and
     * getProvidersBySearch() methods. 
     *
     * @throws OperationFailed - unable to complete request
     */
    public org.osid.provider.ProviderIterator getProviders()
	throws ProviderException {

        logger.logMethod();

        pcm.initializeRepository();   

        AssetIterator ai = null;

        try {
            // Only assets of assetType are listed; assets of other types in the same repository
            // are never converted.
            ai = pcm.repository.getAssetsByType(assetType);
        } catch (RepositoryException re) {
            logger.logWarning("cannot find provider assets", re);
            if (re.getMessage().equals("Permission denied")) {
                throw new ProviderException("Permission denied");                
            } else {
                throw new ProviderException("Operation failed ");
            }
        }

        ArrayList al = new ArrayList();

        try {
            // Each asset that fails conversion is logged and skipped, so one malformed asset
            // shortens the result instead of failing the whole listing.
            while (ai.hasNextAsset()) {
                try {
                    Asset a = ai.nextAsset();
                    al.add(makeProviderFromAsset(a));
                } catch (ProviderException pe) {
                    logger.logWarning("cannot form asset", pe);
                }

            }
        } catch (RepositoryException re) {
            // A failure of the iterator itself, unlike a failure to convert one asset, aborts the
            // call with no partial result.
            logger.logWarning("cannot get assets", re);
            if (re.getMessage().equals("Permission denied")) {
                throw new ProviderException("Permission denied");                
            } else {
                throw new ProviderException("Operation failed ");
            }
        }

        return (new edu.mit.osidimpl.provider.shared.ProviderIterator(al));
    }

    public ProviderIterator getProvidersByOsid(String osidName, 
                                               String osidBinding, 
                                               String osidVersion)
	throws ProviderException {


        logger.logMethod(osidName, osidBinding, osidVersion);

        // With no filters at all this is a plain listing; otherwise only the non-null arguments
        // become search properties, so osidName "repository" with the other two null yields the
        // map {osid=repository}.
        if ((osidName == null) && 
            (osidBinding == null) &&
            (osidVersion == null)) {
            return (getProviders());
        } else {
            HashMap map = new HashMap();

            if (osidName != null) {
                // The keys osid, osidBinding and osidVersion are the same part names that
                // makeProviderFromAsset reads from each asset.
                map.put("osid", osidName);
            }
            if (osidBinding != null) {
                map.put("osidBinding", osidBinding);
            }
            if (osidVersion != null) {
                map.put("osidVersion", osidVersion);
            }

            // The criteria "*" and the SEARCH type are fixed here, so the filter values travel
            // only in the properties argument.
            return (getProvidersBySearch("*", 
                                         ProviderType.SEARCH.getType(),
                                         new edu.mit.osidimpl.provider.shared.Properties(map)));
        }
    }

   /**
    * Gets the set of search types supported by this Provider. One or 
    * more search types may be supported.
    *
    * @return the set of record types implemented  
    */
    public org.osid.shared.TypeIterator getSearchTypes() {


        logger.logMethod();

        // A repository failure is logged and answered with an empty iterator, so
        // supportsSearchType reports false instead of raising an error.
        try {
            return (pcm.repository.getSearchTypes());
        } catch (RepositoryException re) {
            logger.logError("cannot get search types", re);
            return (new edu.mit.osidimpl.provider.shared.TypeIterator(new ArrayList()));
        }
    }

   /**
    * Tests if a search type is supported.
    *
    * @return  true if the search type is supported, false otherwise  
    */
    public boolean supportsSearchType(org.osid.shared.Type searchType) {


        logger.logMethod(searchType);

        // A null type never matches, and getSearchTypes is not consulted.
        if (searchType == null) {
            return (false);
        }

        TypeIterator ti = getSearchTypes();

        try {
            // Linear scan that compares with Type.isEqual and stops at the first match; an error
            // while iterating is treated as unsupported.
            while (ti.hasNextType()) {
                Type type = ti.nextType();
                if (type.isEqual(searchType)) {
                    return (true);
                }
            }
        } catch (SharedException se) {
            logger.logError("error getting search types", se);
            return false;
        }

        return (false);
    }


   /**
    * Gets the set of Providers that match the search type and 
    * criteria. This method must be supported if getSearchTypes() 
    * lists a value other than SEARCH_NONE. 
    *
    * @param searchCriteria the search strategy suitable to this 
    * {@link Provider}
    * @param searchType the type of search
    * @param searchProperties an optional <code> Properties </code>
    * providing additional search parameters which may be ignored
    * @return the resulting Providers  
    */
    public org.osid.provider.ProviderIterator getProvidersBySearch(java.io.Serializable searchCriteria, 
                                                                   org.osid.shared.Type searchType, 
                                                                   org.osid.shared.Properties searchProperties)
	throws ProviderException {


        logger.logMethod(searchCriteria, searchType);

        pcm.initializeRepository();   

        AssetIterator ai =  null;
        try {
            // Criteria, type and properties are forwarded unchanged; how they are interpreted is
            // decided by the repository.
            ai = pcm.repository.getAssetsBySearch(searchCriteria, 
                                                  searchType, 
                                                  searchProperties);
        } catch (RepositoryException re) {
            logger.logError("unable to search repository", re);
            throw new ProviderException("Operation failed ");
        }

        ArrayList al = new ArrayList();
        try {
            // As in getProviders, assets that cannot be converted are logged and left out rather
            // than failing the search.
            while (ai.hasNextAsset()) {
                try {
                    Asset asset = ai.nextAsset();
                    Provider p = makeProviderFromAsset(asset);
                    al.add(p);
                } catch (ProviderException pe) {
                    logger.logError("unable to convert asset to provider",pe);
                }
            }
        } catch (SharedException se) {
            logger.logError("unable to retrieve assets through iterator",se);
            throw new ProviderException("Operation failed ");
        }

        return (new edu.mit.osidimpl.provider.shared.ProviderIterator(al));
    }


    /**
     * Installs the provider for use by OsidLoader. 
     *
     * @param providerId the Id of the provider
     *
     */
    public void installProvider(Id providerId) 
	throws ProviderException {
	
        logger.logMethod(providerId);

        Asset asset = null;

        try {
            // The exception text is mapped the same way as in getProvider: "Permission denied" and
            // "Unknown Id " get their own results and anything else becomes Operation failed.
            asset = pcm.repository.getAsset(providerId);
        } catch (RepositoryException re) {
            logger.logWarning("error getting provider", re);
            if (re.getMessage().equals("Permission denied")) {
                throw new ProviderException("Permission denied");                
            } else if (re.getMessage().equals("Unknown Id ")) {
                throw new ProviderException("not found");
            } else {
                throw new ProviderException("Operation failed ");
            }
        }
            
        Provider provider = null;       
        try {
            // The Id string is read only for the log message; if even that fails, the error is
            // ignored and the generic failure is still thrown.
            provider = makeProviderFromAsset(asset);
        } catch (ProviderException pe) {
            try {
                logger.logError("error in creating provider for " + 
                                providerId.getIdString(), pe);
            } catch (SharedException se) {
                // ignore
            }
            throw new ProviderException("Operation failed ");
        }

        // Dependencies are installed depth-first through recursive calls before this provider, so
        // their paths reach the class loader ahead of this provider's own paths.
        ProviderIterator pi = provider.getDependencies();
        try {
            while (pi.hasNextProvider()) {
                installProvider(pi.getNextProvider().getId());
            }
        } catch (OsidException oe) {
            logger.logError("error in installing dependency for " + 
                                   provider.getDisplayName() +
                                   File.separator + 
                                   provider.getVersion(), oe);
            throw new ProviderException("Operation failed ");
        }

        org.osid.shared.Properties properties = null;
        String format = null;
        // checksum keeps this value, which is what installer.add receives.
        long checksum = 0;

        try {
            // Only properties of the PROPERTY type are read; they supply the format and every
            // entry passed to the installer.
            properties = 
                provider.getPropertiesByType(ProviderType.PROPERTY.getType());
        } catch (ProviderException pe) {
            logger.logError("cannot get properties for " +
                            provider.getDisplayName() +
                            File.separator + 
                            provider.getVersion(), pe);
            throw new ProviderException("Operation failed ");
        }

        try {
            // Any failure while reading format, including a value that is not a String, leaves
            // format null, and the check below then rejects the provider.
            format = (String) properties.getProperty("format");
        } catch (SharedException se) {
            // ignore
        } catch (Exception e) {
            // nothing
        }

        // The format string is required because installer.add receives it along with the content
        // stream.
        if (format == null) {
            logger.logError("missing format " +
                            provider.getDisplayName() +
                            File.separator + 
                            provider.getVersion());
            throw new ProviderException("Operation failed ");
        }

        InputStream is = null;
        // The helper logs its own failures and returns null instead of throwing, so this catch
        // sees only exceptions the helper lets escape.
        try {
            is = getInputStreamFromAssetContent(asset);
        } catch (Exception e) {
            logger.logError("unable to get content from " +
                            provider.getDisplayName() +
                            File.separator + 
                            provider.getVersion(), e);
            throw new ProviderException("Operation failed ");
        }


        Properties propertyMap = null;
        try {
            // Only entries whose values are non-null Strings survive the copy; providerId is then
            // added, and installed providers are later matched by comparing Id strings with
            // installation.getProviderId().
            propertyMap = makeJavaProperties(properties);
            try {
                propertyMap.put("providerId",provider.getId().getIdString());
            } catch (SharedException se) {
                // ignore
            }
        } catch (Exception e) {
            logger.logError("unable to get properties from " +
                            provider.getDisplayName() +
                            File.separator + 
                            provider.getVersion(), e);
            e.printStackTrace();
            throw new ProviderException("Operation failed ");
        }
			
        try {
            logger.logNotice("installing " + provider.getDisplayName());
            // The installer receives name, version, Id string, format, content stream, checksum
            // and properties, in that order; a SharedException here can only come from reading the
            // Id string.
            installer.add(provider.getDisplayName(),
                          provider.getVersion(),
                          provider.getId().getIdString(),
                          format,
                          is,
                          checksum,
                          propertyMap);
        }  catch (InstallerException ie) {
            
            logger.logError("cannot install provider " +
                            provider.getDisplayName() +
                            File.separator + 
                            provider.getVersion(), ie);
            throw new ProviderException("Operation failed ");
        } catch (SharedException se) {
            logger.logError("cannot get id string for some unknown reason", 
                                   se);
            throw new ProviderException("Operation failed ");
        } 

        Installation installation = null;

        try {
            // The installation is read back by the same name and version pair it was added under,
            // to obtain its paths.
            installation = 
                installer.getInstallation(provider.getDisplayName(),
                                          provider.getVersion());
        } catch (InstallerException ie) {
            logger.logError("cannot access installed provider " +
                            provider.getDisplayName() +
                            File.separator + 
                            provider.getVersion(), ie);
            throw new ProviderException("Operation failed ");
        }

        
        // Every path component is added to the shared class loader only after the install has
        // succeeded, which makes the provider's classes available to getManager.
        String[] paths = installation.getPathComponents();
        for (String path : paths) {
            classLoader.addPath(path);
        }                
    }


    /**
     * Updates a previously installed provider to the next version 
     * if one exists. 
     *
     * @param providerId, the Id of the provider
     */
    public void updateInstalledProvider(Id providerId)
	throws ProviderException {
	

        logger.logMethod();

        if (providerId == null) {
            throw new ProviderException("Null argument");
        }

        // The repository record is consulted, not the installed copy, so needsUpdate and
        // getNextVersion reflect the repository's view of this provider.
        org.osid.provider.Provider provider = 
            getProvider(providerId);
            
        // Nothing happens unless an update is needed and a next version exists; the next version
        // is installed through installProvider, with its dependencies, and the old installation is
        // not removed here.
        if (provider.needsUpdate()) {
            org.osid.provider.Provider next = 
                provider.getNextVersion();
            if (next != null) {
                try {
                    installProvider(next.getId());
                } catch (ProviderException pe) {
                    logger.logError("unable to update provider " +
                                           provider.getDisplayName() +
                                           File.separator + 
                                           provider.getVersion(), pe);
                    throw new ProviderException("Operation failed ");
                }
            }
        }
    }


    /**
     * Removes a previously installed provider. 
     * 
     * @param providerId the Id of {@link Provider} to remove
     */
    public void removeInstalledProvider(Id providerId)
	throws ProviderException {


        logger.logMethod(providerId);

        if (providerId == null) {
            throw new ProviderException("Null argument");
        }

        String providerIdStr = null;
        try {
            // The Id string is the key the installer uses to find the installation to remove.
            providerIdStr = providerId.getIdString();
        } catch (SharedException se) {
            logger.logError("cannot get Id for provider", se);
            throw new ProviderException("Operation failed ");
        }
        
        // The installation is found by provider Id, but removal goes by its name and version.
        Installation installation = 
            installer.getInstallationByProviderId(providerIdStr);
        try {
            installer.remove(installation.getName(), installation.getVersion());
        } catch (InstallerException ie) {
            logger.logError("cannot remove provider " +
                            installation.getName() +
                            File.separator + 
                            installation.getVersion(), ie);
            throw new ProviderException("Operation failed ");
        }
        
    }
        

    /**
     * Gets the installed Provider corresponding to this Id.
     *
     * @param providerId the {@link Id} of the <code>Provider</code>
     * to retrieve
     * @returns the returned <code> Provider</code>
     * @throws NotFound - providerId not found
     * @throws NullArgument - providerId is null
     * @throws OperationFailed - unable to complete request
     */
    public org.osid.provider.Provider getInstalledProvider(Id providerId)
	throws ProviderException {
	
        logger.logMethod(providerId);
        if (providerId == null) {
            throw new ProviderException("Null argument");
        }

        Installation[] installations = installer.getInstallations();
        try {
            // Linear scan over all installations that returns the first one whose provider Id
            // string equals the requested one; a conversion failure aborts the search instead of
            // trying later entries.
            for (Installation installation : installations) {
                if (providerId.getIdString().
                    equals(installation.getProviderId())) {
                    return (makeProviderFromInstallation(installation));
                }
            }
        } catch (ProviderException pe) {
            logger.logError("unable to get provider", pe);
            throw new ProviderException("Operation failed ");            
        } catch (SharedException se) {
            logger.logError("cannot get id string for some unknown reason", 
                            se);
            throw new ProviderException("Operation failed ");
        }
        // Reached when no installation matches, including when there are none at all.
        throw new ProviderException("not found");
    }


    /**
     * Returns the set of installed providers.
     *
     */
    public org.osid.provider.ProviderIterator getInstalledProviders()
	throws ProviderException {
	
        logger.logMethod();

        ArrayList<org.osid.provider.Provider> providers = 
            new ArrayList();
	    
        Installation[] installations = 
            installer.getInstallations();

        // Installations that cannot be converted, for example because of a malformed release date,
        // are logged and left out of the result.
        for (Installation installation : installations) {
            try {
                org.osid.provider.Provider p = 
                    makeProviderFromInstallation(installation);
                providers.add(p);
            } catch (ProviderException pe) {
                logger.logError("unable to get provider " + 
                                       installation.getName(), pe);
            }
        }
        
                
        return (new edu.mit.osidimpl.provider.shared.ProviderIterator(providers));
    }


    /**
     * Returns the set of installed providers that need an update.
     *
     */
    public org.osid.provider.ProviderIterator getInstalledProvidersNeedingUpdate()
	throws ProviderException {

        logger.logMethod();

        ArrayList<org.osid.provider.Provider> providers = 
            new ArrayList();
	    
        ProviderIterator pi = null;
        try {
            // Builds on getInstalledProviders, so installations skipped there are never checked
            // for updates.
            pi = getInstalledProviders();
        } catch (ProviderException pe) {
            logger.logError("unable to get installed providers", pe);
            throw new ProviderException("Operation failed ");
        }

        try {
            while (pi.hasNextProvider()) {
                org.osid.provider.Provider p = pi.getNextProvider();
                // Each installed Provider decides needsUpdate itself; only those that answer true
                // are kept.
                if (p.needsUpdate()) {
                    providers.add(p);
                }
            }
        } catch (ProviderException pe) {
            logger.logError("unable to examine installed providers", pe);
            throw new ProviderException("Operation failed ");
        }

        return (new edu.mit.osidimpl.provider.shared.ProviderIterator(providers));
    }


    // promulgation stuff

    /**
     * Not implemented; always throws.
     *
     * @throws ProviderException - Unimplemented method
     */
    public org.osid.provider.Provider createProvider(String displayName, 
                                                     String description, 
                                                     String osidName, 
                                                     String osidBinding, 
                                                     String osidVersion, 
                                                     String copyright, 
                                                     String license,
                                                     String publisher, 
                                                     String creator, 
                                                     java.util.Date releaseDate, 
                                                     org.osid.provider.Provider[] dependencies, 
                                                     org.osid.shared.Properties properties, 
                                                     String path)
	throws ProviderException {
	

        throw new ProviderException("Unimplemented method ");
    }

    /**
     * Not implemented; does nothing.
     *
     * @param provider the provider
     */
    public void updateProvider(org.osid.provider.Provider provider) 
        throws ProviderException {
	
    }

    /**
     * Not implemented; does nothing.
     * 
     * @param providerId the Id of the {@link Provider} to delete
     */
    public void deleteProvider(Id providerId) 
        throws ProviderException {


    }



    // supplementary methods


    private Provider makeProviderFromAsset(Asset asset)
        throws ProviderException {

        // Builds a Provider from an asset in four steps: named parts are read through
        // getAssetPartValue (null when missing), every part of every record is copied into a
        // properties map, the numbered dependency and requiresOsid parts are collected, and
        // required fields are checked last.
        String displayName = null;
        String version = null;
        String description = null;
        String osidName = null;
        String osidBinding = null;
        String osidVersion = null;
        String copyright = null;
        String licenseAckStr = null;
        String license = null;
        String publisher = null;
        String creator = null;
        String releaseDateStr = null;
        String prevVersionStr = null;
        String nextVersionStr = null;

        Id id = null;
        try {
            // The asset Id is required because it becomes the Provider's Id; without it nothing
            // else is read.
            id = asset.getId();
        } catch (RepositoryException re) {
            logger.logError("unable to get asset id", re);
            throw new ProviderException("Operation failed ");
        }

        displayName = 
            getAssetPartValue(asset, "name");
        version = 
            getAssetPartValue(asset, "version");
        description = 
            getAssetPartValue(asset, "description");
        osidName = 
            getAssetPartValue(asset, "osid");
        osidBinding = 
            getAssetPartValue(asset, "osidBinding");
        osidVersion = 
            getAssetPartValue(asset, "osidVersion");
        copyright = 
            getAssetPartValue(asset, "copyright");
        licenseAckStr =  
            getAssetPartValue(asset, "licenseAck");
        license = 
            getAssetPartValue(asset, "license");
        publisher = 
            getAssetPartValue(asset, "publisher");
        creator = 
            getAssetPartValue(asset, "creator");
        releaseDateStr = 
            getAssetPartValue(asset, "releaseDate");
        prevVersionStr = 
            getAssetPartValue(asset, "prevVersion");
        nextVersionStr = 
            getAssetPartValue(asset, "nextVersion");
                
        // Keys are part Id strings, so a later part with the same Id overwrites an earlier one; if
        // reading records fails midway, the parts copied so far are kept.
        HashMap map = new HashMap();
        try {
            RecordIterator ri = asset.getRecords();
            while (ri.hasNextRecord()) {
                Record record = ri.nextRecord();
                PartIterator pi = record.getParts();
                while (pi.hasNextPart()) {
                    Part part = pi.nextPart();
                    map.put(part.getId().getIdString(), part.getValue());
                }
            }
        } catch (SharedException se) {
            logger.logError("problem getting records", se);
        }

        edu.mit.osidimpl.provider.shared.Properties properties =
            new edu.mit.osidimpl.provider.shared.Properties(map);

        ArrayList dependencies = new ArrayList();
        try {
            // Numbering starts at 1 and stops at the first missing index, so parts dependency.1=A,
            // dependency.2=B and dependency.4=C give [A, B].
            int index = 1;
            String token = 
                (String) asset.getPartValue(new edu.mit.osidimpl.provider.shared.Id("dependency." +
                                                         index));
            while (token != null) {
                index++;
                dependencies.add(token);
                logger.logTrace(displayName + " dependency: " + token);
                token = 
                    (String) asset.getPartValue(new edu.mit.osidimpl.provider.shared.Id("dependency." +
                                                             index));
            }
        } catch (RepositoryException re) {
            // A repository error while reading dependencies keeps the entries gathered before the
            // error, and conversion carries on.
            logger.logWarning("unable to get dependencies for asset " + 
                              displayName);
        }

        ArrayList requires = new ArrayList();
        try {
            int index = 1;
            String token = 
                (String) asset.getPartValue(new edu.mit.osidimpl.provider.shared.Id("requiresOsid." +
                                                         index));
            // requiresOsid.N parts follow the same rule as dependencies: contiguous indexes from
            // 1, stopping at the first gap.
            while (token != null) {
                index++;
                requires.add(token);
                token = 
                    (String) asset.getPartValue(new edu.mit.osidimpl.provider.shared.Id("requiresOsid." +
                                                             index));
            }
        } catch (RepositoryException re) {
            logger.logWarning("unable to get osid requirements for asset " + 
                              displayName);
        }




        // Name and version are checked only after every part has been read; either one missing
        // rejects the asset, which the listing methods then skip.
        if ((displayName == null) || (version == null)) {
            logger.logError("privider has no name or version");
            throw new ProviderException("Operation failed ");
        }

        // Boolean.parseBoolean gives true only for "true" in any letter case; a missing licenseAck
        // part (null) gives false.
        boolean licenseAck = Boolean.parseBoolean(licenseAckStr);

        Date releaseDate = null;
        try {
            // Any exception from date parsing rejects the whole asset, so a bad releaseDate part
            // alone makes a provider unlistable.
            releaseDate = DateUtils.parseDateAndTime(releaseDateStr);
        } catch (Exception e) {
            logger.logError("unable to parse release date " + releaseDateStr);
            throw new ProviderException("Operation failed ");
        }

        // Previous and next versions are optional and are wrapped in shared Ids only when the part
        // exists.
        edu.mit.osidimpl.provider.shared.Id prevVersion = null;
        if (prevVersionStr != null) {
            prevVersion = new edu.mit.osidimpl.provider.shared.Id(prevVersionStr);
        }

        edu.mit.osidimpl.provider.shared.Id nextVersion = null;
        if (nextVersionStr != null) {
            nextVersion = new edu.mit.osidimpl.provider.shared.Id(nextVersionStr);
        } 

        // The last argument is false here and true in makeProviderFromInstallation, which marks
        // how each builder produced its Provider.
        return (new Provider(pcm,
                             id, 
                             displayName,
                             version, 
                             description, 
                             osidName, 
                             osidBinding,
                             osidVersion, 
                             copyright, 
                             licenseAck, 
                             license,
                             publisher,
                             creator,
                             releaseDate,
                             dependencies,
                             requires,
                             prevVersion,
                             nextVersion,
                             properties,
                             false));
    }
    

    private Provider makeProviderFromInstallation(Installation installation)
        throws ProviderException {

        // Entries not handled specially below end up in this map, which becomes the Provider's
        // properties.
        HashMap map = new HashMap();
        Properties p = installation.getProperties();
        Enumeration names = p.propertyNames();

        boolean licenseAck = false;
        Date releaseDate = null;
        ArrayList<String> dependencies = new ArrayList();
        ArrayList<String> requires = new ArrayList();
        
        // Property names are handled one by one: licenseAck and releaseDate are matched ignoring
        // case, while the dependency. and requiresOsid. prefixes are matched case-sensitively.
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            String value = p.getProperty(name);
            if (name.equalsIgnoreCase("licenseAck")) {
                licenseAck = Boolean.parseBoolean(value);
            } else if (name.equalsIgnoreCase("releaseDate")) {
                // A malformed release date fails the whole conversion, so getInstalledProvider
                // reports Operation failed and getInstalledProviders skips the installation.
                try {
                    releaseDate = DateUtils.parseDateAndTime(value);
                } catch (Exception e) {
                    logger.logError("unable to parse release date " + value);
                    throw new ProviderException("Operation failed ");
                }
            } else if (name.startsWith("dependency.")) {
                // all numbered entries are collected on the first match
                if (dependencies.isEmpty()) {
                    // The isEmpty guard stops the list from being gathered again for later
                    // dependency.N names; with dependency.1=X and dependency.2=Y the list becomes
                    // [X, Y] once, and none of these keys go into the map.
                    int index = 1;
                    String token = p.getProperty("dependency." + index);
                    while (token != null) {
                        index++;
                        dependencies.add(token);
                        logger.logTrace(installation.getName() +
                                               " dependency: " + token);
                        token = p.getProperty("dependency." + index);
                    }
                }
            } else if (name.startsWith("requiresOsid.")) {
                // Same rule as dependencies: the first requiresOsid.N name triggers one scan from
                // index 1 up to the first gap.
                if (requires.isEmpty()) {
                    int index = 1;
                    String token = p.getProperty("requiresOsid." + index);
                    while (token != null) {
                        index++;
                        requires.add(token);
                        token = p.getProperty("requiresOsid." + index);
                    }
                }
            } else {
                // Other names, including description, osid and license, go into the map and are
                // also read directly from p for the constructor below.
                map.put(name, value);
            }
        }

        // The Id comes from the installation's recorded provider Id; previous and next versions
        // are passed as null.
        return (new Provider(pcm,
                             new edu.mit.osidimpl.provider.shared.Id(installation.getProviderId()), 
                             installation.getName(),
                             installation.getVersion(), 
                             p.getProperty("description"), 
                             p.getProperty("osid"),
                             p.getProperty("osidBinding"),
                             p.getProperty("osidVersion"), 
                             p.getProperty("copyright"),
                             licenseAck, 
                             p.getProperty("license"), 
                             p.getProperty("publisher"), 
                             p.getProperty("creator"), 
                             releaseDate, 
                             dependencies,
                             requires,
                             null,
                             null,
                             new edu.mit.osidimpl.provider.shared.Properties(map),
                             true));
    }
            

    private String getAssetPartValue(Asset asset, String tag) {
        try {
            // A RepositoryException is logged only at notice level and turned into null, so every
            // named part is optional unless the caller checks for it.
            return ((String) asset.getPartValue(new edu.mit.osidimpl.provider.shared.Id(tag)));
        } catch (RepositoryException re) {
            logger.logNotice("cannot get part value " + tag, re);
            return (null);
        }
    }
                

    private InputStream getInputStreamFromAssetContent(Asset asset) {

        try {
            // Content is expected to be a SerializableInputStream; any failure, including a failed
            // cast, is logged and turned into null rather than an exception.
            SerializableInputStream sis = 
                (SerializableInputStream) asset.getContent();
            return (sis.getInputStream());
        } catch (SharedException se) {
            try {
                // If the display name cannot be read for the log message, that error is ignored so
                // the method still returns null.
                logger.logError("unable to get input stream for " + 
                                asset.getDisplayName(), se);
            } catch (RepositoryException re) {}

            return (null);
        } catch (Exception e) {
            try {
                logger.logError("unable to get serialized input stream for " +
                                asset.getDisplayName(), e);
            } catch (RepositoryException re) {

            }

            return (null);
        }
        
    }

    private Properties makeJavaProperties(org.osid.shared.Properties properties) {

        Properties map = new Properties();

        // A null argument gives an empty Properties, so callers never receive null from this
        // method.
        if (properties == null) {
            return (map);
        }

        try {
            ObjectIterator oi = properties.getKeys();

            while (oi.hasNextObject()) {
                // Keys and values are cast to String; a null value is skipped because
                // Properties.setProperty cannot store null, so {format=jar, note=null} becomes
                // {format=jar}.
                String key = (String) oi.nextObject();
                String value = (String) properties.getProperty(key);

                if (value != null) {
                    map.setProperty(key, value);
                }
            }

        } catch (SharedException se) {
            // ignore
        }

        // A SharedException during iteration ends the copy early, and the entries copied up to
        // that point are returned.
        return (map);
    }

    
 }
