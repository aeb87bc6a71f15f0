/*
 * Exercises the Project facade over a tresos configuration project: opening, saving, closing and
 * reloading, paths and target, verification markers, copying files in, importers, unattended
 * wizards, generators and command-line calls, with their error messages. Most tests host the
 * project with example.Main.host and fetch it from ProjectManager by name. lifecycle and
 * errorPaths instead use project(...), which fixes the location to a temporary folder and links
 * the context back to the project. Results are read from OperationStatus, and lastLine takes the
 * final line of its text, where each run's summary is expected. Check is a wizard backend whose
 * reported severity comes from its memento.
 */
package eb.tresos.generic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.guidedconfig.api.backend.AbstractBackend;
import dreisoft.tresos.guidedconfig.api.trigger.AutoConfigureTrigger;
import dreisoft.tresos.guidedconfig.api.trigger.TriggerRegistry;
import dreisoft.tresos.launcher2.importexport.template.ImporterExporterTemplate;
import dreisoft.tresos.launcher2.module.ModuleRegistry;
import dreisoft.tresos.launcher2.module.ModuleVersion;
import dreisoft.tresos.launcher2.project.ConfigurationProject;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.util.OperationStatus;

import example.Main;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectTest {
	/** A project whose location stands in for the Eclipse workspace's, with a context as ProjectManager.getProject makes. */
	static Project project(String name, File location) {
		// The context is made first and its project field is set after the Project exists, because
		// each refers to the other. Without the assignment below, the context would have no
		// project.
		GenericProjectContextImpl<EcuConfigGeneric> context = new GenericProjectContextImpl<>(EcuConfigGeneric.class);
		Project project = new Project(context, name) {
			@Override
			public File getProjectLocation() {
				return location;
			}
		};
		context.project = project;
		return project;
	}

	/** A wizard of the test's own: reports one status of the severity its memento names. */
	public static class Check extends AbstractBackend {
		@Override
		public List<APIOperationStatus> doRun() {
			// The status code is the memento's Severity string parsed as an int. The test sets 2
			// and 4 and expects summaries ending with warnings and with errors.
			return List.of(new APIOperationStatus("CHECKED", Integer.parseInt(getMemento().getString("Severity")), null, false));
		}
	}

	static void write(File file, String text) throws IOException {
		// mkdirs lets nested targets such as cfg/a.xml be written. Its result is ignored, since
		// the folder may already exist.
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}

	static String lastLine(OperationStatus status) {
		String text = status.toString();
		// lastIndexOf gives -1 when there is no newline, so adding 1 returns the whole text. trim
		// drops the indentation of nested status lines.
		return text.substring(text.lastIndexOf('\n') + 1).trim();
	}

	@Test
	void lifecycle(@TempDir File folder, @TempDir File source) throws IOException {
		// The .project file starts out named template, and open is expected to rewrite the name to
		// the project's.
		write(new File(folder, ".project"), "<projectDescription><name>template</name></projectDescription>");
		Project project = project("ProjectTestLifecycle", folder);
		assertTrue(project.open().isOk());
		assertTrue(Files.readString(new File(folder, ".project").toPath()).contains("<name>ProjectTestLifecycle</name>"));
		ConfigurationProject tresos = project.getConfigProject();
		assertEquals(folder, tresos.folder);
		assertEquals("loaded", tresos.state);

		OperationStatus status = OperationStatus.getOkStatus();
		// One status collects save, close, open and reload, and the combined result is checked
		// once at the end.
		project.save(status);
		assertEquals("saved", tresos.state);
		project.close(status);
		assertEquals("closed", tresos.state);
		project.open(status);
		assertEquals("loaded", tresos.state);
		project.reload(status);
		assertEquals("loaded", tresos.state);
		assertTrue(status.isAbsolutelyOk(), status::toString);

		tresos.template.ecuType = "DemoTarget";
		assertEquals("DemoTarget", project.getTarget());
		assertEquals(new File(folder, "cfg/a.xml"), project.getPathInProject("cfg/a.xml"));
		assertEquals(new DCtxt(tresos.getDataModel()), project.getRootDCtxt());
		// verifyConfig is expected to list only the warning marker, so info markers are left out.
		OperationStatus info = Project.Info("checked"), warning = Project.Warning("unused");
		tresos.getDataModel().markers.add(() -> info);
		tresos.getDataModel().markers.add(() -> warning);
		assertEquals(List.of(warning), project.verifyConfig().getChilds());

		write(new File(source, "cfg/a.xml"), "a");
		// With no default file filter set, a file tagged #ACG9# is copied with the tag removed
		// from its name, so b#ACG9#.xml becomes b.xml.
		write(new File(source, "b#ACG9#.xml"), "b");
		assertTrue(project.copyIntoProject(source.getPath()).isOk());
		assertEquals("a", Files.readString(new File(folder, "cfg/a.xml").toPath()));
		assertEquals("b", Files.readString(new File(folder, "b.xml").toPath()));
	}

	@Test
	void importer(@TempDir File folder) throws IOException {
		ConfigurationProject tresos = Main.host(folder, "ProjectTestImporter");
		// The importer template is registered by name before getImporter. errorPaths shows that an
		// unregistered name gives UNKNOWN_IMPORTER.
		tresos.template.addImporterExporterTemplate(new ImporterExporterTemplate("SysD"));
		write(new File(folder, "in/a.arxml"), "");
		write(new File(folder, "in/b.arxml"), "");
		Project project = ProjectManager.getProject("ProjectTestImporter");
		Project.Importer importer = project.getImporter("SysD");
		importer.setFiles(List.of("in/a.arxml"));
		importer.addFiles("in/b.arxml");
		importer.setOverwriteSystemmodel(true);

		// A second getImporter is expected to return the file list and overwrite flag set on the
		// first, so these settings persist between lookups.
		Project.Importer again = project.getImporter("SysD");
		assertEquals(List.of("in/a.arxml", "in/b.arxml"), again.getFiles());
		assertTrue(again.getOverwriteSystemmodel());
		OperationStatus status = project.runImporter("SysD");
		assertTrue(status.isAbsolutelyOk(), status::toString);
		assertTrue(status.toString().contains("FILE_IMPORTED [in/b.arxml]"), status::toString);
		assertEquals("Running Importer 'SysD' finished ok", lastLine(status));
	}

	@Test
	void unattendedWizard(@TempDir File folder) throws IOException {
		ConfigurationProject tresos = Main.host(folder, "ProjectTestWizard");
		Project project = ProjectManager.getProject("ProjectTestWizard");
		project.addModule("Demo");
		Project.UnattendedWizard wizard = project.getWizard("DemoWizard");
		// Each setter writes a key=value line to DemoWizard.mem in the project folder, in call
		// order. The boolean and the double appear as false and 0.5.
		wizard.setValue("ConfigRoot/Settings/Channels/V", "Rx,Tx,Diag");
		wizard.setString("ConfigRoot/Settings/Name/V", "demo");
		wizard.setBoolean("ConfigRoot/Settings/Fast/V", false);
		wizard.setFloat("ConfigRoot/Settings/Ratio/V", 0.5);
		assertEquals(List.of("ConfigRoot/Settings/Channels/V=Rx,Tx,Diag", "ConfigRoot/Settings/Name/V=demo",
				"ConfigRoot/Settings/Fast/V=false", "ConfigRoot/Settings/Ratio/V=0.5"),
				Files.readAllLines(new File(folder, "DemoWizard.mem").toPath()));
		wizard.setDescription("the demo");
		// The description set on the wizard is expected on a registered auto-configure trigger,
		// which is found by that text.
		assertTrue(TriggerRegistry.getInstance().getAutoConfigureTriggers(tresos).stream()
				.anyMatch(trigger -> "the demo".equals(trigger.description)));

		// The copy has its own memento. Changing Channels on it leaves the original's Rx,Tx,Diag,
		// while Fast, set before copying, carries over.
		Project.UnattendedWizard copy = wizard.copy("DemoWizardCopy");
		copy.setValue("ConfigRoot/Settings/Channels/V", "Can");
		assertEquals("Rx,Tx,Diag", wizard.memento.getString("ConfigRoot/Settings/Channels/V"));
		assertEquals("false", copy.memento.getString("ConfigRoot/Settings/Fast/V"));
		OperationStatus status = project.runWizard("DemoWizardCopy");
		// The copy, with the single channel Can, reports 1 channel. The original, run after it, is
		// expected to report 4.
		assertTrue(status.toString().contains("Demo: 1 channels"), status::toString);
		assertEquals("Running UnattendedWizard 'DemoWizardCopy' finished ok", lastLine(status));
		status = wizard.run();
		assertTrue(status.toString().contains("Demo: 4 channels"), status::toString);

		// Registering Check under the id ProjectTestCheck lets getWizard find it. The same wizard
		// object is then run with two severities.
		TriggerRegistry.getInstance().register(new AutoConfigureTrigger("ProjectTestCheck", "ProjectTestCheck", "CheckId", Check.class));
		Project.UnattendedWizard check = project.getWizard("ProjectTestCheck");
		check.setString("Severity", "2");
		status = check.run();
		// A maximum severity of 2 ends the summary with finished with warnings. Further down, 4
		// ends it with finished with errors.
		assertEquals(2, status.getMaxSeverity());
		assertEquals("CHECKED\n  Running unattended wizard 'ProjectTestCheck' finished with warnings",
				status.toString().substring(status.toString().indexOf("CHECKED")));
		check.setString("Severity", "4");
		// runWizard(status, id) appends to the status it is given, so a fresh status makes the
		// last line this run's summary.
		status = OperationStatus.getOkStatus();
		project.runWizard(status, "ProjectTestCheck");
		assertEquals("Running unattended wizard 'ProjectTestCheck' finished with errors", lastLine(status));
	}

	@Test
	void generator(@TempDir File folder) throws IOException {
		ConfigurationProject tresos = Main.host(folder, "ProjectTestGenerator");
		// This generator offers only the verify mode and always logs an error, so every run of it
		// fails.
		tresos.generators.add(new GenericGenerator<EcuConfigGeneric>() {
			@Override
			public String[] getAvailableModes() {
				return new String[] { "verify" };
			}

			@Override
			protected void doGenerate(GenericGeneratorContext<EcuConfigGeneric> context) {
				Log().Error("nothing to verify");
			}
		});
		Project project = ProjectManager.getProject("ProjectTestGenerator");
		project.addModule("Demo");
		project.runWizard("DemoWizard");
		// Without a mode, runGenerator runs generate, which writes output/Demo_Cfg.h with the
		// channels that the wizard configured.
		OperationStatus status = project.runGenerator();
		assertEquals("Generate 'generate' finished ok", lastLine(status));
		assertTrue(Files.readString(new File(folder, "output/Demo_Cfg.h").toPath()).contains("DEMO_CHANNEL_TX"));
		status = project.runGenerator("verify");
		assertTrue(status.toString().contains("nothing to verify"), status::toString);
		// An error logged by the generator turns the summary into failed.
		assertEquals("Generate 'verify' failed", lastLine(status));
	}

	@Test
	void commandLine(@TempDir File folder, @TempDir File other) throws IOException {
		Main.host(folder, "ProjectTestCommandLine");
		Project project = ProjectManager.getProject("ProjectTestCommandLine");
		project.addModule("Demo");
		// The wizard command's last line is Autoconfigured followed by the wizard name.
		OperationStatus status = project.callCommandline(Project.TresosCommands.wizard, "DemoWizard");
		assertTrue(status.toString().contains("Demo: 2 channels"), status::toString);
		assertEquals("Autoconfigured DemoWizard", lastLine(status));

		write(new File(other, ".project"), "<projectDescription><name>ProjectTestImported</name></projectDescription>");
		// projectImport takes the folder path. The imported project is then found under the name
		// in its .project file.
		status = project.callCommandline(Project.TresosCommands.projectImport, other.getPath());
		assertEquals("Imported project from " + other.getPath(), lastLine(status));
		assertEquals(other, ProjectManager.getProject("ProjectTestImported").getConfigProject().folder);
	}

	@Test
	void errorPaths(@TempDir File folder, @TempDir File source) throws IOException {
		ConfigurationProject tresos = Main.host(folder, "ProjectTestErrors");
		Project project = project("ProjectTestErrors", folder);
		assertEquals("UNKNOWN_IMPORTER [SysD]", lastLine(project.runImporter("SysD")));
		ImporterExporterTemplate importer = new ImporterExporterTemplate("SysD");
		tresos.template.addImporterExporterTemplate(importer);
		// With messages on the template, runImporter reports BROKEN_CONFIGURATION with the
		// importer name and those messages.
		importer.messages = new String[] { "no ECU" };
		assertEquals("BROKEN_CONFIGURATION [SysD, [no ECU]]", lastLine(project.runImporter("SysD")));
		importer.messages = new String[0];
		project.getImporter("SysD").addFiles("missing.arxml");
		OperationStatus status = project.runImporter("SysD");
		assertTrue(status.toString().contains("FILE_NOT_FOUND [missing.arxml]"), status::toString);
		// A missing file is reported as FILE_NOT_FOUND, and the last line reports that the import
		// stopped, naming the project and the importer.
		assertEquals("MESSAGE_IMPORT_STOPPED [ProjectTestErrors, SysD]", lastLine(status));

		assertEquals("Did not find wizard 'NoWizard'", lastLine(project.runWizard("NoWizard")));

		status = project.callCommandline(Project.TresosCommands.wizard, "No%Wizard");
		assertFalse(status.isOk());
		// A failed command line ends with Commandline failed followed by the indented cause.
		assertTrue(status.toString().endsWith("Commandline failed\n  Unknown wizard No%Wizard"), status::toString);

		// This registry entry has a null definition, so addModule fails and the log names the
		// module.
		ModuleRegistry.register(new ModuleRegistry("Undefined", "Undefined_TS", "Driver", "DemoTarget", new ModuleVersion("4.0.0"), null));
		assertFalse(project.addModule("Undefined"));
		assertTrue(ModulesTest.log(project).contains("No definition of module Undefined"), ModulesTest.log(project));

		write(new File(source, "a#ACG9#.txt"), "a");
		write(new File(source, "b#ACG8#.txt"), "b");
		write(new File(source, "#ACG8#/c.txt"), "c");
		// With filter ACG8, files tagged #ACG9# are skipped, and files tagged #ACG8# are copied
		// with the tag removed. A folder named #ACG8# is flattened into its parent, so c.txt lands
		// in the project root.
		project.setDefaultFileFilter("ACG8");
		assertTrue(project.copyIntoProject(source.getPath()).isOk());
		assertFalse(new File(folder, "a.txt").exists());
		assertFalse(new File(folder, "a#ACG9#.txt").exists());
		assertEquals("b", Files.readString(new File(folder, "b.txt").toPath()));
		assertEquals("c", Files.readString(new File(folder, "c.txt").toPath()));
	}
}
