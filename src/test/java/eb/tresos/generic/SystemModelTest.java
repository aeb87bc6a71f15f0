/*
 * Tests how a project reads a system model: choosing an ECU instance, looking up entities by type
 * and ASPath, reading admin data special data groups, and interpreting adjacent-layer ECU
 * properties. host builds an AUTOSAR tree by hand, with system S1 holding Ecu1 and Ecu2 and system
 * S2 holding Ecu3. It attaches that tree and a map of ECU properties to the data model, then
 * refreshes ECUConfigContext before returning the project. Admin data lives in flat attributes
 * named AdminDataSd.<group><index>.<name><index>. Adjacent-layer settings are dotted property keys
 * under Demo.AdjacentLayerConfig.
 */
package eb.tresos.generic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;
import dreisoft.tresos.launcher2.project.ConfigurationProject;
import dreisoft.tresos.tresosdb.api.model.Entity;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;

import eb.tresos.generic.AdjacentLayerProperties.AdjacentLayerProperty;
import eb.tresos.generic.AdjacentLayerProperties.SupportState;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SystemModelTest {
	@TempDir
	File folder;

	Entity.System s1, s2;
	Entity.EcuInstance ecu1, ecu2, ecu3;

	/** tresos' part: the example's project with two systems (ECU instances Ecu1, Ecu2 and Ecu3) and the given ECU properties. */
	Project host(String name, Map<String, String> ecuProperties) throws Exception {
		ConfigurationProject configProject = example.Main.host(folder, name);
		Entity.Autosar autosar = new Entity.Autosar();
		s1 = autosar.add(new Entity.System("/Sys/S1"));
		ecu1 = s1.add(new Entity.EcuInstance("/Sys/S1/Ecu1"));
		ecu2 = s1.add(new Entity.EcuInstance("/Sys/S1/Ecu2"));
		s2 = autosar.add(new Entity.System("/Sys/S2"));
		ecu3 = s2.add(new Entity.EcuInstance("/Sys/S2/Ecu3"));
		// The tree and the properties are attached before updateContext, so the refreshed context
		// is built on them.
		configProject.getDataModel().autosar = autosar;
		configProject.getDataModel().ecuProperties.putAll(ecuProperties);
		ECUConfigContext.getInstance().updateContext(true, configProject);
		return ProjectManager.getProject(name);
	}

	@Test
	void ecuInstanceOfProjectAndContext() throws Exception {
		Project project = host("ecuInstanceProject", Map.of());
		// Called with no arguments, setEcuInstance is expected to pick S1 and Ecu1, the first
		// system and its first ECU instance.
		project.setEcuInstance();
		assertSame(s1, project.getSystem());
		assertSame(ecu1, project.getEcuInstance());

		project.setEcuInstance("/Sys/S2", "/Sys/S2/Ecu3");
		assertSame(s2, project.getSystem());
		assertSame(ecu3, project.getEcuInstance());
		// The explicit choice is also visible through the project's context, not only through the
		// project.
		assertSame(s2, project.context.getSystem());
		assertSame(ecu3, project.context.getEcuInstance());
	}

	@Test
	void systemModelEntitiesPathsAndAdminData() throws Exception {
		SystemModel model = host("systemModelProject", Map.of()).context.SystemModel();
		// The attribute is added after hosting, so getAdminData reads attributes when it is
		// called.
		ecu2.attributes.put("AdminDataSd.Vendor0.Name0", "acme");

		// Entities of both systems are returned. The comparison is by set, so their order is not
		// checked.
		assertEquals(Set.of(ecu1, ecu2, ecu3), model.getEntitiesByType(IEcuInstance.class));
		assertSame(ecu2, model.getEntityByASPath("/Sys/S1/Ecu2"));
		assertSame(s1, model.getEntityByASPath("/Sys/S1", ISystem.class));
		// When the entity at the path is not of the requested type, the result is null.
		assertNull(model.getEntityByASPath("/Sys/S1", IEcuInstance.class));
		assertEquals("/Sys/S2/Ecu3", model.getPath(ecu3));
		assertEquals("acme", model.getAdminData(ecu2).getSdgs("Vendor").get(0).getSds("Name").get(0).value);
	}

	@Test
	void adminDataGroupsSdsBySdgIndex() throws Exception {
		SystemModel model = host("adminDataProject", Map.of()).context.SystemModel();
		// Vendor0.Name0 and Vendor0.Name1 fall into SDG 0, while Vendor1 and Vendor12 form SDGs 1
		// and 12, giving three Vendor groups. Other0 starts a separate group name.
		ecu1.attributes.put("AdminDataSd.Vendor0.Name0", "a");
		ecu1.attributes.put("AdminDataSd.Vendor0.Name1", "b");
		ecu1.attributes.put("AdminDataSd.Vendor1.Name0", "c");
		ecu1.attributes.put("AdminDataSd.Vendor12.Name0", "d");
		ecu1.attributes.put("AdminDataSd.Other0.Name0", "x");
		ecu1.attributes.put("Description", "not admin data");

		SystemModel.AdminData adminData = model.getAdminData(ecu1);
		List<SystemModel.AdminData.SDG> vendors = adminData.getSdgs("Vendor");
		assertEquals(3, vendors.size());
		assertEquals(List.of("a", "b"), vendors.get(0).getSds("Name").stream().map(sd -> sd.value).toList());
		// getSds over a group name flattens all its SDGs: a and b from 0, c from 1, d from 12.
		assertEquals(List.of("a", "b", "c", "d"), adminData.getSds("Vendor", "Name").stream().map(sd -> sd.value).toList());
		assertEquals(List.of("x"), adminData.getSds("Other", "Name").stream().map(sd -> sd.value).toList());
		// Description lacks the AdminDataSd prefix, so it gives no group.
		assertTrue(adminData.getSdgs("Description").isEmpty());
	}

	static final String P = "Demo.AdjacentLayerConfig.";

	AdjacentLayerProperty adjacentLayer(String name, Map<String, String> properties) throws Exception {
		Project project = host(name, properties);
		assertTrue(project.addModule("Demo"));
		Map<String, AdjacentLayerProperty> all = project.EcuConfig().AdjacentLayerProperties().getProperties();
		// The Ghost entry configured in one test is expected to give no key. Only Demo, the added
		// module, appears.
		assertEquals(Set.of("Demo"), all.keySet());
		return all.get("Demo");
	}

	@Test
	void adjacentLayerProperties() throws Exception {
		AdjacentLayerProperty demo = adjacentLayer("adjacentProject", Map.of(P + "ModuleConfigName", "Demo",
				"Ghost.AdjacentLayerConfig.ModuleConfigName", "Ghost",
				P + "LayerServiceSupport.V1.If.ForUpperLayer", "Mandatory",
				P + "LayerServiceSupport.V1.Tp.ForLowerLayer", "Optional",
				P + "LayerSupportList.V1.ForUpperLayer", "PduR,Com",
				P + "LayerSupportList.V1.ForLowerLayer", "",
				P + "RequiredApiFeature.V1.ForUpperLayer.IfTxConfirmation", "Mandatory",
				P + "ProvidedApiFeature.V1.ForLowerLayer.TpCancelReceive", "Optional"));

		assertEquals(SupportState.Mandatory, demo.UpperLayer.If.getSupport());
		assertEquals(SupportState.Optional, demo.LowerLayer.Tp.getSupport());
		assertTrue(demo.UpperLayer.isModuleSupported("Com"));
		assertFalse(demo.UpperLayer.isModuleSupported("CanIf"));
		assertTrue(demo.LowerLayer.isModuleSupported("CanIf"));
		assertFalse(demo.LowerLayer.isModuleSupported("Demo"));
		assertEquals(SupportState.Mandatory, demo.UpperLayer.Required.getIfTxConfirmation());
		assertEquals(SupportState.Optional, demo.LowerLayer.Provided.getTpCancelReceive());
	}

	@Test
	void adjacentLayerMissingOrInvalidPropertyIsUnsupported() throws Exception {
		AdjacentLayerProperty demo = adjacentLayer("adjacentRulesProject", Map.of(P + "ModuleConfigName", "Demo",
				P + "LayerServiceSupport.V1.If.ForLowerLayer", "Yes",
				P + "ProvidedApiFeature.V1.ForUpperLayer.IfCancelTransmit", "mandatory"));

		// A missing key (upper Tp) and invalid values (Yes, lowercase mandatory) all give
		// Unsupported, so the match is case-sensitive. With no LayerSupportList at all, no module
		// is supported.
		assertEquals(SupportState.Unsupported, demo.UpperLayer.Tp.getSupport());
		assertEquals(SupportState.Unsupported, demo.LowerLayer.If.getSupport());
		assertEquals(SupportState.Unsupported, demo.UpperLayer.Provided.getIfCancelTransmit());
		assertEquals(SupportState.Unsupported, demo.UpperLayer.Required.getIfCancelTransmit());
		assertFalse(demo.UpperLayer.isModuleSupported("Com"));
	}
}
