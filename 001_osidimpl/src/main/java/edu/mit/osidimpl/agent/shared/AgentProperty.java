package edu.mit.osidimpl.agent.shared;

/**
 * The properties of an Agent, and the values that say what kind of address or contact a
 * property holds. A property that an Agent may hold several of is numbered by its instance.
 */
public enum AgentProperty {
	AGENT_PRINCIPALNAME_PROPERTY("agent/principal_name"),
	OBJECT_ID_PROPERTY("agent/object_id"),
	AGENT_NAMEFULL_PROPERTY("agent/name/full"),
	AGENT_NAMEAPPELLATIVE_PROPERTY("agent/name/appellative"),
	AGENT_ADDRESSTYPE_PROPERTY("agent/address/type"),
	AGENT_ADDRESSMAILSTOP_PROPERTY("agent/address/mailstop"),
	AGENT_CONTACTTYPE_PROPERTY("agent/contact/type"),
	AGENT_CONTACTLOCATION_PROPERTY("agent/contact/location"),
	AGENT_CONTACTADDRESS_PROPERTY("agent/contact/address"),
	PERSON_ADDRESSTYPECAMPUS_VALUE("person/address/type/campus"),
	PERSON_CONTACTTYPEPHONE_VALUE("person/contact/type/phone"),
	PERSON_CONTACTLOCATIONHOME_VALUE("person/contact/location/home"),
	PERSON_CONTACTLOCATIONWORK_VALUE("person/contact/location/work");

	private String id;

	AgentProperty(String id) {
		this.id = id;
	}

	/**
	 * @return the name of this property or value
	 */
	public String getQualifiedId() {
		return "mit.edu/" + id;
	}

	/**
	 * @param instance which of the several properties of this kind
	 * @return the key of that property
	 */
	public String makeInstanceId(int instance) {
		return getQualifiedId() + "#" + instance;
	}
}
