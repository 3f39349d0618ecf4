package edu.mit.osidimpl.repository.file;

import edu.mit.osidimpl.manager.OsidLogger;
import edu.mit.osidimpl.repository.shared.RepositoryType;
import edu.mit.osidutil.contrivance.Wildcard;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import org.osid.filing.Cabinet;
import org.osid.filing.CabinetEntry;
import org.osid.filing.CabinetEntryIterator;
import org.osid.filing.FilingException;
import org.osid.repository.AssetIterator;
import org.osid.repository.RecordStructureIterator;
import org.osid.repository.RepositoryException;
import org.osid.shared.Id;
import org.osid.shared.LongValueIterator;
import org.osid.shared.ObjectIterator;
import org.osid.shared.Properties;
import org.osid.shared.PropertiesIterator;
import org.osid.shared.SharedException;
import org.osid.shared.Type;
import org.osid.shared.TypeIterator;
import org.osidx.registry.OsidTypeRegistry;

/**
 * A Repository.
 **/

public class Repository implements org.osid.repository.Repository {

	private String displayName;
	private String description;
	private Id id;
	private Type type;
	private Properties properties;
	private Type propertiesType = RepositoryType.PROPERTY.getType();
	private RecordStructure recordStructure;
	private PartStructure partStructure;
	
	private Cabinet cabinet;
	private String path;

	/**  
	 * repository manager 
	 */
	private RepositoryManager rm;

	/** logger */
	protected OsidLogger logger;

	/**
	 * Constructs a Repository.
	 * @param rm repository manager
	 * @param id this Repository's Unique ID
	 * @param type this Repository's Type
	 * @param displayName the displayName for this Repository
	 * @param description the description for this Repository
	 * @param properties the properties for this Repository:
	 * @param cabinet Repository as Filing::Cabinet
	 * @throws RepositoryException An exception with one of the
	 *         following messages indicates that the Repository Service
	 *         cannot be instantiated: {@link RepositoryException#NULL_ARGUMENT
	 *         NULL_ARGUMENT}, {@link RepositoryException#OPERATION_FAILED
	 *         OPERATION_FAILED}
	 */

	public Repository(RepositoryManager rm, Id id, Type type, String displayName, String description, Properties properties, Cabinet cabinet) throws RepositoryException {
		if (rm == null || id == null | type == null || displayName == null ||
			description == null || properties == null || cabinet == null) {
			throw new RepositoryException(RepositoryException.NULL_ARGUMENT);
		}

		this.rm = rm;
		this.id = id;
		this.type = type;
		this.displayName = displayName;
		this.description = description;
		this.properties = properties;
		this.cabinet = cabinet;
		// The logger comes from the manager. Every public method logs on entry, before checking
		// its arguments.
		this.logger = rm.logger;

		try {
			// The cabinet's Id string is the prefix that makeIdFromAssetName puts in front of
			// every asset name. Without it no asset Id can be built, so the constructor fails with
			// OPERATION_FAILED.
			this.path = this.cabinet.getId().getIdString();
		} catch (SharedException se) {
			try {
				logger.logError("cannot get id for cabinet " + cabinet.getDisplayName(), se);
			} catch (FilingException fe) {}
			throw new RepositoryException(RepositoryException.OPERATION_FAILED);
		}

		// Every asset in this Repository shares this one record structure. It holds a single blob
		// part structure.
		recordStructure = new RecordStructure(this, 
							       						new edu.mit.osidimpl.repository.shared.Id("plain asset content"),
													RepositoryType.CONTENT_STRUCTURE.getType(),
													"Content record structure for plain ol' assets.",
													"A record structure that contains one part containing the asset data.",
													"no schema", "single contents");
		// The part structure refers to its record structure, so the record structure is built
		// first. The part structure is then registered into it.
		partStructure = new PartStructure(this, 
								new edu.mit.osidimpl.repository.shared.Id("blob"),
								RepositoryType.ASSET_PART.getType(),
								"Blob part structure",
								"A part structure used to contain a single asset of arbitrary data.",
								recordStructure);
		recordStructure.addPartStructure(partStructure);

	}


	/**
	 * Update the display name for this Repository.
	 * @param displayName the new display name
	 * @exception RepositoryException An exception with one of the
	 *         following messages indicates that the display
	 *         name could not be set: {@link
	 *         RepositoryException#NULL_ARGUMENT NULL_ARGUMENT}
	 */
	public void updateDisplayName(String displayName) throws RepositoryException {
		logger.logMethod(displayName);
		if (displayName == null) {
			throw new RepositoryException(RepositoryException.NULL_ARGUMENT);
		}
		this.displayName = displayName;
	}


	/**
	 * Get the display name for this Repository.
	 *
	 * @return the display name for this Repository
	 **/
	public String getDisplayName() throws RepositoryException {
		logger.logMethod();
		return this.displayName;
	}


	/**
	 * Get the unique Id for this Repository.
	 *
	 *
	 * @return the Id for this Repository
	 **/
	public Id getId() throws RepositoryException {
		logger.logMethod();
		return this.id;
	}


	/**
	 * Get the Type for this Repository.
	 *
	 *
	 * @return the Type for this Repository
	 **/
	public Type getType() throws RepositoryException {
		logger.logMethod();
		return this.type;
	}


	/**
	 * Get the description for this Repository.
	 *
	 * @return the description for this Repository
	 **/
	public String getDescription() throws RepositoryException {
		logger.logMethod();
		return this.description;
	}


	/**
	 * Update the description for this Repository.
	 * @param description the new description
	 * @exception RepositoryException An exception with one of the
	 *         following messages indicates that the description
	 *         could not be set: {@link
	 *         RepositoryException#NULL_ARGUMENT NULL_ARGUMENT}
	 */
	public void updateDescription(String description) throws RepositoryException {
		logger.logMethod(description);
		if (description == null) {
			throw new RepositoryException(RepositoryException.NULL_ARGUMENT);
		}
		this.description = description;
	}


	/**
	 * Create a new Asset in this
	 * Repository.
	 * @param displayName name of this new Asset
	 * @param description text describing this new Asset
	 * @param assetType Type of the new Asset to return
	 * @return an instance of the new Asset
	 * @exception RepositoryException An exception with one of the
	 *         following messages indicates that the Asset cannot
	 *         be created: {@link RepositoryException#NULL_ARGUMENT
	 *         NULL_ARGUMENT}, {@link RepositoryException#OPERATION_FAILED
	 *         OPERATION_FAILED}
	 **/
	public org.osid.repository.Asset createAsset(String displayName, String description, Type assetType) throws RepositoryException {
		logger.logMethod(displayName, description, assetType);
		if (displayName == null || description == null || assetType == null) {
			throw new RepositoryException(RepositoryException.NULL_ARGUMENT);
		}
		// The Id comes only from the display name, so two assets with the same display name map to
		// the same Id and the same byte store name.
		Id id = makeIdFromAssetName(displayName);
		// The byte store is created before the Asset object. If the Asset constructor then fails,
		// the store stays in the cabinet and the caller gets OPERATION_FAILED.
		createAssetFile(id);
		Record record = new Record(this, id, displayName, recordStructure);
		// no parts
 		Asset asset;
		try {
			asset = new Asset(this, id, displayName, description, cabinet, displayName, assetType, record, recordStructure);
		} catch (RepositoryException re) {
			logger.logError("cannot create asset " + displayName, re);
			throw new RepositoryException(RepositoryException.OPERATION_FAILED);
		}

		return asset;
	}


	/**
	 * Delete an Asset from this Repository.
	 * @param assetId Id of the Asset to delete
	 * @exception RepositoryException An exception with one of the
	 *         following messages indicates that the Asset cannot
	 *         be deleted: {@link RepositoryException#NULL_ARGUMENT
	 *         NULL_ARGUMENT}
	 * @exception RepositoryException An exception with one of the
	 *         following messages indicates that this Asset is not
	 *         defined for this Repository: {@link
	 *         RepositoryException#UNKNOWN_ID UNKNOWN_ID}
	 **/
	public void deleteAsset(Id assetId) throws RepositoryException {
		logger.logMethod(assetId);
		if (assetId == null) { throw new RepositoryException(RepositoryException.NULL_ARGUMENT); }

		deleteAssetFile(assetId);
	}


	/**
	 * Get the Assets in this Repository.
	 *
	 * @return an AssetIterator for the Assets in this Repository
	 * @exception RepositoryException An exception with one of the
	 *         following messages indicates that the Assets
	 *         cannot be returned: {@link
	 *         RepositoryException#OPERATION_FAILED OPERATION_FAILED}
	 **/
	public AssetIterator getAssets() throws RepositoryException {
		logger.logMethod();

		ArrayList<org.osid.repository.Asset> al = new ArrayList<org.osid.repository.Asset>();
		try {
			for(CabinetEntryIterator entries=this.cabinet.entries(); entries.hasNextCabinetEntry();) {
				org.osid.repository.Asset asset;
				try {
					CabinetEntry ce = entries.nextCabinetEntry();
					// The properties sidecar files live in the same cabinet as the asset data.
					// They are skipped so they are not listed as assets of their own.
					if (ce.getDisplayName().endsWith(".properties")) {
						continue;
					}
					asset = makeAssetFromCabinetEntry(ce);
				} catch (RepositoryException re) {
					// A single asset that cannot be built, for example one with no readable
					// sidecar or no ".asset_type", is skipped with a warning instead of failing
					// the listing. A FilingException from reading the entry is not caught here and
					// aborts the whole listing through the outer catch.
					logger.logWarning("skipping asset..");
					continue;
				}				
				al.add(asset);
			}
		} catch (FilingException fe) {
			logger.logError("cannot get entries for repository " + this.displayName, fe);
			throw new RepositoryException(RepositoryException.OPERATION_FAILED);
		}
		return new edu.mit.osidimpl.repository.shared.AssetIterator(al);
	}


	/**
	 * Get the Assets of a given Type in this Repository.
	 * @param assetType Type to find Assets of
	 * @return an AssetIterator for the Assets in this Repository
	 * @exception RepositoryException An exception with one of the
	 *         following messages indicates that the Assets cannot
	 *         be returned: {@link RepositoryException#NULL_ARGUMENT
	 *         NULL_ARGUMENT}
	 * @exception RepositoryException An exception with one of the
	 *         following messages indicates that the Assets cannot
	 *         be returned: {@link RepositoryException#OPERATION_FAILED
	 *         OPERATION_FAILED}
	 **/
	public AssetIterator getAssetsByType(Type assetType) throws RepositoryException {
		logger.logMethod(assetType);
		if (assetType == null) {
			throw new RepositoryException(RepositoryException.NULL_ARGUMENT);
		}

		ArrayList<org.osid.repository.Asset> al = new ArrayList<org.osid.repository.Asset>();

		try {
			// Built on getAssets, so assets skipped there are also missing here. Every call
			// rereads every sidecar file.
			AssetIterator ai = this.getAssets();
			while (ai.hasNextAsset()) {
				org.osid.repository.Asset asset = ai.nextAsset();
				if (asset.getAssetType().isEqual(assetType)) {
					al.add(asset);
				}
			}
		} catch (RepositoryException re) {
			logger.logError("unable to get assets", re);
			throw new RepositoryException(RepositoryException.OPERATION_FAILED);
		}

		return new edu.mit.osidimpl.repository.shared.AssetIterator(al);
	}


	/**
	 * Get the Types of the Assets in this Repository.
	 *
	 * @return a TypeIterator for the types of the Assets in this Repository
	 * @exception RepositoryException An exception with one of the
	 *         following messages indicates that the Types
	 *         cannot be returned: {@link
	 *         RepositoryException#OPERATION_FAILED OPERATION_FAILED}
	 **/
	public org.osid.shared.TypeIterator getAssetTypes() throws RepositoryException {
		logger.logMethod();

		ArrayList<Type> al = new ArrayList<Type>();
		try {
			AssetIterator ai = this.getAssets();
			while (ai.hasNextAsset()) {
				org.osid.repository.Asset asset = ai.nextAsset();
				// Duplicates are detected with equals() on the Type objects, not the isEqual()
				// comparison used in getAssetsByType.
				if (! al.contains(asset.getAssetType())) {
					al.add(asset.getAssetType());
				}
			}
		} catch (RepositoryException re) {
			logger.logError("unable to get assets", re);
			throw new RepositoryException(RepositoryException.OPERATION_FAILED);
		}
		return new edu.mit.osidimpl.repository.shared.TypeIterator(al);
	}


	/**
	 * Gets the property of the given type in this Repository.
	 *
	 * @param propertiesType Properties Type of the property to return 
	 * @return the Properties of the given type in this Repository
	 * @exception RepositoryException An exception with one of the
	 *         following messages indicates that the Properties
	 *         cannot be returned: {@link
	 *         RepositoryException#NULL_ARGUMENT NULL_ARGUMENT}
	 * @exception RepositoryException An exception with one of the
	 *         following messages indicates that the Properties
	 *         cannot be returned: {@link RepositoryException#UNKNOWN_TYPE
	 *         UNKNOWN_TYPE}
	 **/
	public org.osid.shared.Properties getPropertiesByType(Type propertiesType) throws RepositoryException {
		logger.logMethod(propertiesType);

		if (propertiesType == null) {
			throw new RepositoryException(RepositoryException.NULL_ARGUMENT);
		}
		// Only the one properties type of this Repository is recognised. Any other type gives
		// UNKNOWN_TYPE.
		if (propertiesType.isEqual(this.propertiesType)) {
			return this.properties;
		}
			
		throw new RepositoryException(RepositoryException.UNKNOWN_TYPE);
	}


	/**
	 * Gets the types of the Properties available for this Repository.
	 *
	 * @return a TypeIterator for the Types of the Properties available
	 *         for this Repository
	 **/
	public org.osid.shared.TypeIterator getPropertyTypes() throws RepositoryException {
		logger.logMethod();
		return RepositoryType.getPropertyTypes();
	}


	/**
	 * Gets the metadata for this Repository.
	 *
	 * @return the PropertiesIterator for the Properties of this Repository
	 **/
	public org.osid.shared.PropertiesIterator getProperties() throws RepositoryException {
		logger.logMethod();
		ArrayList<Properties> al = new ArrayList<Properties>();
		al.add(this.properties);
		return new edu.mit.osidimpl.repository.shared.PropertiesIterator(al);
	}


	/**
	 * Returns the RecordStructures available in this Repository.
	 *
	 * @return a RecordStructureIterator for the RecordStructures available
	 *         in this Repository
	 * @exception RepositoryException An exception with one of the
	 *         following messages indicates that the RecordStructureIterator
	 *         cannot be returned: {@link
	 *         RepositoryException#OPERATION_FAILED OPERATION_FAILED}
	 **/
	public RecordStructureIterator getRecordStructures() throws RepositoryException {
		logger.logMethod();

		ArrayList<org.osid.repository.RecordStructure> al = new ArrayList<org.osid.repository.RecordStructure>();

		// The result is the union of the record structures of the current assets. An empty cabinet
		// gives an empty iterator even though the constructor built a record structure.
		AssetIterator ai = this.getAssets();
		while (ai.hasNextAsset()) {
			RecordStructureIterator rsi = ai.nextAsset().getRecordStructures();
			while (rsi.hasNextRecordStructure()) {
				org.osid.repository.RecordStructure rs = rsi.nextRecordStructure();
				if (!al.contains(rs)) {
					al.add(rs);
				}
			}
		}
		return new edu.mit.osidimpl.repository.shared.RecordStructureIterator(al);
	}


	/**
	 * Returns the RecordStructures of the given Type in this Repository.
	 * @param recordStructureType Type of RecordStructure to return
	 * @return a RecordStructureIterator for the RecordStructures of the given
	 *         Type available in this Repository
	 * @exception RepositoryException An exception with one of the
	 *         following messages indicates that the RecordStructureIterator
	 *         cannot be returned: {@link
	 *         RepositoryException#NULL_ARGUMENT NULL_ARGUMENT},
	 *         {@link RepositoryException#OPERATION_FAILED OPERATION_FAILED}
	 **/
	public RecordStructureIterator getRecordStructuresByType(Type recordStructureType) throws RepositoryException {
		logger.logMethod(recordStructureType);
		if (recordStructureType == null) {
			throw new RepositoryException(RepositoryException.NULL_ARGUMENT);
		}

		RecordStructureIterator rsi = this.getRecordStructures();
		ArrayList<org.osid.repository.RecordStructure> al = new ArrayList<org.osid.repository.RecordStructure>();
		while (rsi.hasNextRecordStructure()) {
			org.osid.repository.RecordStructure rs = rsi.nextRecordStructure();
			if (rs.getType().isEqual(recordStructureType)) {
				al.add(rs);
			}
		}
		return new edu.mit.osidimpl.repository.shared.RecordStructureIterator(al);
	}


	/**
	 * Returns the mandatory RecordStructures in this Repository.
	 * The given Type is used as a RecordStructure Type filter.
	 *
	 * @return a RecordStructureIterator for the mandatory RecordStructures
	 *         in this Repository
	 * @exception RepositoryException An exception with one of the
	 *         following messages indicates that the
	 *         RecordStructures cannot be returned: {@link
	 *         RepositoryException#NULL_ARGUMENT NULL_ARGUMENT},
	 *         {@link RepositoryException#OPERATION_FAILED OPERATION_FAILED}
	 **/
	public RecordStructureIterator getMandatoryRecordStructures(Type assetType) throws RepositoryException {
		logger.logMethod(assetType);
 		// The asset type is matched against RecordStructure Types, so only a type that is also a
 		// record structure type returns anything.
 		return getRecordStructuresByType(assetType);
	}


	/**
	 * Returns the search types supported by this Repository.
	 * @return a TypeIterator of supported search types
	 **/
	public TypeIterator getSearchTypes() throws RepositoryException {
		logger.logMethod();
		ArrayList<Type> al = new ArrayList<Type>();
		al.add(RepositoryType.SEARCH.getType());
		return new edu.mit.osidimpl.repository.shared.TypeIterator(al);
	}


	/**
	 * Gets the Status Types available in this repository. Not supported.
	 * @return never returns
	 * @exception RepositoryException always thrown with {@link
	 *         RepositoryException#UNIMPLEMENTED UNIMPLEMENTED}
	 **/
	public TypeIterator getStatusTypes() throws RepositoryException {
		logger.logMethod("UNIMPLEMENTED");
		throw new RepositoryException(RepositoryException.UNIMPLEMENTED);		
	}


	/**
	 * Gets the Assets Status in this Repository. Not supported.
	 * @param assetId Asset Id
	 * @return never returns
	 * @exception RepositoryException always thrown with {@link
	 *         RepositoryException#UNIMPLEMENTED UNIMPLEMENTED}
	 **/
	public Type getStatus(Id assetId) throws RepositoryException {
		logger.logMethod("UNIMPLEMENTED");
		throw new RepositoryException(RepositoryException.UNIMPLEMENTED);		
	}


	/**
	 * Validate the Asset for this Repository. Not supported.
	 * @param assetId Id of the Asset
	 * @return never returns
	 * @exception RepositoryException always thrown with {@link
	 *         RepositoryException#UNIMPLEMENTED UNIMPLEMENTED}
	 **/
	public boolean validateAsset(Id assetId) throws RepositoryException {
		logger.logMethod("UNIMPLEMENTED");
		throw new RepositoryException(RepositoryException.UNIMPLEMENTED);
	}


	/**
	 * Invalidate the Asset for this Repository. Not supported.
	 * @param assetId Id of the Asset
	 * @exception RepositoryException always thrown with {@link
	 *         RepositoryException#UNIMPLEMENTED UNIMPLEMENTED}
	 **/
	public void invalidateAsset(Id assetId) throws RepositoryException {
		logger.logMethod("UNIMPLEMENTED");
		throw new RepositoryException(RepositoryException.UNIMPLEMENTED);
	}


	/**
	 * Gets an Asset from this Repository.
	 * @param assetId Id of the Asset
	 * @return the Asset defined by the provided Id
	 * @exception RepositoryException An exception with one of the
	 *         following messages indicates that Asset cannot be
	 *         returned: {@link RepositoryException#NULL_ARGUMENT
	 *         NULL_ARGUMENT}, {@link RepositoryException#OPERATION_FAILED
	 *         OPERATION_FAILED}, {@link RepositoryException#UNKNOWN_ID
	 *         UNKNOWN_ID}
	 **/
	public org.osid.repository.Asset getAsset(Id assetId) throws RepositoryException {
		logger.logMethod(assetId);
		if (assetId == null) {
			throw new RepositoryException(RepositoryException.NULL_ARGUMENT);
		}

		CabinetEntry entry;
		try {
			// Any FilingException from the lookup is reported as UNKNOWN_ID, not OPERATION_FAILED.
			entry = this.cabinet.getCabinetEntryById(assetId);
		} catch (FilingException fe) {
			// The cabinet lookup failure is logged as a warning, because it is reported to the
			// caller as an unknown Id.
			logger.logWarning("cannot get entry for repository " + this.displayName, fe);
			throw new RepositoryException(RepositoryException.UNKNOWN_ID);
		}
		return makeAssetFromCabinetEntry(entry);
	}


	/**
	 * Gets the asset corresponding to this id for the given date.
	 * Not supported.
	 * @param assetId Id of the Asset
	 * @param date Date of the version of the asset with the given id
	 * @return never returns
	 * @exception RepositoryException always thrown with {@link
	 *         RepositoryException#UNIMPLEMENTED UNIMPLEMENTED}
	 **/
	public org.osid.repository.Asset getAssetByDate(Id assetId, long date) throws RepositoryException {
		logger.logMethod("UNIMPLEMENTED");
		throw new RepositoryException(RepositoryException.UNIMPLEMENTED);
	}


	/**
	 * Gets the dates for which this asset has been updated.
	 * Not supported.
	 * @param assetId the Id of the asset from which dates are returned
	 * @return never returns
	 * @exception RepositoryException always thrown with {@link
	 *         RepositoryException#UNIMPLEMENTED UNIMPLEMENTED}
	 **/
	public LongValueIterator getAssetDates(Id assetId) throws RepositoryException {
		logger.logMethod("UNIMPLEMENTED");
		throw new RepositoryException(RepositoryException.UNIMPLEMENTED);
	}


	/**
	 * Search this Repository using the given pattern and search Type.
	 * @param searchCriteria a wildcard pattern matched against the asset property values
	 * @param searchType Type of search
	 * @param searchProperties Properties that must match the asset properties
	 * @return an AssetIterator for the matching Assets
	 * @exception RepositoryException An exception with one of the
	 *         following messages indicates that Assets cannot be
	 *         searched: {@link RepositoryException#NULL_ARGUMENT
	 *         NULL_ARGUMENT}, {@link
	 *         RepositoryException#OPERATION_FAILED
	 *         OPERATION_FAILED}, {@link
	 *         RepositoryException#UNKNOWN_TYPE
	 *         UNKNOWN_TYPE}
	 **/
	public AssetIterator getAssetsBySearch(Serializable searchCriteria, Type searchType, Properties searchProperties) throws RepositoryException {
		logger.logMethod(searchCriteria, searchType, searchProperties);
		if (searchType == null) {
			throw new RepositoryException(RepositoryException.NULL_ARGUMENT);
		}
		// RepositoryType.SEARCH is the only search type accepted.
		if (! searchType.isEqual(RepositoryType.SEARCH.getType())) {
			throw new RepositoryException(RepositoryException.UNKNOWN_TYPE);
		}

		ArrayList<org.osid.repository.Asset> al = new ArrayList<org.osid.repository.Asset>();
		try {
			for(CabinetEntryIterator entries=this.cabinet.entries(); entries.hasNextCabinetEntry();) {
				CabinetEntry entry = entries.nextCabinetEntry();
				if (entry.getDisplayName().endsWith(".properties")) {
					continue;	// ignore property files directly
				}
				String path;
				try {
					path = entry.getId().getIdString();
				} catch (SharedException se) {
					throw new RepositoryException(RepositoryException.OPERATION_FAILED);
				}
				// Entry Ids may carry a "file:" prefix. It is stripped (5 characters) to get a
				// filesystem path, so "file:/data/repo/notes" reads its sidecar from
				// "/data/repo/notes.properties".
				if (path.startsWith("file:")) {
					path = path.substring(5);
				}
				
				// load properties file into a java Properties object
				java.util.Properties properties = new java.util.Properties();
				try (FileInputStream fis = new FileInputStream(new File(path + ".properties"))) {
					properties.load(fis);
				 } catch (IOException ie) {
					System.err.println(ie.getMessage());
					logger.logError("unable to load asset data for " + path, ie);
					// Unlike getAssets, one missing or unreadable sidecar aborts the whole search
					// with OPERATION_FAILED.
					throw new RepositoryException(RepositoryException.OPERATION_FAILED);
				 }
				// match any properties in searchProperties
				if (! matchProperties(searchProperties, properties)) {
					continue;
				}					
				// match the searchCriteria pattern against the property values
				if (! searchProperties((String) searchCriteria, properties)) {
					continue;
				}

				// add this asset
				org.osid.repository.Asset asset = makeAssetFromCabinetEntry(entry);
				al.add(asset);
			}
		} catch (FilingException fe) {
			logger.logError("cannot get entries for repository " + displayName, fe);
			throw new RepositoryException(RepositoryException.OPERATION_FAILED);
		}
		return new edu.mit.osidimpl.repository.shared.AssetIterator(al);
	}

	
	/**
	 * Returns an Id for a copy of the given asset. No data is copied.
	 * 
	 * @param asset the asset to copy to this repository
	 * @return the asset's Id with " copy" appended
	 * @exception RepositoryException An exception with one of the
	 *         following messages indicates that the copy cannot be
	 *         completed: {@link RepositoryException#NULL_ARGUMENT
	 *         NULL_ARGUMENT}, {@link RepositoryException#OPERATION_FAILED
	 *         OPERATION_FAILED}
	 **/
	public org.osid.shared.Id copyAsset(org.osid.repository.Asset asset) throws RepositoryException {
		logger.logMethod(asset);
		if (asset == null) {
			throw new RepositoryException(RepositoryException.NULL_ARGUMENT);
		}

		String idStr;
		try {
			idStr = asset.getId().getIdString();
		} catch (SharedException se) {
			logger.logError("cannot get id for asset", se);
			throw new RepositoryException(RepositoryException.OPERATION_FAILED);
		}

		// For an asset Id "file:/data/repo/notes" this returns "file:/data/repo/notes copy".
		// Nothing is created in the cabinet.
		idStr = idStr + " copy";
			
		return new edu.mit.osidimpl.repository.shared.Id(idStr);
	}


	/**
	 * Is versioning enabled for this repository?
	 *
	 *
	 * @return always false, versioning is not supported
	 **/
	public boolean supportsVersioning() throws RepositoryException {
		logger.logMethod();
		return false;
	}

	/**
	 * Is update enabled for this repository?
	 *
	 * @return always true
	 **/
	public boolean supportsUpdate() throws RepositoryException {
		logger.logMethod();
		return true;
	}


	// ----------------------------- private ----------------------------- //


	private Id makeIdFromAssetName(String name) {
		// Asset Ids are the cabinet's Id string plus "/" plus the asset name. For a cabinet Id
		// "file:/data/repo" and name "notes" the Id is "file:/data/repo/notes".
		String id = path + "/" + name;
		return new edu.mit.osidimpl.repository.shared.Id(id);
	}


	private void createAssetFile(Id id) throws RepositoryException {
		String name = getFilenameFromId(id);
		try {
			this.cabinet.createByteStore(name);
		} catch (FilingException fe) {
			logger.logWarning(name + " cannot be created", fe);
			throw new RepositoryException(RepositoryException.OPERATION_FAILED);
		}
	}


	private void deleteAssetFile(Id id) throws RepositoryException {
		String name = getFilenameFromId(id);
		CabinetEntry entry;
		try {
			entry = this.cabinet.getCabinetEntryByName(name);
		} catch (FilingException fe) {
			logger.logWarning("cannot getfile entry for " + name, fe);
			throw new RepositoryException(RepositoryException.UNKNOWN_ID);
		}
		try {
			this.rm.filingMgr.delete(entry.getId());
		} catch (FilingException fe) {
			logger.logWarning("cannot delete " + name, fe);
			throw new RepositoryException(RepositoryException.OPERATION_FAILED);
		}

		// Each asset is stored as two cabinet entries, the data entry and a sibling
		// "<name>.properties" entry, and both are removed here, data first. If the data delete
		// succeeds but the properties entry cannot be found, the data entry is already gone when
		// UNKNOWN_ID is thrown.
		name = name + ".properties";
		try {
			entry = this.cabinet.getCabinetEntryByName(name);
		} catch (FilingException fe) {
			logger.logWarning("cannot getfile entry for " + name, fe);
			throw new RepositoryException(RepositoryException.UNKNOWN_ID);
		}
		try {
			this.rm.filingMgr.delete(entry.getId());
		} catch (FilingException fe) {
			logger.logWarning("cannot delete " + name, fe);
			throw new RepositoryException(RepositoryException.OPERATION_FAILED);
		}
	}


	private String getFilenameFromId(Id id) {
		if (id == null) {
			return null;
		}
		String path;
		try {
			path = id.getIdString();
		} catch (SharedException se) {
			logger.logError("cannot get string from id");
			return null;
		}
		// Returns null when the id is null, its string cannot be read, or it contains no '/'.
		// For "file:/data/repo/notes" the result is "notes".
		int pos = path.lastIndexOf('/');
		if (pos == -1) {
			logger.logError("don't understand" + path);
			return null;
		}
		// The substring starts after the '/', so the returned name is the asset's name alone.
		return path.substring(pos + 1);
	}



	private org.osid.repository.Asset makeAssetFromCabinetEntry(CabinetEntry entry) throws RepositoryException {
		String entryName;
		Id entryId;
		try {
			entryName = entry.getDisplayName();
			entryId = entry.getId();
		} catch (FilingException fe) {
			logger.logError("cannot get entries for repository " + this.displayName, fe);
			throw new RepositoryException(RepositoryException.OPERATION_FAILED);
		}

		String path;
		try {
			path = entryId.getIdString();
		} catch (SharedException se) {
			// Without a readable Id string there is no path to the sidecar file, so the asset
			// cannot be built.
			throw new RepositoryException(RepositoryException.OPERATION_FAILED);
		}
		if (path.startsWith("file:")) {
			path = path.substring(5);
		}

		// load properties file into a java Properties object
		java.util.Properties properties = new java.util.Properties();
		try (FileInputStream fis = new FileInputStream(new File(path + ".properties"))) {
			properties.load(fis);
		 } catch (IOException ie) {
			System.err.println(ie.getMessage());
			logger.logWarning("unable to load asset data for " + path, ie);
			throw new RepositoryException(RepositoryException.OPERATION_FAILED);
		 }

		// The record takes the entry's Id and name and is filled from the sidecar properties
		// before the asset type is checked.
		Record record = new Record(this, entryId, entryName, recordStructure);
		addPropertiesToRecord(record, properties);

		// get type
		String typeStr = properties.getProperty(".asset_type");
		if (typeStr == null) {
			logger.logError("no Type available for " + path);
			throw new RepositoryException(RepositoryException.OPERATION_FAILED);
		}
		Type assetType = OsidTypeRegistry.makeType(typeStr);
		
		org.osid.repository.Asset asset;
		try {
			// Assets built from entries take this Repository's description and the entry's parent
			// cabinet.
			asset = new Asset(this, entryId, entryName, description, entry.getParent(), entryName, assetType, record, recordStructure);
		} catch (RepositoryException re) {
			logger.logError("cannot create asset " + displayName, re);
			throw new RepositoryException(RepositoryException.OPERATION_FAILED);
		} catch (FilingException fe) {
			logger.logError("cannot access parent cabinet for " + entryName, fe);
			throw new RepositoryException(RepositoryException.OPERATION_FAILED);
		}

		return asset;
	}


	private void addPropertiesToRecord(org.osid.repository.Record record, java.util.Properties properties) {
		for(Enumeration propertyNames=properties.propertyNames(); propertyNames.hasMoreElements();) {
			String name = (String) propertyNames.nextElement();
			// Keys starting with "." are reserved, such as ".asset_type", and never become parts.
			if (name.startsWith(".")) {	// don't add reserved properties
				continue;
			}
			try {
				org.osid.repository.Part part;
				// Each other property becomes a part whose Id and display name are the key and
				// whose value is the property value. A part that fails is logged and the remaining
				// properties are still added.
				part = record.createPart(new edu.mit.osidimpl.repository.shared.Id(name), properties.getProperty(name));
				part.updateDisplayName(name);
			} catch (RepositoryException re) {
				logger.logError("cannot update displayName " + name, re);
			}
		}
		
	}


	private boolean matchProperties(Properties searchProperties, java.util.Properties properties) {
		if (searchProperties == null) {
			return true;	// no property filters
		}
		try {
			for(ObjectIterator oi = searchProperties.getKeys(); oi.hasNextObject(); ) {
				String name = (String) oi.nextObject();
				String value = (String) searchProperties.getProperty(name);
				// Search keys with a null value are ignored. A key the asset lacks gives
				// getProperty null, and equalsIgnoreCase(null) is false, so the asset is rejected.
				// With no search keys every asset matches, and a SharedException counts as no
				// match.
				if (value == null) {
					continue;
				}
				if (! value.equalsIgnoreCase(properties.getProperty(name))) {
					return false;	// didn't match case-insensitive match
				}
			}
		} catch (SharedException se) {
			return false;
		}
		return true;
	}


	private boolean searchProperties(String query, java.util.Properties properties) {
		for (Iterator itr = properties.values().iterator(); itr.hasNext();) {
			String value = (String) itr.next();
			// Returns on the first value the pattern matches. An asset with no properties never
			// matches.
			if (Wildcard.matchesIgnoreCase( query, value)) {
				return true;
			}
		}
		return false;
	}

}
