package edu.mit.osidimpl.manager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.osid.shared.Type;

/**
 * The log of an OSID implementation, handed on to commons-logging under the name of the class
 * that logs.
 */
public class OsidLogger {
	private Log log;

	public OsidLogger(Class owner) {
		log = LogFactory.getLog(owner);
	}

	/**
	 * Logs the method that calls this one, with the arguments it was given.
	 * @param args the caller's arguments
	 */
	public void logMethod(Object... args) {
		if (!log.isDebugEnabled()) {
			return;
		}
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		StringBuffer sb = new StringBuffer(caller.getMethodName()).append("(");
		for (int i = 0; i < args.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(args[i] instanceof Type ? typeToString((Type) args[i]) : String.valueOf(args[i]));
		}
		log.debug(sb.append(")").toString());
	}

	public void logTrace(String message) {
		log.trace(message);
	}

	public void logDebug(String message) {
		log.debug(message);
	}

	public void logNotice(String message) {
		log.info(message);
	}

	public void logNotice(String message, Throwable t) {
		log.info(message, t);
	}

	public void logWarning(String message) {
		log.warn(message);
	}

	public void logWarning(String message, Throwable t) {
		log.warn(message, t);
	}

	public void logError(String message) {
		log.error(message);
	}

	public void logError(String message, Throwable t) {
		log.error(message, t);
	}

	/**
	 * Formats a Type as authority/domain/keyword.
	 * @param type the Type, or null
	 * @return the formatted Type, or "null"
	 */
	public String typeToString(Type type) {
		if (type == null) {
			return "null";
		}
		return type.getAuthority() + "/" + type.getDomain() + "/" + type.getKeyword();
	}
}
