/*
 * Backs one Asset with two byte stores in a filing cabinet: the store named by name holds the
 * data, and name + ".properties" holds the asset type. The constructor creates the properties
 * store only when looking it up fails, so an existing one is never overwritten. Each public method
 * logs the call first. getPartValue searches the single record's parts, getContent reads the whole
 * data store into memory, and updateContent writes either raw bytes or the drained bytes of a
 * stream.
 */
package edu.mit.osidimpl.repository.file;

import com.harvestroad.osidimpl.repository.hive.publish.SerializableInputStream;

import edu.mit.osidimpl.manager.OsidLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.osid.filing.ByteStore;
import org.osid.filing.Cabinet;
import org.osid.filing.FilingException;
import org.osid.repository.PartIterator;
import org.osid.repository.RecordIterator;
import org.osid.repository.RecordStructureIterator;
import org.osid.repository.RepositoryException;
import org.osid.shared.Id;
import org.osid.shared.SharedException;
import org.osid.shared.Type;

/**
 * An Asset of a Repository. The cabinet's byte store of its name holds its data; the
 * "name.properties" byte store beside it holds its type (".asset_type", as
 * "authority/domain/keyword") and its parts. An Asset whose properties are not there yet writes
 * them.
 */
public class Asset implements org.osid.repository.Asset {
	private Repository repository;
	private Id id;
	private String displayName;
	private String description;
	private Cabinet cabinet;
	private String name;
	private Type assetType;
	private Record record;
	private RecordStructure recordStructure;
	private OsidLogger logger;

	public Asset(Repository repository, Id id, String displayName, String description, Cabinet cabinet, String name, Type assetType, Record record, RecordStructure recordStructure) throws RepositoryException {
		this.repository = repository;
		this.id = id;
		this.displayName = displayName;
		this.description = description;
		this.cabinet = cabinet;
		this.name = name;
		this.assetType = assetType;
		this.record = record;
		this.recordStructure = recordStructure;
		// The logger comes from the repository, so a null repository fails here with a
		// NullPointerException before any file is touched.
		this.logger = repository.logger;

		try {
			// The lookup serves only as an existence check, and any FilingException is treated as
			// "not there yet".
			cabinet.getCabinetEntryByName(name + ".properties");
		} catch (FilingException fe) {
			java.util.Properties properties = new java.util.Properties();
			// For example, a type with authority "mit.edu", domain "repository" and keyword "file
			// repository" is stored as "mit.edu/repository/file repository".
			properties.setProperty(".asset_type", assetType.getAuthority() + "/" + assetType.getDomain() + "/" + assetType.getKeyword());
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Properties.store writes displayName as a "#" comment line at the top of the
				// file, ahead of the date line and the entries.
				properties.store(out, displayName);
				cabinet.createByteStore(name + ".properties").write(out.toByteArray());
			} catch (IOException | FilingException e) {
				logger.logError("cannot write the properties of " + name, e);
				// When the properties cannot be written, the constructor throws, so no Asset is
				// created.
				throw new RepositoryException(RepositoryException.OPERATION_FAILED);
			}
		}
	}

	public Id getId() throws RepositoryException {
		logger.logMethod();
		return id;
	}

	public String getDisplayName() throws RepositoryException {
		logger.logMethod();
		return displayName;
	}

	public Type getAssetType() throws RepositoryException {
		logger.logMethod();
		return assetType;
	}

	public RecordIterator getRecords() throws RepositoryException {
		logger.logMethod();
		ArrayList al = new ArrayList();
		// Each asset has exactly one record, so the iterator always yields one element, and that
		// element is null if a null record was passed in.
		al.add(record);
		return new edu.mit.osidimpl.repository.shared.RecordIterator(al);
	}

	public RecordStructureIterator getRecordStructures() throws RepositoryException {
		logger.logMethod();
		ArrayList al = new ArrayList();
		al.add(recordStructure);
		return new edu.mit.osidimpl.repository.shared.RecordStructureIterator(al);
	}

	/**
	 * Get the value of a part of this Asset's record.
	 * @return the value, or null if the record has no part of that Id
	 */
	public Serializable getPartValue(Id partStructureId) throws RepositoryException {
		logger.logMethod(partStructureId);
		try {
			// The search is linear, and the first part with a matching Id wins; a later part that
			// Record.createPart added with the same Id is never returned.
			for (PartIterator pi = record.getParts(); pi.hasNextPart();) {
				org.osid.repository.Part part = pi.nextPart();
				// isEqual may throw a SharedException, which is turned into OPERATION_FAILED
				// below.
				if (part.getId().isEqual(partStructureId)) {
					return part.getValue();
				}
			}
		} catch (SharedException se) {
			logger.logError("cannot compare part ids", se);
			throw new RepositoryException(RepositoryException.OPERATION_FAILED);
		}
		return null;
	}

	/**
	 * Get this Asset's data.
	 * @return a SerializableInputStream of the data
	 */
	public Serializable getContent() throws RepositoryException {
		logger.logMethod();
		try {
			ByteStore store = (ByteStore) cabinet.getCabinetEntryByName(name);
			// The whole store is read into one byte array, so memory use grows with the asset's
			// size.
			return new SerializableInputStream(new ByteArrayInputStream(store.read()));
		} catch (FilingException | IOException e) {
			logger.logError("cannot read " + name, e);
			throw new RepositoryException(RepositoryException.OPERATION_FAILED);
		}
	}

	/**
	 * Replace this Asset's data.
	 * @param content a byte[] or a SerializableInputStream
	 */
	public void updateContent(Serializable content) throws RepositoryException {
		logger.logMethod(content);
		if (content == null) {
			throw new RepositoryException(RepositoryException.NULL_ARGUMENT);
		}
		try {
			byte[] data;
			// For example, a SerializableInputStream is drained into bytes and a byte[] is used as
			// it is. Any other Serializable, such as a String, fails the cast and ends as
			// OPERATION_FAILED.
			if (content instanceof SerializableInputStream) {
				data = ((SerializableInputStream) content).getInputStream().readAllBytes();
			} else {
				data = (byte[]) content;
			}
			((ByteStore) cabinet.getCabinetEntryByName(name)).write(data);
		} catch (FilingException | IOException | ClassCastException e) {
			logger.logError("cannot write " + name, e);
			throw new RepositoryException(RepositoryException.OPERATION_FAILED);
		}
	}
}
