/*
 * Holds a reference name, Type and description set once in the constructor, with no setters. Its
 * Id is built from the reference name, so two qualifiers with the same name get Ids made from the
 * same string.
 */
package edu.mit.osidimpl.authorization.acl;

import org.osid.authorization.AuthorizationException;
import org.osid.shared.Id;
import org.osid.shared.Type;

public class Qualifier implements org.osid.authorization.Qualifier {

  private Id id;
  private Type type;
  private String referenceName;
  private String description;

  public Qualifier (String referenceName, Type type, String description) throws AuthorizationException {

    // The description may be null, but the name may not, since the Id is made from it.
    if(referenceName == null || type == null) {
      throw new AuthorizationException("Null argument");
    }
    this.referenceName = referenceName;
    this.type = type;
    this.description = description;
    this.id = new edu.mit.osidimpl.shared.Id(referenceName);
  }

  public Id getId() throws AuthorizationException {
    return id;
  }

  public String getReferenceName() throws AuthorizationException {
    return referenceName;
  }

  public String getDescription() throws AuthorizationException {
    return description;
  }

  public Type getQualifierType() throws AuthorizationException {

    return type;
  }
}
