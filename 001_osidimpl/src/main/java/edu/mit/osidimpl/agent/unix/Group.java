package edu.mit.osidimpl.agent.unix;

import edu.mit.osidimpl.agent.shared.GroupType;
import edu.mit.osidimpl.manager.OsidLogger;
import edu.mit.osidutil.contrivance.GroupEntry;

import java.util.Vector;

import org.osid.agent.AgentException;
import org.osid.agent.AgentIterator;
import org.osid.shared.Id;
import org.osid.shared.Properties;
import org.osid.shared.PropertiesIterator;
import org.osid.shared.SharedException;
import org.osid.shared.Type;
import org.osid.shared.TypeIterator;

public class Group implements org.osid.agent.Group {
	private String displayName;
	private Id id = null;
	private Type type;
	private Properties properties;
	private AgentManager manager;
	private OsidLogger logger;
	
	public Group(AgentManager manager, Id id, String displayName, Properties properties) throws AgentException {
		this.manager = manager;
		logger = manager.logger;
		this.id = id;
		this.displayName = displayName;
		this.type = GroupType.DEFAULT.getType();
		this.properties = properties;
	}
	
	public Group(AgentManager manager, GroupEntry entry) throws AgentException {
		this.manager = manager;
		logger = manager.logger;
		if (entry == null) {
			logger.logDebug("null entry");
			throw new AgentException("Null argument");
		}
		this.id = manager.makeId(entry.getGid());
		this.displayName = entry.getName();
		this.type = GroupType.DEFAULT.getType();
		this.properties = manager.makeGroupProperties(entry);
	}
	
	/**
	 * update the description of the Group (not supported, does nothing)
	 * @param description the new description (ignored)
	 * @throws AgentException
	 */
	public void updateDescription(String description) throws AgentException {
		
	}
	
	/**
	 * get full name of the Group
	 * @return description
	 * @throws AgentException
	 */
	public String getDescription() throws AgentException {
		return displayName;
	}
	
	/**
	 * get unique identifier for this Group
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
	 * get short name the user sees for the Group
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
	 * get type of this Group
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
	 * add an Agent or Group to this group (only logs the request)
	 * @param memberOrGroup Agent or Group to add
	 * @throws AgentException
	 */
	public void add(org.osid.agent.Agent memberOrGroup) throws AgentException {
		if (memberOrGroup == null) {
			logger.logDebug("add(null)");
			throw new AgentException("Null argument");
		}
		logger.logDebug("add(" + memberOrGroup.getDisplayName() + ")");
	}
	
	/**
	 * remove an Agent or Group from this group (only logs the request)
	 * @param memberOrGroup Agent or Group to remove
	 * @throws AgentException
	 */
	public void remove(org.osid.agent.Agent memberOrGroup) throws AgentException {
		if (memberOrGroup == null) {
			logger.logDebug("remove(null)");
			throw new AgentException("Null argument");
		}
		logger.logDebug("remove(" + memberOrGroup.getDisplayName() + ")");
	}
	
	/**
	 * get all members of this group (not implemented, always empty)
	 * @param include members in subgroups
	 * @return an AgentIterator of members and Groups
	 */
	public AgentIterator getMembers(boolean includeSubgroups) throws AgentException {
		logger.logDebug("getMembers(" + includeSubgroups + ")");
		return new edu.mit.osidimpl.agent.shared.AgentIterator(new Vector());
	}
	
	/**
	 * get all member groups of this group (not implemented, always empty)
	 * @param if true include subgroups
	 * @return AgentIterator
	 * @throws AgentException
	 */
	public AgentIterator getGroups(boolean includeSubgroups) throws AgentException {
		return new edu.mit.osidimpl.agent.shared.AgentIterator(new Vector());
	}
	
	/**
	 * is an Agent or nested group member of this group
	 * @param searchSubgroups if true search subgroups as well
	 * @return true if found, else false
	 * @throws AgentException
	 */
	public boolean contains(org.osid.agent.Agent memberOrGroup, boolean searchSubgroups) throws AgentException {
		if (memberOrGroup == null) {
			logger.logDebug("contains(null, " + searchSubgroups + ")");
			throw new AgentException("Null argument");
		}
		edu.mit.osidimpl.agent.shared.AgentIterator ai = new edu.mit.osidimpl.agent.shared.AgentIterator(new Vector());
		try {
			while(ai.hasNextAgent()){
				org.osid.agent.Agent agent = ai.nextAgent();
				if (agent.getId().isEqual(memberOrGroup.getId())) {
					return true;
				}
			}
		} catch (AgentException ae) {
			logger.logError("error in traversing agents: " + ae.getMessage());
			throw new AgentException("Operation failed ");
		} catch (SharedException se) {
			logger.logError("error in traversing agents: " + se.getMessage());
			throw new AgentException("Operation failed ");
		}
		return false;
	}
	
	/**
	 * get properties by Type[not implemented yet]
	 * @param the type of properties to get (not used)
	 * @throws AgentException
	 */
	public Properties getPropertiesByType(Type propertiesType)
		throws AgentException
	{
		logger.logDebug("getPropertiesByType()");
		return properties;
	}
	
	/**
	 * get types of properties for this group
	 * @return TypeIterator with all apropriate types
	 * @throws AgentException
	 */
	public TypeIterator getPropertyTypes()
		throws AgentException
	{
		logger.logDebug("getPropertyTypes()");
		try {
			return GroupType.getPropertyTypes();
		} catch (SharedException se) {
			logger.logError("unable to get property types: " + se.getMessage());
			throw new AgentException("Operation failed ");
		}
	}
	
	/**
	 * get all properties for this group
	 * @return PropertiesIterator with all apropriate types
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
			logger.logError("unable to create PropertiesIterator: " + se.getMessage());
			throw new AgentException("Operation failed ");
		}
	}
	
	/**
	 * create a GrpoupEntry based on available group info
	 * @return the generated GroupEntry
	 */
	GroupEntry getGroupEntry() {
		String idstr;
		try {
			idstr = id.getIdString();
		} catch (SharedException se) {
			logger.logError("unable to get id: " + se.getMessage());
			return null;
		}
		int gid = parseGid(idstr);
		if (gid < 0) {
			return null;
		}
		return new GroupEntry(displayName, gid, null);
	}
	
	private int parseGid(String id) {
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
			logger.logError("unable to parse uid");
			return -1;
		}
	}
}
