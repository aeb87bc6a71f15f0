/*
 * Each test hosts a fresh project named "ecuc" in a temporary folder and adds the module Demo. A
 * test then either runs a GenericWizard through run(), or builds the typed configuration with
 * config() and works on its beans. at() reads raw data-model nodes under ASPath:/Demo/Demo to
 * check what the wizard or the beans wrote. The static fields written and canGeneral carry objects
 * a wizard saw in doCalculate out to the assertions that follow the run.
 */
package eb.tresos.EcuC;

import static org.junit.jupiter.api.Assertions.*;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.guidedconfig.api.backend.AbstractBackend;
import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;
import dreisoft.tresos.guidedconfig.api.context.IContext;
import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.launcher2.module.template.ModuleConfigurationTemplate;
import dreisoft.tresos.launcher2.project.ConfigurationProject;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.util.OperationStatus;
import dreisoft.tresos.tresosdb.api.model.Entity;

import eb.tresos.EcuC.exceptions.EcucMissingElementException;
import eb.tresos.generic.GenericProjectContextImpl;
import eb.tresos.generic.GenericWizard;
import eb.tresos.generic.GenericWizardContext;
import eb.tresos.generic.ProjectManager;

import example.DemoConfig;
import example.DemoWizard;
import example.EcucDemo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Wizard runs and EcuC beans over an existing configuration (LoadExisting) or from nothing (Empty), as tresos runs them. */
class EcucWizardTest {
	/**
	 * JUnit supplies a new folder for each test, so every project starts without earlier data.
	 */
	@TempDir
	File folder;
	ConfigurationProject project;

	@BeforeEach
	void host() throws Exception {
		project = example.Main.host(folder, "ecuc");
		// Adding Demo must succeed, because every at() path points into that module.
		assertTrue(ProjectManager.getProject("ecuc").addModule("Demo"));
	}

	/**
	 * Points a new ECUConfigContext at the project, then hands it to the wizard under the key
	 * "ECUConfigContext". The memento and configuration id are both "DemoWizard", and that id
	 * later shows up as the value source details and the importer name. Tests read the first
	 * status of the list returned by doRun.
	 */
	List<APIOperationStatus> run(AbstractBackend wizard) {
		ECUConfigContext context = new ECUConfigContext();
		context.updateContext(true, project);
		wizard.setContexts(Map.<String, IContext>of("ECUConfigContext", context));
		wizard.setMemento(new Memento("DemoWizard"));
		wizard.setConfigurationId("DemoWizard");
		return wizard.doRun();
	}

	DemoConfig config() {
		// Points the shared ECUConfigContext instance at this project before the typed
		// configuration is built over it.
		ECUConfigContext.getInstance().updateContext(true, project);
		return new GenericProjectContextImpl<>(DemoConfig.class).EcuConfig();
	}

	DCtxt at(String path) {
		return new DCtxt(project.getDataModel()).get("ASPath:/Demo/Demo/" + path);
	}

	/**
	 * Lets each rollback case pick what doPreCalculate returns and what doCalculate does to module
	 * Demo.
	 */
	static class ScriptWizard extends GenericWizard<DemoConfig> {
		final Predicate<EcucDemo> calculation;
		final boolean preCalculation;

		ScriptWizard(boolean preCalculation, Predicate<EcucDemo> calculation) {
			this.preCalculation = preCalculation;
			this.calculation = calculation;
		}

		@Override
		protected boolean doPreCalculate(GenericWizardContext<DemoConfig> context) {
			return preCalculation;
		}

		@Override
		protected boolean doCalculate(GenericWizardContext<DemoConfig> context) {
			return calculation.test(context.EcuConfig().Demo());
		}
	}

	/**
	 * A container the Demo schema does not define. Enabling it makes the run fail with "Element
	 * not defined by Schema".
	 */
	static class Undefined extends EcucContainer<EcucDemo, EcucDemo> {}
	/**
	 * DemoRate and DemoName stay absent until parametersReadAndWrite adds them to the data, and
	 * get(...) then reads the nodes of the same names.
	 */
	static class DemoRate extends EcucFloat<EcucDemo.DemoGeneral, EcucDemo> {}
	static class DemoName extends EcucString<EcucDemo.DemoGeneral, EcucDemo> {}
	/** The channel's reference read as an ASPath. */
	static class DemoGeneralRef_1 extends EcucRef<EcucDemo.DemoChannel, EcucDemo> {}
	static class DemoCan extends EcucContainer<DemoBus, EcucDemo> {}
	static class DemoLin extends EcucContainer<DemoBus, EcucDemo> {}
	/**
	 * A choice whose options are DemoCan and DemoLin. choiceSelection creates the DemoBus node in
	 * the data.
	 */
	static class DemoBus extends EcucChoice<EcucContainer<DemoBus, EcucDemo>, EcucDemo.DemoGeneral, EcucDemo> {
		DemoCan DemoCan() { return get(DemoCan.class); }
		DemoLin DemoLin() { return get(DemoLin.class); }
	}

	/** Builds the module Demo from nothing; Other() is a module the project lists but its data lacks. */
	public static class EmptyConfig extends EcuConfigBase {
		public EmptyConfig() {
			// In Empty mode the beans do not start from the project's data. The run's writes are
			// then merged into the project, and emptyModeRunMergesIntoTheProject shows that the
			// untouched DemoMode keeps its value.
			super(ConfigMode.Empty);
		}

		public EcucDemo Demo() { return get(EcucDemo.class); }
	}

	/**
	 * Other() builds a Demo-shaped module under the name Other. Merging it fails, and the error
	 * reports ASPath:/Other/Other/DemoGeneral.
	 */
	public static class OtherConfig extends EmptyConfig {
		public EcucDemo Other() { return get(EcucDemo.class); }
	}

	/** A module the project does not hold. */
	public static class EcucCan extends EcucModuleConfiguration<EcucCan> {
		public static class CanGeneral extends EcucContainer<EcucCan, EcucCan> {}

		public CanGeneral CanGeneral() { return get(CanGeneral.class); }
	}

	public static class CanConfig extends EmptyConfig {
		@Override
		public EcucDemo Demo() { return get(EcucDemo.class); }
		public EcucCan Can() { return get(EcucCan.class); }
	}

	static class DemoId extends EcucInteger<DemoId_List, EcucDemo> {}
	/**
	 * A list of integer parameters DemoId under DemoGeneral. Each element is created with
	 * createChild.
	 */
	static class DemoId_List extends EcucParamList<DemoId, EcucDemo.DemoGeneral, EcucDemo> {}

	/**
	 * Holds the configuration that EmptyWizard wrote, so the test can list its modules after the
	 * run.
	 */
	static EmptyConfig written;
	/**
	 * The test seeds this with a new instance, so the later null check proves that CanWizard
	 * really assigned it.
	 */
	static EcucCan.CanGeneral canGeneral;

	/** Reads the module Can, writes the parameter list DemoId = [3, 5], then what EmptyWizard writes. */
	static class CanWizard extends EmptyWizard<CanConfig> {
		CanWizard() {
			super(CanConfig.class);
		}

		@Override
		protected boolean doCalculate(GenericWizardContext<CanConfig> context) {
			// Module Can is not in the project, so with the default allow-return-null setting this
			// yields null instead of throwing.
			canGeneral = context.EcuConfig().Can().CanGeneral();
			DemoId_List ids = context.EcuConfig().Demo().DemoGeneral().get(DemoId_List.class);
			// The elements get the values 3 and then 5, and the data keeps that order.
			ids.createChild().setValue(3);
			ids.createChild().setValue(5);
			return super.doCalculate(context);
		}
	}

	static class EmptyWizard<T extends EmptyConfig> extends GenericWizard<T> {
		final Class<T> type;

		EmptyWizard(Class<T> type) {
			this.type = type;
		}

		@Override
		protected Class<T> getConfigType() {
			return type;
		}

		@Override
		protected boolean doCalculate(GenericWizardContext<T> context) {
			written = context.EcuConfig();
			EcucDemo demo = written.Demo();
			demo.DemoGeneral().DemoBaseId().setValue(7);
			// Creates the channel Rx with id 1 and a reference back to DemoGeneral.
			EcucDemo.DemoChannel channel = demo.DemoChannel().createChild("Rx");
			channel.DemoChannelId().setValue(1);
			channel.DemoGeneralRef().setValue(demo.DemoGeneral());
			return true;
		}
	}

	@Test
	void wizardRunWritesParametersAndListElementsWithReferences() {
		List<APIOperationStatus> result = run(new DemoWizard());

		assertTrue(result.get(0).isOk(), result.toString());
		assertTrue(result.get(0).toString().contains("Demo: 2 channels"));
		assertEquals(10L, at("DemoGeneral/DemoBaseId").var.getInt());
		assertTrue(at("DemoGeneral/DemoBaseId").any.isEnabled());
		assertEquals("FAST", at("DemoGeneral/DemoMode").var.getValue());
		assertEquals(11L, at("Tx/DemoChannelId").var.getInt());
		assertEquals("ASPath:/Demo/Demo/DemoGeneral", at("Rx/DemoGeneralRef").ref.getValue());

		DemoConfig config = config();
		EcucDemo demo = config.Demo();
		EcucSource source = demo.DemoChannel().get("Rx").DemoChannelId().getSource();
		assertEquals(EcucSource.SourceType.CALC, source.type);
		assertEquals("DemoWizard", source.details);
		assertEquals(EcucDemo.DemoModeType.FAST, demo.DemoGeneral().DemoMode().getValue());
		assertEquals(demo.DemoGeneral(), demo.DemoChannel().get("Tx").DemoGeneralRef().getValue());
		assertTrue(demo.xpath().get("DemoGeneral") instanceof EcucDemo.DemoGeneral);
		assertEquals("10", demo.DemoGeneral().xpath().getValue("DemoBaseId"));
		assertTrue(demo.g().get("DemoChannel") instanceof EcucDemo.DemoChannel_List);
		assertEquals("Tx", config.getFromInternal(at("Tx"), EcucDemo.DemoChannel.class).getName());
	}

	@Test
	void failedCalculationsRollBack() {
		List<ScriptWizard> failing = List.of(
				new ScriptWizard(true, demo -> {
					demo.DemoGeneral().DemoBaseId().setValue(5);
					demo.DemoChannel().createChild("A");
					return false;
				}),
				new ScriptWizard(false, demo -> {
					demo.DemoChannel().createChild("A");
					return true;
				}),
				new ScriptWizard(true, demo -> {
					demo.DemoChannel().createChild("A");
					demo.get(Undefined.class).setEnabled();
					return true;
				}));
		for (ScriptWizard wizard : failing) {
			APIOperationStatus result = run(wizard).get(0);

			assertFalse(result.isOk(), result.toString());
			assertNull(at("DemoGeneral/DemoBaseId").var.getValue());
			assertEquals(0, at("DemoChannel").getChildren().size());
		}
		assertTrue(run(failing.get(2)).get(0).toString().contains("Element not defined by Schema"));
	}

	@Test
	void emptyModeRunMergesIntoTheProject() {
		// DemoMode is set to SLOW before the run. The wizard never writes it, so the merge keeps
		// SLOW, while DemoBaseId takes 7 with "DemoWizard" as its importer.
		at("DemoGeneral/DemoMode").var.setValue("SLOW");

		APIOperationStatus result = run(new EmptyWizard<>(EmptyConfig.class)).get(0);

		assertTrue(result.isOk(), result.toString());
		assertEquals(List.of("Demo"), new ArrayList<>(written.getModules().keySet()));
		assertEquals(7L, at("DemoGeneral/DemoBaseId").var.getInt());
		assertEquals("DemoWizard", at("DemoGeneral/DemoBaseId").any.getImporterName());
		assertEquals(1L, at("Rx/DemoChannelId").var.getInt());
		assertEquals("ASPath:/Demo/Demo/DemoGeneral", at("Rx/DemoGeneralRef").ref.getValue());
		assertEquals("SLOW", at("DemoGeneral/DemoMode").var.getValue());
	}

	@Test
	void emptyModeMergeOfAModuleTheProjectLacksIsReported() {
		// The template now lists a module Other that the data model lacks. The merge fails with
		// severity 4 on its first child, and Demo's DemoBaseId stays null, so no part of the merge
		// is applied.
		project.template.modules.add(new ModuleConfigurationTemplate(project.template, "Other", "Other_TS", null, null,
				null, true, true, null, null, false));

		APIOperationStatus result = run(new EmptyWizard<>(OtherConfig.class)).get(0);

		assertFalse(result.isOk());
		OperationStatus merging = result.getChilds().get(0);
		assertEquals("Merging model", merging.toString().lines().findFirst().get());
		assertEquals(4, merging.getChilds().get(0).getMaxSeverity());
		assertTrue(merging.toString().contains("ASPath:/Other/Other/DemoGeneral"), merging.toString());
		assertNull(at("DemoGeneral/DemoBaseId").var.getValue());
	}

	@Test
	void aModuleTheProjectLacksIsMissing() {
		ECUConfigContext.getInstance().updateContext(true, project);
		// The configuration is loaded in LoadExisting mode. The missing module gives null by
		// default and, once return-null is off, throws with the module's name. After CanWizard
		// runs, canGeneral is null and the data-model root still has one child, so no Can module
		// was created.
		CanConfig config = new GenericProjectContextImpl<>(CanConfig.class, EcuConfigBase.ConfigMode.LoadExisting).EcuConfig();
		assertNull(config.Can().CanGeneral());
		config.setAllowReturnNull(false);
		assertEquals("Missing required module 'Can'",
				assertThrows(EcucMissingElementException.class, () -> config.Can().CanGeneral()).getMessage());

		canGeneral = new EcucCan.CanGeneral();
		APIOperationStatus result = run(new CanWizard()).get(0);

		assertTrue(result.isOk(), result.toString());
		assertNull(canGeneral);
		assertEquals(1, new DCtxt(project.getDataModel()).getChildren().size());
	}

	@Test
	void emptyModeParameterListMergesElementByElement() {
		// Two runs both leave exactly [3, 5], so an Empty-mode parameter list replaces the data
		// element by element instead of appending.
		for (int i = 0; i < 2; i++) {
			APIOperationStatus result = run(new CanWizard()).get(0);

			assertTrue(result.isOk(), result.toString());
			List<Long> ids = new ArrayList<>();
			at("DemoGeneral/DemoId").getChildren().forEach(id -> ids.add(id.var.getInt()));
			assertEquals(List.of(3L, 5L), ids);
		}
	}

	@Test
	void parametersReadAndWrite() {
		// DemoRate is added without a value and DemoName with "name".
		at("DemoGeneral").var.nsAddValue("FLOAT", "DemoRate", null);
		at("DemoGeneral").var.nsAddValue("STRING", "DemoName", "name");
		DemoConfig config = config();
		EcucDemo.DemoGeneral general = config.Demo().DemoGeneral();

		assertNull(general.DemoBaseId().getValue());
		assertEquals(3L, general.DemoBaseId().getValue(3L));
		general.get(DemoRate.class).setValue(2.5);
		assertEquals("2.5", at("DemoGeneral/DemoRate").var.getValue());
		assertEquals("name", general.get(DemoName.class).getValue());
		// After setDisbled, getValue("default") returns the default even though "name" is still
		// stored.
		general.get(DemoName.class).setDisbled();
		assertFalse(at("DemoGeneral/DemoName").any.isEnabled());
		assertEquals("default", general.get(DemoName.class).getValue("default"));

		general.DemoEnabled().setValue(true);
		at("DemoGeneral/DemoEnabled").any.setImporterInfo(0, new String[0]);
		// Writing the same value a second time leaves the node alone, so the importer info of 0
		// survives.
		general.DemoEnabled().setValue(true);
		assertEquals(0, at("DemoGeneral/DemoEnabled").any.getImporterInfo());
		config.setWriteOnChangeOnly(false);
		// With write-on-change-only off, even an equal value is written, and the importer info
		// becomes 8.
		general.DemoEnabled().setValue(true);
		assertEquals(8, at("DemoGeneral/DemoEnabled").any.getImporterInfo());
	}

	@Test
	void listOperations() {
		EcucDemo.DemoChannel_List list = config().Demo().DemoChannel();
		list.createChild("B");
		list.createChild("A");
		// getOrCreateChild creates C but returns the existing A, so four children exist after the
		// unnamed createChild. Sorting later leaves only A, B and C, which shows that the unnamed
		// child was the one named DemoChannel_3.
		list.getOrCreateChild("C");
		list.getOrCreateChild("A");
		list.createChild();
		assertEquals(4, list.count());
		list.delete("DemoChannel_3");
		assertFalse(list.hasChild("DemoChannel_3"));

		list.sort();
		assertEquals(List.of("A", "B", "C"), names(list));
		// Moves the element at index 0 (A) to index 2: A, B, C becomes B, C, A.
		list.move(0, 2);
		assertEquals(List.of("B", "C", "A"), names(list));
		list.sort(EcucContainerList.ShortNameComparator.DirectionEnum.descending);
		assertEquals(List.of("C", "B", "A"), names(list));
		assertEquals("B", list.get(1).getName());
		// Rx's DemoChannelId is unset, so the default 7 is returned.
		assertEquals(7L, list.get("A").DemoChannelId().getValue(7L));
	}

	static List<String> names(EcucDemo.DemoChannel_List list) {
		List<String> names = new ArrayList<>();
		list.forEach(channel -> names.add(channel.getName()));
		return names;
	}

	@Test
	void choiceSelection() {
		// A new choice has no selection: its selection name is "" and getSelection for any option
		// is null.
		at("DemoGeneral").chc.nsAddChc("CHOICE", "DemoBus", null);
		DemoBus bus = config().Demo().DemoGeneral().get(DemoBus.class);
		assertEquals("", bus.getSelectionName());
		assertNull(bus.getSelection(DemoLin.class));

		// setSelection writes the option's name into the data as the choice's selection.
		assertNotNull(bus.setSelection(DemoLin.class));

		assertEquals("DemoLin", at("DemoGeneral/DemoBus").chc.getSelection());
		assertTrue(bus.getSelection() instanceof DemoLin);
		assertNotNull(bus.getSelection(DemoLin.class));
		assertNull(bus.getSelection(DemoCan.class));
	}

	@Test
	void referencesByContainerPathAndEntity() {
		run(new DemoWizard());
		EcucDemo demo = config().Demo();

		// After DemoWizard, both channels reference DemoGeneral, whether counted by reference
		// class or over all references.
		assertEquals(2, demo.DemoGeneral().getAllReferences(EcucDemo.DemoChannel.DemoGeneralRef.class).size());
		assertEquals(2, demo.DemoGeneral().getAllReferences().size());
		assertTrue(demo.DemoChannel().get("Rx").DemoGeneralRef().isValidRef());
		DemoGeneralRef_1 byPath = demo.DemoChannel().get("Rx").get(DemoGeneralRef_1.class);
		// DemoGeneralRef_1 reads Rx's DemoGeneralRef node but gives the path without the ASPath:
		// prefix.
		assertEquals("/Demo/Demo/DemoGeneral", byPath.getValue());
		assertTrue(byPath.isValidRef());
		Entity.Autosar autosar = new Entity.Autosar();
		Entity.EcuInstance ecu = autosar.add(new Entity.System("/Systems/Car")).add(new Entity.EcuInstance("/Systems/Car/BodyEcu"));
		// Reference validity is checked against the data model's autosar tree, so the ECU added
		// here is valid and a path missing from the tree is not.
		project.getDataModel().autosar = autosar;
		byPath.setValue(ecu);
		assertEquals("ASPath:/Systems/Car/BodyEcu", at("Rx/DemoGeneralRef").ref.getValue());
		assertTrue(byPath.isValidRef());
		byPath.setValue(new Entity.EcuInstance("/Systems/Car/Missing"));
		assertFalse(byPath.isValidRef());
		// Rx now points elsewhere, so only Tx still references DemoGeneral.
		assertEquals(1, demo.DemoGeneral().getAllReferences().size());
	}

	@Test
	void missingElementsWithReturnNullOff() {
		DemoConfig config = config();
		// Return-null is on by default, so a missing child gives null.
		assertNull(config.Demo().DemoChannel().get("Nope"));
		config.setAllowReturnNull(false);

		// With return-null off, a lookup by name, a lookup by index in the empty list and getValue
		// of an unset parameter all throw. getValue with a default still returns that default.
		assertThrows(EcucMissingElementException.class, () -> config.Demo().DemoChannel().get("Nope"));
		assertThrows(EcucMissingElementException.class, () -> config.Demo().DemoChannel().get(0));
		assertThrows(EcucMissingElementException.class, () -> config.Demo().DemoGeneral().DemoBaseId().getValue());
		assertEquals(1L, config.Demo().DemoGeneral().DemoBaseId().getValue(1L));
	}
}
