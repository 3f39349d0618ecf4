package edu.mit.osidimpl.provider.repository;

import edu.mit.osidimpl.manager.OsidLogger;

import java.util.Properties;

import org.osid.OsidContext;
import org.osid.OsidException;
import org.osid.OsidManager;

/**
 * Loads an OSID implementation: the class named by the implementation package and the simple
 * name of the OSID interface, through the given class loader.
 */
public class OsidLoader {

    private static OsidLogger logger = new OsidLogger(OsidLoader.class);

    /**
     * Returns a manager of the implementation that implements the interface, with the context
     * and the configuration assigned.
     *
     * @param interfaceName       the OSID interface, such as org.osid.hierarchy.HierarchyManager
     * @param implementationName  the package of the implementation
     * @param context             context
     * @param properties          configuration
     * @param classLoader         the class loader to load both through
     *
     * @return                    the OsidManager
     * @throws OsidException      Operation failed
     */
    public static OsidManager getManager(String interfaceName,
                                         String implementationName,
                                         OsidContext context,
                                         Properties properties,
                                         ClassLoader classLoader)
        throws OsidException {

        logger.logMethod(interfaceName, implementationName, context, properties);

        if ((interfaceName == null) || (implementationName == null)) {
            throw new OsidException("Null argument");
        }

        OsidManager manager;
        try {
            Class osid = Class.forName(interfaceName, true, classLoader);
            Class implementation = 
                Class.forName(implementationName + "." + osid.getSimpleName(), true, classLoader);
            if (!osid.isAssignableFrom(implementation) ||
                !OsidManager.class.isAssignableFrom(implementation)) {
                logger.logError(implementation.getName() + " does not implement " + interfaceName);
                throw new OsidException("Operation failed ");
            }
            manager = (OsidManager) implementation.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException roe) {
            logger.logError("unable to load " + implementationName + " for " + interfaceName, roe);
            throw new OsidException("Operation failed ");
        }

        manager.assignOsidContext(context);
        manager.assignConfiguration(properties);
        return manager;
    }
}
