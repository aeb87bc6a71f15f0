/*
 * Checks how a project lists, describes and adds the modules registered for its target. host
 * builds the example project, switches its ECU type to a target of the test's own and refreshes
 * ECUConfigContext. Registrations are static, so each test uses its own target and name prefix
 * (Mt, Mr, Mu) to keep them apart. module registers a module that reuses Demo_TS's definition, and
 * SchemaRegistry entries supply recommended and pre-configurations. added checks both the data
 * model node and the project template entry, and log reads the project's LogImpl status text.
 */
package eb.tresos.generic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welnovik.asr.generic.LogImpl;

import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;
import dreisoft.tresos.launcher2.module.ModuleRegistry;
import dreisoft.tresos.launcher2.module.ModuleVersion;
import dreisoft.tresos.launcher2.module.SchemaRegistry;
import dreisoft.tresos.launcher2.module.template.ModuleConfigurationTemplate;
import dreisoft.tresos.launcher2.project.ConfigurationProject;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModulesTest {
	@TempDir
	File folder;

	ConfigurationProject configProject;

	/** tresos' part: the example's project, moved to its own target, and the modules registered for that target. */
	Project host(String name, String target) throws Exception {
		configProject = example.Main.host(folder, name);
		// The ECU type is changed before updateContext, so the refreshed context is built for the
		// test's target.
		configProject.template.ecuType = target;
		ECUConfigContext.getInstance().updateContext(true, configProject);
		return ProjectManager.getProject(name);
	}

	static void module(String type, String category, String target, String release) {
		// The second argument appends _TS to the type, so MtCan registers as MtCan_TS, the key
		// that SchemaRegistry entries use. Reusing Demo_TS's definition makes every test module's
		// node shaped like Demo's.
		ModuleRegistry.register(new ModuleRegistry(type, type + "_TS", category, target, new ModuleVersion(release),
				ModuleRegistry.get("Demo_TS").definition));
	}

	ModuleConfigurationTemplate added(String type) {
		// find gives null when the module node was not created. The type serves as the assertion
		// message.
		assertNotNull(configProject.getDataModel().find("ASPath:/" + type + "/" + type), type);
		// orElseThrow fails the test when the template has no entry of this type.
		return configProject.template.modules.stream().filter(m -> m.type.equals(type)).findFirst().orElseThrow();
	}

	static String log(Project project) {
		// The cast assumes the context's Log is a LogImpl. Its operation status text holds the
		// messages of earlier add calls.
		return ((LogImpl) project.context.Log()).getOperationStatus().toString();
	}

	@Test
	void modulesOfAProject() throws Exception {
		Project project = host("modulesProject", "MtTarget");
		module("MtCan", "Driver", "MtTarget", "4.3.0");
		module("MtStub", "Stub", "MtTarget", "4.0.1");
		module("MtLin", "Driver", "MtTarget", "4.2.0");
		module("MtOld", "Driver", "MtTarget", "3.1.0");
		module("MtElse", "Driver", "OtherTarget", "4.2.0");
		SchemaRegistry canSchema = SchemaRegistry.register(new SchemaRegistry("MtCan_TS", Set.of("RecA", "RecB"), "RecA", "PreCan"));
		SchemaRegistry.register(new SchemaRegistry("MtLin_TS", Set.of("LinRec"), null, null));

		// Registration order is kept. MtOld, release 3.1.0, and MtElse, registered for
		// OtherTarget, are expected to be absent.
		assertEquals(List.of("MtCan", "MtStub", "MtLin"), project.getAvailableModules().stream().map(ModuleRegistry::getType).toList());
		List<ModuleDef> defs = project.getAvailableModuleDefs();
		// The sort gives MtStub, MtLin, MtCan, which matches ascending release 4.0.1, 4.2.0,
		// 4.3.0. The indexes used below depend on this order from ModuleDef's compareTo.
		Collections.sort(defs);
		assertEquals("[MtStub, MtLin, MtCan]", defs.toString());
		ModuleDef stub = defs.get(0), lin = defs.get(1), can = defs.get(2);
		assertTrue(stub.isStub());
		assertFalse(can.isStub());
		assertEquals(Set.of("RecA", "RecB"), can.getRecConfigs());
		assertEquals("RecA", can.getDefaultRecConfig());
		assertSame(canSchema, can.getSchemaRegistry());

		assertTrue(project.addModule("MtCan"));
		// MtCan_TS's schema entry names PreCan as its pre-configuration, and the added template
		// entry is expected to carry it.
		assertEquals("PreCan", added("MtCan").preConfig);
		// addModules maps a module type to its instance settings. LinRec is among MtLin_TS's
		// recommended configurations, so it is kept in the template.
		assertTrue(project.addModules(Map.of("MtLin", lin.createModuleInstance().RecConfig("LinRec"))));
		assertEquals("LinRec", added("MtLin").recConfig);
	}

	@Test
	void addModuleSkipsStubsAndReportsMissingNames() throws Exception {
		Project project = host("modulesStubProject", "MrTarget");
		module("MrReal", "Driver", "MrTarget", "4.2.2");
		module("MrStub", "Stub", "MrTarget", "4.2.2");

		// The result is false because not every name was added, yet MrReal is still added. The
		// stub and the unknown name are reported together in one message, in argument order.
		assertFalse(project.addModule("MrStub", "MrReal", "MrNone"));
		added("MrReal");
		assertNull(configProject.getDataModel().find("ASPath:/MrStub/MrStub"));
		assertTrue(log(project).contains("Failed to add module(s) '[MrStub, MrNone]'"), log(project));
	}

	@Test
	void addModulesDropsUnknownRecConfig() throws Exception {
		Project project = host("modulesRecProject", "MuTarget");
		module("MuCan", "Driver", "MuTarget", "4.2.2");
		SchemaRegistry.register(new SchemaRegistry("MuCan_TS", Set.of("Good"), "Good", null));

		ModuleDef can = project.getAvailableModuleDefs().get(0);
		assertTrue(project.addModules(Map.of("MuCan", can.createModuleInstance().RecConfig("Bad"))));
		// An unknown recommended configuration does not make addModules fail. The module is added
		// with no recommended configuration, and the message names the module by its _TS name.
		assertNull(added("MuCan").recConfig);
		assertTrue(log(project).contains("Recommended configuration 'Bad' is not available for the module: 'MuCan_TS'"), log(project));
	}
}
