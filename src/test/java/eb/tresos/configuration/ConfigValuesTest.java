/*
 * Builds a ConfigTestBackend from a Memento and checks the loaded values: defaults written back to
 * the memento, project-relative paths, ArPath validity, integers in decimal, hex and binary, enum
 * lookup, and names and visibility from annotations.
 */
package eb.tresos.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.launcher2.project.ConfigurationProject;
import dreisoft.tresos.launcher2.project.ProjectManager;

import eb.tresos.generic.Project;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ConfigValuesTest {
	static ConfigTestBackend load(Memento memento) {
		ConfigTestBackend backend = new ConfigTestBackend();
		backend.setMemento(memento);
		// Must come after setMemento, since it reads the values from it. A missing key takes its
		// default and is written back to the memento.
		backend.initConfiguration();
		return backend;
	}

	@Test
	void loadsValuesFromMemento(@TempDir File dir) {
		Memento m = new Memento("cfg");
		m.setString("ConfigRoot/general/count/V", "0x1F");
		m.setString("ConfigRoot/general/month/V", "FEB");
		// The stored backslash path resolves to gen/out.c inside the project folder.
		m.setString("ConfigRoot/general/file/V", "gen\\out.c");
		m.setString("ConfigRoot/general/rows/0/Row/name/V", "r0");
		m.setString("ConfigRoot/general/rows/1/Row/name/V", "r1");
		m.setString("ConfigRoot/general/rows/1/Row/size/V", "7");
		m.setString("ConfigRoot/things/0/Thing/id/V", "k1");
		m.setString("ConfigRoot/things/0/Thing/weight/V", "2.5");
		m.setString("ConfigRoot/tabs/lin/baud/V", "9600");
		ConfigTestBackend backend = load(m);
		ConfigTestBackend.General g = backend.general;

		assertEquals(31, g.count.getValue());
		assertEquals(List.of("a", "b"), g.names.split(","));
		assertEquals("a,b", m.getString("ConfigRoot/general/names/V"), "default written back");
		assertEquals(5000000000L, g.big.getValue());
		assertEquals(0.5, g.ratio.getValue());
		assertTrue(g.flag.getValue());
		assertEquals(ConfigTestBackend.Mode.FAST, g.mode.getValue());
		assertEquals("FEB", g.month.getValue());
		assertEquals("/AUTOSAR/Pkg", g.pkg.getValue().getPath());
		assertEquals("/AUTOSAR", g.pkg.getValue().getParent().getPath());
		assertEquals("Pkg", g.pkg.getValue().getName());
		assertEquals(List.of("r0", "r1"), g.rows.getAll().stream().map(r -> r.name.getValue()).toList());
		assertEquals(List.of(1, 7), g.rows.getAll().stream().map(r -> r.size.getValue()).toList());
		assertEquals(2.5, backend.things.get("k1").weight.getValue());
		assertEquals(500, backend.tabs.can.baud.getValue());
		assertEquals(9600, backend.tabs.lin.baud.getValue());

		// The project is registered so that a Project by this name finds it. backend.project must
		// be set before a path can be made project-relative.
		ProjectManager.register(new ConfigurationProject("ConfigValuesTestProject", dir));
		backend.project = new Project(null, "ConfigValuesTestProject");
		assertEquals(new File(dir, "gen/out.c").getAbsoluteFile(), g.file.getProjectRelativePath(g.file.getValue()));

		assertTrue(g.isValid());
		m.setString("ConfigRoot/general/pkg/V", "/AUTOSAR/bad-name");
		// A hyphen makes the ArPath invalid, and that invalid value makes the whole record
		// invalid.
		assertFalse(load(m).general.isValid());
	}

	@ParameterizedTest
	@CsvSource({ "/AUTOSAR/Pkg_1, true", "/A, true", "AUTOSAR/Pkg, false", "/A//B, false", "/A/, false", "/A/b-c, false", "'', false" })
	void arPathIsValidWhenAbsoluteWithWordSegments(String path, boolean valid) {
		assertEquals(valid, new ArPath(path).isValid());
	}

	@ParameterizedTest
	@CsvSource({ "42, 42", "0x1F, 31", "0X10, 16", "x10, 16", "0b101, 5", "0B11, 3", "zz, " })
	void integerIsReadInDecimalHexAndBinary(String stored, Integer expected) {
		assertEquals(expected, new ConfigValueInteger().load(stored));
	}

	@Test
	void enumIsFoundByAnnotationOrTypeArgument() {
		Memento m = new Memento("cfg");
		// "slow" matches SLOW regardless of case. "MEDIUM" names no constant and loads as null
		// without an exception.
		m.setString("ConfigRoot/general/mode/V", "slow");
		m.setString("ConfigRoot/general/mode2/V", "FAST");
		ConfigTestBackend.General g = load(m).general;
		assertEquals(ConfigTestBackend.Mode.SLOW, g.mode.getValue());
		assertEquals(ConfigTestBackend.Mode.FAST, g.mode2.getValue());
		m.setString("ConfigRoot/general/mode/V", "MEDIUM");
		assertNull(load(m).general.mode.getValue());
	}

	@Test
	void annotationsNameAndHideValues() {
		ConfigTestBackend.General g = load(new Memento("cfg")).general;
		assertFalse(g.old.isVisible());
		assertTrue(g.names.isVisible());
		assertEquals("Names", g.names.getShortName());
		assertEquals("Channel names", g.names.getLongName());
		assertEquals("Comma separated", g.names.getDescription());
		// Without a LongName annotation, the long name is the field name.
		assertEquals("count", g.count.getLongName());
	}
}
