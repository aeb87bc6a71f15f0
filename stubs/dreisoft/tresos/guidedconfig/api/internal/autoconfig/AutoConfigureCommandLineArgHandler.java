// Stand-in for EB tresos Studio's AutoConfigureCommandLineArgHandler (not served): the autoconfigure, import and importProject commands.
package dreisoft.tresos.guidedconfig.api.internal.autoconfig;

import dreisoft.tresos.guidedconfig.api.backend.internal.AutoconfigureBackendRunner;
import dreisoft.tresos.guidedconfig.api.context.ContextManager;
import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;
import dreisoft.tresos.guidedconfig.api.context.IContext;
import dreisoft.tresos.guidedconfig.api.trigger.AutoConfigureTrigger;
import dreisoft.tresos.guidedconfig.api.trigger.TriggerRegistry;
import dreisoft.tresos.launcher2.importexport.template.ImporterExporterTemplate;
import dreisoft.tresos.launcher2.project.ConfigurationProject;
import dreisoft.tresos.launcher2.project.ProjectManager;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.util.OperationStatus;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AutoConfigureCommandLineArgHandler {
	static PrintStream info = System.out, error = System.err;

	public static PrintStream getInfoOutputStream() {
		return info;
	}

	public static void setInfoOutputStream(PrintStream stream) {
		info = stream;
	}

	public static PrintStream getErrorOutputStream() {
		return error;
	}

	public static void setErrorOutputStream(PrintStream stream) {
		error = stream;
	}

	/** Runs a command; 0 when it ran, 1 (with a line on the error stream) when a name is unknown. */
	public int process(String command, List<String> args, OperationStatus status) {
		if (command.equals("importProject")) {
			try {
				ProjectManager.importProject(new File(args.get(0)), false, null, status);
			} catch (IOException e) {
				return fail("No project in " + args.get(0));
			}
			info.println("Imported project from " + args.get(0));
			return 0;
		}
		ConfigurationProject project = ProjectManager.getConfigurationProject(args.get(0));
		if (project == null) {
			return fail("Unknown project " + args.get(0));
		}
		if (command.equals("import")) {
			ImporterExporterTemplate importer = project.getImporterExporterTemplate(args.get(1));
			if (importer == null) {
				return fail("Unknown importer " + args.get(1));
			}
			importer.run(project, 2, status);
			info.println("Imported " + args.get(1));
			return 0;
		}
		for (AutoConfigureTrigger trigger : TriggerRegistry.getInstance().getAutoConfigureTriggers(project)) {
			if (trigger.getConfigurationId().equals(args.get(1))) {
				List<APIOperationStatus> results = new ArrayList<>();
				Map<String, IContext> contexts = ContextManager.getInstance().cloneContext();
				((ECUConfigContext) contexts.get("ECUConfigContext")).updateContext(true, project);
				new AutoconfigureBackendRunner(project, contexts).run(trigger, results, true);
				results.forEach(status::addStatus);
				info.println("Autoconfigured " + args.get(1));
				return 0;
			}
		}
		return fail("Unknown wizard " + args.get(1));
	}

	int fail(String message) {
		error.println(message);
		return 1;
	}
}
