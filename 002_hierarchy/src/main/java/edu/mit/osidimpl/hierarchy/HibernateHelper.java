package edu.mit.osidimpl.hierarchy;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.SessionFactory;
import net.sf.hibernate.cfg.Configuration;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** Hibernate helper class.
 */
	
public class HibernateHelper {
	private static Log mLog = LogFactory.getLog(HibernateHelper.class);

  /**
   * Built once when the class loads. If the build fails, the class does not initialize, and every
   * later use of HibernateHelper on any thread fails too.
   */
  private static final SessionFactory mSessionFactory;
  
	/**
	 * Holds at most one Session per thread. Code that sets it directly bypasses the open and close
	 * pairing kept by the two methods below.
	 */
	public static final ThreadLocal session = new ThreadLocal();
	
	static {
		try {
			mSessionFactory = new Configuration()
				.addClass(PersistentHierarchy.class)
				.addClass(PersistentNode.class)
				.addClass(PersistentNodeType.class)
				.buildSessionFactory();
		} catch (Throwable ex) {
			// Catch-all, Make sure any exception is caught here
			// Save the exception in a log file and ...
			mLog.error("Initial Hibernate Session Factory creation failed", ex);
			// ... re-throw it
			throw new ExceptionInInitializerError(ex);
		}
	}

	/** CurrentSession:  convenience/synctatic sugar snippet:
	 *  Intended to be used in each service method as the first line.
	 *	Purpose is to determine whether this caller has an already open Session
	 *  or not.  If no Session exists, open a new Session before proceeding and,
	 *  in the same stroke, to set the new Session into ThreadLocal storage.  
	 */
	public static Session currentSession() throws HibernateException {
		Session s = (Session) session.get();
		// Opened lazily. Later calls on the same thread return this same Session until
		// closeSession() clears it.
		if (s == null) {
			s = mSessionFactory.openSession();
			session.set(s);	
		}
		return s;
	}
	
	/** CloseSession:  counter part of currentSession().  
	 *  Should be used in a finally block at the end of each service method
	 *  to close the Session in ThreadLocal storage.  
	 *
	 *  Note:  It is OK to call from a code path where currentSession() was
	 *		not actually called.  This provides appropriate behavior despite
	 *    possible differences in exception handling outcomes.
	 */
	public static void closeSession() throws HibernateException {
		Session s = (Session) session.get();
	  // Cleared before closing, so a failing close() still leaves no stale Session behind. The
	  // next currentSession() then opens a fresh one.
	  session.set(null);
		if (s != null) s.close();
	}
	
} // HibernateHelper
