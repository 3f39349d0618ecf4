package edu.mit.osidimpl.repository.file;

import edu.mit.osidimpl.manager.OsidLogger;
import edu.mit.osidimpl.manager.OsidManagerWithCascadingPropertiesAndLogging;
import edu.mit.osidimpl.repository.shared.RepositoryType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.osid.OsidException;
import org.osid.filing.Cabinet;
import org.osid.filing.CabinetEntry;
import org.osid.filing.FilingManager;
import org.osid.repository.RepositoryException;
import org.osid.repository.RepositoryIterator;
import org.osid.shared.Id;
import org.osid.shared.SharedException;

/**
 * The Repository of one directory, opened as a filing Cabinet.
 *
 * Setting: directory_root, the directory.
 */
public class RepositoryManager extends OsidManagerWithCascadingPropertiesAndLogging implements org.osid.repository.RepositoryManager {
	OsidLogger logger;
	FilingManager filingMgr;
	private Repository repository;

	/**
	 * initializes this object upon startup from its configuration
	 * @throws OsidException
	 */
	public void initialize() throws OsidException {
		logger = getLogger();
		String root = getConfiguration("directory_root");
		if (root == null) {
			logger.logError("no directory_root");
			throw new RepositoryException(RepositoryException.OPERATION_FAILED);
		}
		filingMgr = new stubs.filing.LocalFilingManager();
		CabinetEntry entry = filingMgr.getCabinetEntry(new edu.mit.osidimpl.shared.Id("file:" + new File(root).getAbsolutePath()));
		if (!(entry instanceof Cabinet)) {
			logger.logError(root + " is not a directory");
			throw new RepositoryException(RepositoryException.OPERATION_FAILED);
		}
		HashMap map = new HashMap();
		map.put("directory_root", root);
		repository = new Repository(this, entry.getId(), RepositoryType.DEFAULT.getType(), entry.getDisplayName(),
				"Files in " + root, new edu.mit.osidimpl.shared.Properties(map), (Cabinet) entry);
	}

	/**
	 * Get the Repositories of this manager: the one of its directory.
	 */
	public RepositoryIterator getRepositories() throws RepositoryException {
		logger.logMethod();
		ArrayList al = new ArrayList();
		al.add(repository);
		return new edu.mit.osidimpl.repository.shared.RepositoryIterator(al);
	}

	/**
	 * Get the Repository of an Id.
	 * @exception RepositoryException {@link RepositoryException#UNKNOWN_ID UNKNOWN_ID} if it is
	 *         not the Repository of this manager's directory
	 */
	public org.osid.repository.Repository getRepository(Id repositoryId) throws RepositoryException {
		logger.logMethod(repositoryId);
		if (repositoryId == null) {
			throw new RepositoryException(RepositoryException.NULL_ARGUMENT);
		}
		try {
			if (repositoryId.isEqual(repository.getId())) {
				return repository;
			}
		} catch (SharedException se) {
			logger.logError("cannot compare ids", se);
		}
		throw new RepositoryException(RepositoryException.UNKNOWN_ID);
	}
}
