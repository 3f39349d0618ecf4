package edu.mit.osidimpl.agent.unix;

import edu.mit.osidimpl.agent.shared.AgentProperty;
import edu.mit.osidimpl.agent.shared.AgentType;
import edu.mit.osidimpl.manager.OsidLogger;
import edu.mit.osidutil.contrivance.PasswdEntry;

import java.util.Vector;

import org.osid.agent.AgentException;
import org.osid.shared.Id;
import org.osid.shared.Properties;
import org.osid.shared.PropertiesIterator;
import org.osid.shared.SharedException;
import org.osid.shared.Type;
import org.osid.shared.TypeIterator;

/**
 *Agent that loads from the unix passwd database
 */
public class Agent implements org.osid.agent.Agent {
	private String displayName;
	private Id id = null;
	private Type type;
	private Properties properties;
	private AgentManager manager;
	private OsidLogger logger;
	
	/**
	 * Agent from a unique id, display name, and properties found about this Agent
	 * @param manager the managr that generated this Agent
	 * @param id the Id of this Agent
	 * @param display name for this Agent
	 * @param properties of this Agent
	 * @throws AgentException
	 */
	public Agent(AgentManager manager, Id id, String displayName, Properties properties) throws AgentException {
		this.manager = manager;
		logger = manager.logger;
		this.id = id;
		this.displayName = this.manager.makeUsername(displayName);
		this.type = AgentType.DEFAULT.getType();
		this.properties = properties;
	}
	
	/**
	 * get name for user interface purposes
	 * @return display name
	 * @throws AgentException
	 */
	public String getDisplayName()
		throws AgentException
	{
		logger.logDebug("getDisplayName()");
		return displayName;
	}
	
	/**
	 * get unique identifier
	 * @return id
	 * @throws AgentException
	 */
	public Id getId()
		throws AgentException
	{
		logger.logDebug("getId()");
		return id;
	}
	
	/**
	 * get required for SPI
	 * @return type
	 * @throws AgentException
	 */
	public Type getType()
		throws AgentException
	{
		logger.logDebug("getType()");
		return type;
	}
	
	/**
	 * get properties by type(not implemented)
	 * @param propertiesType what type of properties to get (not used)
	 * @return all Properties
	 * @throws AgentException
	 */
	public Properties getPropertiesByType(Type propertiesType)
		throws AgentException
	{
		logger.logDebug("getPropertiesByType(" + logger.typeToString(propertiesType)  + ")");
		return properties;
	}
	
	/**
	 * get property types
	 * @return the Agent property types
	 */
	public TypeIterator getPropertyTypes()
		throws AgentException
	{
		logger.logDebug("getPropertyTypes()");
		try {
			return AgentType.getPropertyTypes();
		} catch (SharedException se) {
			logger.logError("unable to getPropertyTypes", se);
			throw new AgentException("Operation failed ");
		}
	}
	
	/**
	 * get all properties of this Agent
	 * @return properties
	 * @throws AgentException
	 */
	public PropertiesIterator getProperties()
		throws AgentException
	{
		logger.logDebug("getProperties()");
		Vector vector = new Vector();
		vector.add(properties);
		try {
			return new edu.mit.osidimpl.agent.shared.PropertiesIterator(vector);
		} catch (SharedException se) {
			logger.logError("unable to create PropertiesIterator", se);
			throw new AgentException("Operation failed ");
		}
	}
	
	/**
	 * parse back out the unix info from these properties
	 * @return a complete PasswdEntry, or null if username or uid are missing
	 */
	PasswdEntry getPasswdEntry() {
		
		//set defaults before doing anything
		int uid = -1;
		String name = "";
		String nick = "";
		String passwd = "*";
		int gid = 100;
		String dir = "/dev/null";
		String shell = "/dev/null";
		String office = "";
		String wPhone = "";
		String hPhone = "";
		String user;
		
		try {
			user = parseUser((String) properties.getProperty(AgentProperty.AGENT_PRINCIPALNAME_PROPERTY.makeInstanceId(0)));
			uid = parseUid((String) properties.getProperty(AgentProperty.OBJECT_ID_PROPERTY.makeInstanceId(0)));
		}catch (SharedException se) {
			logger.logWarning("unable to get username and uid", se);
			return null;
		}
		
		
		//these may or may not be specified
		try {
			name = (String) properties.getProperty(AgentProperty.AGENT_NAMEFULL_PROPERTY.makeInstanceId(0));
		} catch (SharedException se) {
			//do nothing
		}
		try {
			nick = (String) properties.getProperty(AgentProperty.AGENT_NAMEAPPELLATIVE_PROPERTY.makeInstanceId(0));
		} catch (SharedException se) {
			//do nothing
		}
		
		
		
		//NOTE: this only does the campus mailstop by default
		for (int i = 1;; i++) {
			try {
				String aType = (String) properties.getProperty(AgentProperty.AGENT_ADDRESSTYPE_PROPERTY.makeInstanceId(i));
				//if no more values, break out
				if (aType == null) break;
				//if campus address, get mailstop
				if (aType.equals(AgentProperty.PERSON_ADDRESSTYPECAMPUS_VALUE.getQualifiedId())) {
					office = (String) properties.getProperty(AgentProperty.AGENT_ADDRESSMAILSTOP_PROPERTY.makeInstanceId(i));
				}
			} catch (SharedException se) {
				//means no more, fall out of loop
				break;
			}
			
		}
		
		//NOTE: this only does HOME and WORK
		for (int i = 1;; i++) {
			try {
				String cType = (String) properties.getProperty(AgentProperty.AGENT_CONTACTTYPE_PROPERTY.makeInstanceId(i));
				String cLoc = (String) properties.getProperty(AgentProperty.AGENT_CONTACTLOCATION_PROPERTY.makeInstanceId(i));
				if (cType == null) break;
				if (cLoc == null) continue;
				if (cType.equals(AgentProperty.PERSON_CONTACTTYPEPHONE_VALUE.getQualifiedId()) && cLoc.equals(AgentProperty.PERSON_CONTACTLOCATIONHOME_VALUE.getQualifiedId())) {
					hPhone = (String) properties.getProperty(AgentProperty.AGENT_CONTACTADDRESS_PROPERTY.makeInstanceId(i));
				}
				if (cType.equals(AgentProperty.PERSON_CONTACTTYPEPHONE_VALUE.getQualifiedId()) && cLoc.equals(AgentProperty.PERSON_CONTACTLOCATIONWORK_VALUE.getQualifiedId())) {
					wPhone = (String) properties.getProperty(AgentProperty.AGENT_CONTACTADDRESS_PROPERTY.makeInstanceId(i));
				}
			} catch (SharedException se) {
				//means no more, fall out of loop
				break;
			}
			
		}
		
		if (user == null || uid < 0) {
			return null;
		}
		return new PasswdEntry(user, passwd, uid, gid, name, nick, office, wPhone, hPhone, dir, shell);
	}
	
	private String parseUser(String principal) {
		if (principal == null) return null;
		String tokens[] = principal.split("@");
		return tokens[0];
	}
	
	private int parseUid(String id) {
		if (id == null) return -1;
		String tokens[] = id.split(manager.id_prefix + ".");
		if (tokens.length != 2) {
			logger.logError("unable to parse id");
			return -1;
		}
		try {
			String t2[] = tokens[1].split("@");
			return Integer.parseInt(t2[0]);
		} catch (NumberFormatException nfe) {
			logger.logError("unable to parse uid from" + id, nfe);
			return -1;
		}
	}
}
