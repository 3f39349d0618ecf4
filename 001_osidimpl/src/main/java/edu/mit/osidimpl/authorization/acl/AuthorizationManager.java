/*
 * Answers authorization queries against a single authorization held in memory. initialize builds
 * it from one fixed agent Id, one function and one qualifier. Each query compares the caller's
 * Ids, or function Type, with those objects: a match gives true or a one-element iterator, and
 * anything else gives false or an empty iterator. Methods that would create, delete or fetch other
 * functions, qualifiers or hierarchies throw AuthorizationException, and both supports methods
 * report false. initialize must run before any query, since every query dereferences the fields it
 * sets.
 */
package edu.mit.osidimpl.authorization.acl;

import edu.mit.osidimpl.authorization.shared.AuthorizationFunctionType;
import edu.mit.osidimpl.authorization.shared.AuthorizationQualifierType;
import edu.mit.osidimpl.manager.OsidLogger;
import edu.mit.osidimpl.manager.OsidManagerWithCascadingPropertiesAndLogging;

import java.util.Vector;

import org.osid.OsidException;
import org.osid.authorization.AuthorizationException;
import org.osid.authorization.AuthorizationIterator;
import org.osid.authorization.FunctionIterator;
import org.osid.authorization.QualifierIterator;
import org.osid.shared.Id;
import org.osid.shared.IdIterator;
import org.osid.shared.SharedException;
import org.osid.shared.Type;
import org.osid.shared.TypeIterator;

public class AuthorizationManager extends OsidManagerWithCascadingPropertiesAndLogging implements org.osid.authorization.AuthorizationManager {

  /**
   * The one authorization the manager knows; it ties agentId, function and qualifier together and
   * supplies the isActiveNow test that the time-sensitive queries use.
   */
  private Authorization authorization;
  private Function function;
  private Qualifier qualifier;
  /**
   * Fixed at initialize; isAuthorized and the methods that take an agent match only an Id equal to
   * this one.
   */
  private Id agentId;
  /**
   * Package-private rather than private; set from getLogger in initialize, so it is null before
   * that call.
   */
  OsidLogger logger;

  /**
   * Filled from the directory_root configuration value in initialize; stays null when that value
   * is not configured.
   */
  private String root = null;

  /**
   * initializes this object upon startup. Required to implement the OsidManager
   * SPI
   *
   * @throws OsidException
   */
  public void initialize() throws OsidException {

    // The logger is fetched first because the very next line logs through it.
    logger = getLogger();
    logger.logDebug("initializing AuthorizationManager");
    // A null result means the key is absent, and root keeps its null default.
    String property = getConfiguration("directory_root");
    if (property != null) {
      root = property;
      logger.logTrace("directory_root=" + root);
    }

    // The agent Id is built from a constant string, so a caller's agentId matches only if it
    // equals that Id.
    agentId = new edu.mit.osidimpl.shared.Id("fred flinstone");
    // Function and qualifier are built before the authorization because its constructor takes
    // them; the function's Id comes from its reference name (see Function), so a caller must pass
    // an Id equal to that name's Id for function checks to pass.
    function = new Function("assertion",AuthorizationFunctionType.ANY.getType(), "Assertiveness gets you everywhere. At least here it does. Just say yes.");
    qualifier = new Qualifier("unqualified",AuthorizationQualifierType.ANY.getType(),"We're not qualified to work here.");
    authorization = new Authorization(agentId, function, qualifier);
  }


  /**
   * This create method, and every create, delete and lookup-by-Id method after it, throws
   * AuthorizationException on every call, so the single authorization set up in initialize is the
   * only one callers can see.
   */
  public org.osid.authorization.Authorization createDatedAuthorization(Id agentId, Id functionId, Id qualifierId, long effectiveDate, long expirationDate) throws AuthorizationException {

    throw new AuthorizationException("Unimplemented method " );
  }


  public org.osid.authorization.Authorization createAuthorization(Id agentId, Id functionId, Id qualifierId)
    throws AuthorizationException {

    throw new AuthorizationException("Unimplemented method " );
  }

  public org.osid.authorization.Function createFunction(Id functionId, String displayName, String description, Type functionType, Id qualifierHierarchyId) throws AuthorizationException {

    throw new AuthorizationException("Unimplemented method " );
  }

  public org.osid.authorization.Qualifier createRootQualifier(Id qualifierId, String displayName, String description, Type qualifierType, Id qualifierHierarchyId) throws AuthorizationException {

    throw new AuthorizationException("Unimplemented method " );
  }

  public org.osid.authorization.Qualifier createQualifier(Id qualifierId, String displayName, String description, Type qualifierType, Id parentId) throws AuthorizationException {

    throw new AuthorizationException("Unimplemented method " );
  }


  public void deleteAuthorization(org.osid.authorization.Authorization authorization) throws AuthorizationException {

    throw new AuthorizationException("Unimplemented method " );
  }
  public void deleteFunction(Id functionId) throws AuthorizationException {

    throw new AuthorizationException("Unimplemented method " );
  }

  public void deleteQualifier(Id qualifierId) throws AuthorizationException {

    throw new AuthorizationException("Unimplemented method " );
  }

  /**
   * Grants only when agent, function and qualifier Ids all match and the authorization is active
   * now; the tests short-circuit left to right, so isActiveNow is reached only after all three Ids
   * match. A SharedException from isEqual yields false, while any AuthorizationException
   * propagates to the caller.
   */
  public boolean isAuthorized(Id agentId, Id functionId, Id qualifierId) throws AuthorizationException {

    try {
      return authorization.getAgentId().isEqual(agentId) && function.getId().isEqual(functionId) && qualifier.getId().isEqual(qualifierId) && authorization.isActiveNow();
    } catch (SharedException e) {
      return false;  // treated as no match
    }
  }


  /**
   * Same test as isAuthorized without the agent check, so function, qualifier and the active-now
   * test alone decide the answer.
   */
  public boolean isUserAuthorized(Id functionId, Id qualifierId) throws AuthorizationException {

    try {
      return function.getId().isEqual(functionId) && qualifier.getId().isEqual(qualifierId) && authorization.isActiveNow();
    } catch (SharedException e) {
      return false;  // treated as no match
    }
  }

  /**
   * A SharedException from building the type list becomes an AuthorizationException, and its
   * message is not carried over.
   */
  public TypeIterator getFunctionTypes() throws AuthorizationException {

    try {
      return AuthorizationFunctionType.getTypes();
    } catch (SharedException e) {
      throw new AuthorizationException("Operation failed ");
    }
  }

  /**
   * functionType is not consulted; the result is always an iterator over the one function.
   */
  public FunctionIterator getFunctions(Type functionType) throws AuthorizationException {

    Vector v = new Vector();
    v.addElement(function);
    return new edu.mit.osidimpl.authorization.shared.FunctionIterator(v);
  }

  public org.osid.authorization.Function getFunction(Id functionId) throws AuthorizationException {

    throw new AuthorizationException("Unimplemented method " );
  }

  /**
   * Returns true for every agentId without looking it up.
   */
  public boolean agentExists(Id agentId) throws AuthorizationException {

    return true;
  }


  public TypeIterator getQualifierTypes() throws AuthorizationException {

    throw new AuthorizationException("Unimplemented method " );
  }

  public QualifierIterator getRootQualifiers(Id qualifierHierarchyId) throws AuthorizationException {

    throw new AuthorizationException("Unimplemented method " );
  }


  public QualifierIterator getQualifierChildren(Id qualifierId) throws AuthorizationException {

    throw new AuthorizationException("Unimplemented method " );
  }


  public QualifierIterator getQualifierDescendants(Id qualifierId) throws AuthorizationException {

    throw new AuthorizationException("Unimplemented method " );
  }


  public org.osid.authorization.Qualifier getQualifier(Id qualifierId) throws AuthorizationException {

    throw new AuthorizationException("Unimplemented method " );
  }


  public IdIterator getWhoCanDo(Id functionId, Id qualifierId) throws AuthorizationException {

    throw new AuthorizationException("Unimplemented method " );
  }

    /**
     * Both arguments are required; with no agent argument, functionId and qualifierId alone select
     * the authorization.
     */
    public AuthorizationIterator getExplicitUserAZs(Id functionId, Id qualifierId, boolean isActiveNowOnly) throws AuthorizationException {

    if(functionId == null || qualifierId == null) {
      throw new AuthorizationException("Null argument");
    }

    Vector v = new Vector();
    try {
      // isActiveNow is evaluated before isActiveNowOnly, so an exception from it empties the
      // result even when isActiveNowOnly is false. Example: an inactive authorization with
      // isActiveNowOnly false gives false || true, so it is still returned; with isActiveNowOnly
      // true it gives false || false and is left out.
      if (functionId.isEqual(function.getId()) && qualifierId.isEqual(qualifier.getId()) && (authorization.isActiveNow() || !isActiveNowOnly)) {
        v.addElement(authorization);
      }
    } catch (AuthorizationException e) {
      // treated as no match
    } catch (SharedException e) {
      // treated as no match
    }
    // Returns an empty iterator, never null, when nothing matched.
    return new edu.mit.osidimpl.authorization.shared.AuthorizationIterator(v);
  }

  /**
   * Matches on the stored function's Type instead of its Id, so a caller who passes an equal Type
   * is matched without knowing the function Id; the qualifier still has to match by Id.
   */
  public AuthorizationIterator getExplicitUserAZsByFuncType(Type functionType, Id qualifierId, boolean isActiveNowOnly) throws AuthorizationException {

    if(functionType == null || qualifierId == null) {
      throw new AuthorizationException("Null argument");
    }

    Vector v = new Vector();
    try {
      if (functionType.isEqual(function.getFunctionType()) && qualifierId.isEqual(qualifier.getId()) && (authorization.isActiveNow() || !isActiveNowOnly)) {
        v.addElement(authorization);
      }
    } catch (AuthorizationException e) {
      // treated as no match
    } catch (SharedException e) {
      // treated as no match
    }
    return new edu.mit.osidimpl.authorization.shared.AuthorizationIterator(v);
  }

  /**
   * The argument is not used; the result is always an empty iterator.
   */
  public AuthorizationIterator getExplicitUserAZsForImplicitAZ(org.osid.authorization.Authorization implicitAuthorization) throws AuthorizationException {

    Vector v = new Vector();
    return new edu.mit.osidimpl.authorization.shared.AuthorizationIterator(v);
  }


  /**
   * Uses the same test as getExplicitUserAZs, so both return the same iterator contents for the
   * same arguments.
   */
  public AuthorizationIterator getAllUserAZs(Id functionId, Id qualifierId, boolean isActiveNowOnly) throws AuthorizationException {

    if(functionId == null || qualifierId == null) {
      throw new AuthorizationException("Null argument");
    }

    Vector v = new Vector();
    try {
      if (functionId.isEqual(function.getId()) && qualifierId.isEqual(qualifier.getId()) && (authorization.isActiveNow() || !isActiveNowOnly)) {
        v.addElement(authorization);
      }
    } catch (AuthorizationException e) {
      // treated as no match
    } catch (SharedException e) {
      // treated as no match
    }
    return new edu.mit.osidimpl.authorization.shared.AuthorizationIterator(v);
  }

  /**
   * Uses the same test as getExplicitUserAZsByFuncType, so both return the same iterator contents
   * for the same arguments.
   */
  public AuthorizationIterator getAllUserAZsByFuncType(Type functionType, Id qualifierId, boolean isActiveNowOnly) throws AuthorizationException {

    if(functionType == null || qualifierId == null) {
      throw new AuthorizationException("Null argument");
    }

    Vector v = new Vector();
    try {
      if (functionType.isEqual(function.getFunctionType()) && qualifierId.isEqual(qualifier.getId()) && (authorization.isActiveNow() || !isActiveNowOnly)) {
        v.addElement(authorization);
      }
    } catch (AuthorizationException e) {
      // treated as no match
    } catch (SharedException e) {
      // treated as no match
    }
    return new edu.mit.osidimpl.authorization.shared.AuthorizationIterator(v);
  }

  /**
   * Adds an agent check ahead of the function and qualifier checks; agentId is not part of the
   * null check, so only a null functionId or qualifierId is rejected here.
   */
  public AuthorizationIterator getExplicitAZs(Id agentId, Id functionId, Id qualifierId, boolean isActiveNowOnly) throws AuthorizationException {

    if(functionId == null || qualifierId == null) {
      throw new AuthorizationException("Null argument");
    }

    Vector v = new Vector();
    try {
      // Example: with matching agent, function and qualifier Ids and isActiveNowOnly true, the
      // iterator holds the authorization only when isActiveNow is true; any mismatch leaves it
      // empty.
      if (authorization.getAgentId().isEqual(agentId) && functionId.isEqual(function.getId()) && qualifierId.isEqual(qualifier.getId()) && (authorization.isActiveNow() || !isActiveNowOnly)) {
        v.addElement(authorization);
      }
    } catch (AuthorizationException e) {
      // treated as no match
    } catch (SharedException e) {
      // treated as no match
    }
    return new edu.mit.osidimpl.authorization.shared.AuthorizationIterator(v);
  }


  /**
   * Agent and qualifier are matched by Id and the function by Type, under the same active-now rule
   * as the other queries.
   */
  public AuthorizationIterator getExplicitAZsByFuncType(Id agentId, Type functionType, Id qualifierId, boolean isActiveNowOnly) throws AuthorizationException {

    if(functionType == null || qualifierId == null) {
      throw new AuthorizationException("Null argument");
    }

    Vector v = new Vector();
    try {
      if (authorization.getAgentId().isEqual(agentId) && functionType.isEqual(function.getFunctionType()) && qualifierId.isEqual(qualifier.getId()) && (authorization.isActiveNow() || !isActiveNowOnly)) {
        v.addElement(authorization);
      }
    } catch (AuthorizationException e) {
      // treated as no match
    } catch (SharedException e) {
      // treated as no match
    }
    return new edu.mit.osidimpl.authorization.shared.AuthorizationIterator(v);
  }


  /**
   * Uses the same test as getExplicitAZs, so both return the same iterator contents for the same
   * arguments.
   */
  public AuthorizationIterator getAllAZs(Id agentId, Id functionId, Id qualifierId, boolean isActiveNowOnly) throws AuthorizationException {

    if(functionId == null || qualifierId == null) {
      throw new AuthorizationException("Null argument");
    }

    Vector v = new Vector();
    try {
      if (authorization.getAgentId().isEqual(agentId) && functionId.isEqual(function.getId()) && qualifierId.isEqual(qualifier.getId()) && (authorization.isActiveNow() || !isActiveNowOnly)) {
        v.addElement(authorization);
      }
    } catch (AuthorizationException e) {
      // treated as no match
    } catch (SharedException e) {
      // treated as no match
    }
    return new edu.mit.osidimpl.authorization.shared.AuthorizationIterator(v);
  }

  /**
   * Uses the same test as getExplicitAZsByFuncType, so both return the same iterator contents for
   * the same arguments.
   */
  public AuthorizationIterator getAllAZsByFuncType(Id agentId, Type functionType, Id qualifierId, boolean isActiveNowOnly) throws AuthorizationException {

    if(functionType == null || qualifierId == null) {
      throw new AuthorizationException("Null argument");
    }

    Vector v = new Vector();
    try {
      if (authorization.getAgentId().isEqual(agentId) && functionType.isEqual(function.getFunctionType()) && qualifierId.isEqual(qualifier.getId()) && (authorization.isActiveNow() || !isActiveNowOnly)) {
        v.addElement(authorization);
      }
    } catch (AuthorizationException e) {
      // treated as no match
    } catch (SharedException e) {
      // treated as no match
    }
    return new edu.mit.osidimpl.authorization.shared.AuthorizationIterator(v);
  }


  public IdIterator getQualifierHierarchies() throws AuthorizationException {

    throw new AuthorizationException("Unimplemented method " );
  }


  /**
   * Reports false, in line with the create and delete methods above that always throw.
   */
  public boolean supportsDesign() throws AuthorizationException {

    return false;
  }


  public boolean supportsMaintenance() throws AuthorizationException {

    return false;
  }


}
