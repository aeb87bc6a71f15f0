// Stand-in for EB tresos Studio's ECUCGeneratorProject (not served): runs a project's generators that offer a mode.
package dreisoft.tresos.launcher2.generator;

import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.generator.api.generator.ICodeGenerator2;
import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;
import dreisoft.tresos.launcher2.project.ConfigurationProject;
import dreisoft.tresos.lib2.util.OperationStatus;

import java.io.File;
import java.util.Arrays;

public class ECUCGeneratorProject {
	public static void runGenerators(String mode, ConfigurationProject project, Object parameters, Object monitor,
			boolean verify, OperationStatus status) {
		ECUConfigContext.getInstance().updateContext(true, project);
		for (ICodeGenerator2 generator : project.generators) {
			if (Arrays.asList(generator.getAvailableModes(null)).contains(mode)) {
				generator.generate(new CodeGeneratorContext(mode, new File(project.folder, "output"), status));
			}
		}
	}
}
