/*
 * Prepares a project folder and its registrations, then drives the plug-in through the
 * script-level Project API. host writes a .project file and imports it. It then sets the
 * template's ECU type and release, attaches the generator, and registers both the module with its
 * definition and the wizard's trigger. The script part then opens the project, adds Demo,
 * overrides the channel names, runs the wizard and the generator, saves, and prints the header.
 * host must run first, because getProject looks up the project that host imported under the name
 * "demo".
 */
package example;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.datamodel2.asc.utility.internal.ARElementInternal;
import dreisoft.tresos.datamodel2.data.DataModel;
import dreisoft.tresos.datamodel2.data.node.types.ContainerDataNode;
import dreisoft.tresos.guidedconfig.api.trigger.AutoConfigureTrigger;
import dreisoft.tresos.guidedconfig.api.trigger.TriggerRegistry;
import dreisoft.tresos.launcher2.module.ModuleRegistry;
import dreisoft.tresos.launcher2.module.ModuleVersion;
import dreisoft.tresos.launcher2.project.ConfigurationProject;
import dreisoft.tresos.launcher2.project.ProjectManager;
import dreisoft.tresos.lib2.util.OperationStatus;

import eb.tresos.generic.Project;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Does what EB tresos Studio would do for the example plug-in (through the stand-in), then drives it as a script. */
public class Main {
	public static void main(String[] args) throws Exception {
		File folder = Files.createTempDirectory("demo").toFile();
		// The name given here must match the one passed to getProject below.
		host(folder, "demo");

		// the script's part
		Project project = eb.tresos.generic.ProjectManager.getProject("demo");
		System.out.println(project.open());
		System.out.println("addModule: " + project.addModule("Demo"));
		// Replaces the default "Rx,Tx" before runWizard. With the default BaseId of 10, the header
		// gains DEMO_CHANNEL_RX 10, DEMO_CHANNEL_TX 11 and DEMO_CHANNEL_DIAG 12.
		project.getWizard("DemoWizard").setValue("ConfigRoot/Settings/Channels/V", "Rx,Tx,Diag");
		System.out.println(project.runWizard("DemoWizard"));
		System.out.println(project.runGenerator());
		System.out.println(project.save());
		// Reads the header from the output directory inside the project folder, where this run
		// expects the generator to write Demo_Cfg.h.
		System.out.println(Files.readString(new File(folder, "output/Demo_Cfg.h").toPath()));
	}

	/** tresos' part: a project folder, the module Demo with its definition, the wizard's trigger and the generator. */
	public static ConfigurationProject host(File folder, String name) throws IOException {
		// The descriptor carries only the project name, which is the name getConfigurationProject
		// uses on the next lines.
		Files.writeString(new File(folder, ".project").toPath(), "<projectDescription><name>" + name + "</name></projectDescription>");
		ProjectManager.importProject(folder, false, null, OperationStatus.getOkStatus());
		ConfigurationProject tresosProject = ProjectManager.getConfigurationProject(name);
		// The same "DemoTarget" string is passed as the target in the module registration below.
		tresosProject.template.ecuType = "DemoTarget";
		tresosProject.template.releaseVersion = "4";
		tresosProject.generators.add(new DemoGenerator());
		ModuleRegistry.register(new ModuleRegistry("Demo", "Demo_TS", "Driver", "DemoTarget", new ModuleVersion("4.2.2"), demoDefinition()));
		// Binds the id "DemoWizard" to the DemoWizard class. main uses this same id in getWizard
		// and runWizard.
		TriggerRegistry.getInstance().register(new AutoConfigureTrigger("DemoWizard", "DemoWizard", "DemoWizardId", DemoWizard.class));
		return tresosProject;
	}

	/** The schema of the module Demo: its containers and parameters, and the channel list's element. */
	static ContainerDataNode demoDefinition() {
		DataModel definitions = new DataModel();
		ContainerDataNode module = ARElementInternal.create(definitions, "Demo", "Demo", ContainerDataNode.class, null, "/Demo", 0, null);
		DCtxt demo = new DCtxt(definitions, module);
		// The container and parameter names here match the nested class names in EcucDemo, which
		// the typed accessors read through.
		DCtxt general = demo.ctr.nsAddCtr("IDENTIFIABLE", "DemoGeneral");
		general.var.nsAddValue("INTEGER", "DemoBaseId", null);
		general.var.nsAddValue("BOOLEAN", "DemoEnabled", null);
		general.var.nsAddValue("ENUMERATION", "DemoMode", null);
		// Adds the channel list and then its element container, and both are named DemoChannel.
		DCtxt channel = demo.ctr.nsAddCtrLst("DemoChannel").ctr.nsAddCtr("IDENTIFIABLE", "DemoChannel");
		channel.var.nsAddValue("INTEGER", "DemoChannelId", null);
		channel.ref.nsAddRef("REFERENCE", "DemoGeneralRef", null);
		channel.any.delete();
		return module;
	}
}
