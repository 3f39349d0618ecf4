/*
 * Loads the OSID manager named by the first two arguments through OsidLoader, configured from the
 * properties file named by the third, and prints what it lists. After the loaded class name, it
 * tests the manager against five OSID interfaces with separate ifs, so a manager implementing
 * several prints every matching listing. Most lines have the form kind id: display name, which
 * ExampleTest matches.
 */
package edu.mit.osidimpl.example;

import edu.mit.osidimpl.provider.repository.OsidLoader;

import java.io.FileInputStream;
import java.util.Properties;

import org.osid.OsidContext;
import org.osid.OsidManager;
import org.osid.agent.Agent;
import org.osid.agent.AgentIterator;
import org.osid.agent.AgentManager;
import org.osid.authorization.AuthorizationManager;
import org.osid.authorization.Function;
import org.osid.authorization.FunctionIterator;
import org.osid.hierarchy.Hierarchy;
import org.osid.hierarchy.HierarchyIterator;
import org.osid.hierarchy.HierarchyManager;
import org.osid.provider.Provider;
import org.osid.provider.ProviderControlManager;
import org.osid.provider.ProviderIterator;
import org.osid.repository.Asset;
import org.osid.repository.AssetIterator;
import org.osid.repository.Repository;
import org.osid.repository.RepositoryIterator;
import org.osid.repository.RepositoryManager;
import org.osid.shared.TypeIterator;

/**
 * An OSID host: loads the manager named on the command line through OsidLoader, configured from a
 * properties file, and prints what that manager lists.
 *
 * Usage: Example osid-interface implementation-package configuration-file
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// Exactly three arguments are needed; otherwise usage goes to stderr and the JVM exits
		// with status 2.
		if (args.length != 3) {
			System.err.println("usage: Example osid-interface implementation-package configuration-file");
			System.exit(2);
		}
		Properties configuration = new Properties();
		FileInputStream in = new FileInputStream(args[2]);
		configuration.load(in);
		in.close();

		// The manager gets a new empty OsidContext, and Example's class loader is passed along for
		// finding the implementation.
		OsidManager manager = OsidLoader.getManager(args[0], args[1], new OsidContext(), configuration,
				Example.class.getClassLoader());
		System.out.println("loaded " + manager.getClass().getName());

		if (manager instanceof HierarchyManager) {
			for (HierarchyIterator hi = ((HierarchyManager) manager).getHierarchies(); hi.hasNextHierarchy();) {
				Hierarchy h = hi.nextHierarchy();
				System.out.println("hierarchy " + h.getId().getIdString() + ": " + h.getDisplayName());
			}
		}
		if (manager instanceof AgentManager) {
			for (AgentIterator ai = ((AgentManager) manager).getAgents(); ai.hasNextAgent();) {
				Agent a = ai.nextAgent();
				System.out.println("agent " + a.getId().getIdString() + ": " + a.getDisplayName());
			}
			// Groups come back as an AgentIterator too and print with the word group.
			for (AgentIterator gi = ((AgentManager) manager).getGroups(); gi.hasNextAgent();) {
				Agent g = gi.nextAgent();
				System.out.println("group " + g.getId().getIdString() + ": " + g.getDisplayName());
			}
		}
		if (manager instanceof RepositoryManager) {
			for (RepositoryIterator ri = ((RepositoryManager) manager).getRepositories(); ri.hasNextRepository();) {
				Repository r = ri.nextRepository();
				System.out.println("repository " + r.getId().getIdString() + ": " + r.getDisplayName());
				// Each repository's assets follow its own line, with the asset type's keyword in
				// parentheses, e.g. "hello.txt (text)".
				for (AssetIterator ai = r.getAssets(); ai.hasNextAsset();) {
					Asset a = ai.nextAsset();
					System.out.println("asset " + a.getId().getIdString() + ": " + a.getDisplayName()
							+ " (" + a.getAssetType().getKeyword() + ")");
				}
			}
		}
		if (manager instanceof ProviderControlManager) {
			// Providers are listed through the lookup manager from the control manager, and each
			// line ends with the provider's version.
			for (ProviderIterator pi = ((ProviderControlManager) manager).getProviderLookupManager().getProviders();
					pi.hasNextProvider();) {
				Provider p = pi.getNextProvider();
				System.out.println("provider " + p.getId().getIdString() + ": " + p.getDisplayName() + " " + p.getVersion());
			}
		}
		if (manager instanceof AuthorizationManager) {
			AuthorizationManager am = (AuthorizationManager) manager;
			// Functions are fetched one type at a time: each type from getFunctionTypes goes to
			// getFunctions, and each line shows reference name and description.
			for (TypeIterator ti = am.getFunctionTypes(); ti.hasNextType();) {
				for (FunctionIterator fi = am.getFunctions(ti.nextType()); fi.hasNextFunction();) {
					Function f = fi.nextFunction();
					System.out.println("function " + f.getReferenceName() + ": " + f.getDescription());
				}
			}
		}
	}
}
