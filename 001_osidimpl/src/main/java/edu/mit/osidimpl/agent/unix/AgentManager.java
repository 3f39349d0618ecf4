package edu.mit.osidimpl.agent.unix;

import edu.mit.osidimpl.agent.shared.AgentProperty;
import edu.mit.osidimpl.manager.OsidLogger;
import edu.mit.osidimpl.manager.OsidManagerWithCascadingPropertiesAndLogging;
import edu.mit.osidutil.contrivance.GroupEntry;
import edu.mit.osidutil.contrivance.PasswdEntry;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.osid.OsidException;
import org.osid.agent.AgentException;
import org.osid.agent.AgentIterator;
import org.osid.shared.Id;
import org.osid.shared.Properties;
import org.osid.shared.SharedException;
import org.osid.shared.Type;

/**
 * Agents and Groups of the unix passwd and group databases.
 *
 * Settings: passwd_file and group_file, the databases (/etc/passwd and /etc/group by default), and
 * id_prefix, the prefix of every Agent and Group Id ("unix" by default). An Agent's Id is the
 * prefix, a dot and its uid; a Group's the prefix, a dot and its gid.
 */
public class AgentManager extends OsidManagerWithCascadingPropertiesAndLogging implements org.osid.agent.AgentManager {
	OsidLogger logger;
	String id_prefix;
	private File passwdFile;
	private File groupFile;

	/**
	 * initializes this object upon startup from its configuration
	 * @throws OsidException
	 */
	public void initialize() throws OsidException {
		logger = getLogger();
		passwdFile = new File(setting("passwd_file", "/etc/passwd"));
		groupFile = new File(setting("group_file", "/etc/group"));
		id_prefix = setting("id_prefix", "unix");
		logger.logDebug("passwd_file=" + passwdFile + " group_file=" + groupFile + " id_prefix=" + id_prefix);
	}

	private String setting(String name, String value) {
		String property = getConfiguration(name);
		return (property == null) ? value : property;
	}

	/**
	 * get the user name for a display name: the part before any "@"
	 * @param displayName a user name or principal name
	 * @return the user name
	 */
	String makeUsername(String displayName) {
		return (displayName == null) ? null : displayName.split("@")[0];
	}

	Id makeId(int number) {
		return new edu.mit.osidimpl.shared.Id(id_prefix + "." + number);
	}

	/**
	 * get all Agents of the passwd database
	 * @return an AgentIterator of Agents
	 * @throws AgentException
	 */
	public AgentIterator getAgents() throws AgentException {
		logger.logMethod();
		Vector vector = new Vector();
		for (String line : readLines(passwdFile)) {
			try {
				PasswdEntry entry = PasswdEntry.parse(line);
				vector.add(new Agent(this, makeId(entry.getUid()), entry.getUser(), makeAgentProperties(entry)));
			} catch (IllegalArgumentException iae) {
				logger.logWarning("skipping passwd line " + line, iae);
			}
		}
		return new edu.mit.osidimpl.agent.shared.AgentIterator(vector);
	}

	/**
	 * get the Agent of an Id
	 * @param id the Agent's Id
	 * @return the Agent
	 * @throws AgentException "Unknown Id " if no Agent has this Id
	 */
	public org.osid.agent.Agent getAgent(Id id) throws AgentException {
		logger.logMethod(id);
		return find(getAgents(), id);
	}

	/**
	 * get all Groups of the group database
	 * @return an AgentIterator of Groups
	 * @throws AgentException
	 */
	public AgentIterator getGroups() throws AgentException {
		logger.logMethod();
		Vector vector = new Vector();
		for (String line : readLines(groupFile)) {
			try {
				vector.add(new Group(this, GroupEntry.parse(line)));
			} catch (IllegalArgumentException iae) {
				logger.logWarning("skipping group line " + line, iae);
			}
		}
		return new edu.mit.osidimpl.agent.shared.AgentIterator(vector);
	}

	/**
	 * get the Group of an Id
	 * @param id the Group's Id
	 * @return the Group
	 * @throws AgentException "Unknown Id " if no Group has this Id
	 */
	public org.osid.agent.Group getGroup(Id id) throws AgentException {
		logger.logMethod(id);
		return (org.osid.agent.Group) find(getGroups(), id);
	}

	/**
	 * create an Agent and add it to the passwd database
	 * @param displayName display name of the Agent
	 * @param agentType the Agent's type (not used: every Agent is a unix user)
	 * @param properties the Agent's properties; they need its principal name and object id
	 * @return the new Agent
	 * @throws AgentException
	 */
	public org.osid.agent.Agent createAgent(String displayName, Type agentType, Properties properties) throws AgentException {
		logger.logMethod(displayName, agentType, properties);
		if (displayName == null || properties == null) {
			throw new AgentException("Null argument");
		}
		Agent agent = new Agent(this, getObjectId(properties), displayName, properties);
		PasswdEntry entry = agent.getPasswdEntry();
		if (entry == null) {
			logger.logError("no user name or uid in the properties of " + displayName);
			throw new AgentException("Operation failed ");
		}
		append(passwdFile, entry.toString());
		return agent;
	}

	/**
	 * create a Group and add it to the group database
	 * @param displayName the name of the Group
	 * @param groupType the Group's type (not used: every Group is a unix group)
	 * @param description not used: a unix group has none
	 * @param properties the Group's properties; they need its object id
	 * @return the new Group
	 * @throws AgentException
	 */
	public org.osid.agent.Group createGroup(String displayName, Type groupType, String description, Properties properties) throws AgentException {
		logger.logMethod(displayName, groupType, description, properties);
		if (displayName == null || properties == null) {
			throw new AgentException("Null argument");
		}
		Group group = new Group(this, getObjectId(properties), displayName, properties);
		GroupEntry entry = group.getGroupEntry();
		if (entry == null) {
			logger.logError("no gid in the properties of " + displayName);
			throw new AgentException("Operation failed ");
		}
		append(groupFile, entry.toString());
		return group;
	}

	/**
	 * the properties of a passwd entry, as Agent.getPasswdEntry reads them back
	 */
	private Properties makeAgentProperties(PasswdEntry entry) {
		HashMap map = new HashMap();
		map.put(AgentProperty.AGENT_PRINCIPALNAME_PROPERTY.makeInstanceId(0), entry.getUser());
		map.put(AgentProperty.OBJECT_ID_PROPERTY.makeInstanceId(0), id_prefix + "." + entry.getUid());
		map.put(AgentProperty.AGENT_NAMEFULL_PROPERTY.makeInstanceId(0), entry.getName());
		map.put(AgentProperty.AGENT_NAMEAPPELLATIVE_PROPERTY.makeInstanceId(0), entry.getNick());
		map.put(AgentProperty.AGENT_ADDRESSTYPE_PROPERTY.makeInstanceId(1), AgentProperty.PERSON_ADDRESSTYPECAMPUS_VALUE.getQualifiedId());
		map.put(AgentProperty.AGENT_ADDRESSMAILSTOP_PROPERTY.makeInstanceId(1), entry.getOffice());
		map.put(AgentProperty.AGENT_CONTACTTYPE_PROPERTY.makeInstanceId(1), AgentProperty.PERSON_CONTACTTYPEPHONE_VALUE.getQualifiedId());
		map.put(AgentProperty.AGENT_CONTACTLOCATION_PROPERTY.makeInstanceId(1), AgentProperty.PERSON_CONTACTLOCATIONHOME_VALUE.getQualifiedId());
		map.put(AgentProperty.AGENT_CONTACTADDRESS_PROPERTY.makeInstanceId(1), entry.getHPhone());
		map.put(AgentProperty.AGENT_CONTACTTYPE_PROPERTY.makeInstanceId(2), AgentProperty.PERSON_CONTACTTYPEPHONE_VALUE.getQualifiedId());
		map.put(AgentProperty.AGENT_CONTACTLOCATION_PROPERTY.makeInstanceId(2), AgentProperty.PERSON_CONTACTLOCATIONWORK_VALUE.getQualifiedId());
		map.put(AgentProperty.AGENT_CONTACTADDRESS_PROPERTY.makeInstanceId(2), entry.getWPhone());
		return new edu.mit.osidimpl.shared.Properties(map);
	}

	/**
	 * the properties of a group entry: its name and object id
	 */
	Properties makeGroupProperties(GroupEntry entry) {
		HashMap map = new HashMap();
		map.put(AgentProperty.AGENT_PRINCIPALNAME_PROPERTY.makeInstanceId(0), entry.getName());
		map.put(AgentProperty.OBJECT_ID_PROPERTY.makeInstanceId(0), id_prefix + "." + entry.getGid());
		return new edu.mit.osidimpl.shared.Properties(map);
	}

	private Id getObjectId(Properties properties) {
		try {
			return new edu.mit.osidimpl.shared.Id((String) properties.getProperty(AgentProperty.OBJECT_ID_PROPERTY.makeInstanceId(0)));
		} catch (SharedException se) {
			logger.logWarning("no object id", se);
			return new edu.mit.osidimpl.shared.Id(null);
		}
	}

	private org.osid.agent.Agent find(AgentIterator ai, Id id) throws AgentException {
		if (id == null) {
			throw new AgentException("Null argument");
		}
		try {
			while (ai.hasNextAgent()) {
				org.osid.agent.Agent agent = ai.nextAgent();
				if (id.isEqual(agent.getId())) {
					return agent;
				}
			}
		} catch (AgentException ae) {
			throw ae;
		} catch (SharedException se) {
			logger.logError("cannot compare ids", se);
			throw new AgentException("Operation failed ");
		}
		throw new AgentException("Unknown Id ");
	}

	private List<String> readLines(File file) throws AgentException {
		try {
			List<String> lines = Files.readAllLines(file.toPath());
			lines.removeIf(line -> line.trim().isEmpty() || line.startsWith("#"));
			return lines;
		} catch (IOException ie) {
			logger.logError("cannot read " + file, ie);
			throw new AgentException("Operation failed ");
		}
	}

	private void append(File file, String line) throws AgentException {
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			long length = raf.length();
			if (length > 0) {
				raf.seek(length - 1);
				if (raf.read() != '\n') {
					line = "\n" + line;
				}
			}
			raf.seek(length);
			raf.write((line + "\n").getBytes());
		} catch (IOException ie) {
			logger.logError("cannot write " + file, ie);
			throw new AgentException("Operation failed ");
		}
	}
}
