package edu.mit.osidimpl.manager;

import java.util.Properties;

import org.osid.OsidContext;
import org.osid.OsidException;

/**
 * The OsidManager part that a host calls, shared by the managers of this project. A host assigns
 * the context and then the configuration, after which the manager initializes itself. A setting
 * that the configuration lacks cascades to the system property of the same name.
 */
public abstract class OsidManagerWithCascadingPropertiesAndLogging implements org.osid.OsidManager {
	private OsidContext context;
	private Properties configuration = new Properties();
	private OsidLogger logger = new OsidLogger(getClass());

	/**
	 * Sets this manager up once its configuration is assigned.
	 * @throws OsidException if the manager cannot start
	 */
	public abstract void initialize() throws OsidException;

	public OsidContext getOsidContext() throws OsidException {
		return context;
	}

	public void assignOsidContext(OsidContext context) throws OsidException {
		this.context = context;
	}

	public void assignConfiguration(Properties configuration) throws OsidException {
		if (configuration != null) {
			this.configuration = configuration;
		}
		initialize();
	}

	public void osidVersion_2_0() throws OsidException {
	}

	protected OsidLogger getLogger() {
		return logger;
	}

	/**
	 * @param name the name of a setting
	 * @return the assigned configuration's value, else the system property's, else null
	 */
	protected String getConfiguration(String name) {
		String value = configuration.getProperty(name);
		if (value == null) {
			value = System.getProperty(name);
		}
		return value;
	}
}
