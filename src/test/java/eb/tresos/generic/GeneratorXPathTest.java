/*
 * Runs a code generator and two XPath functions against the example project, hosted in a temporary
 * folder, the way the tool calls them. host seeds the Demo module with base id 10 and two channel
 * containers, Rx with id 4 and Tx with id 5. HeaderGenerator writes a header through CodeWriter
 * and logs an error when DemoMode is unset. DemoFunctions turns typed beans and plain strings into
 * XPath results through getReturn. The generator test updates ECUConfigContext with the project
 * before calling generate.
 */
package eb.tresos.generic;

import static org.junit.jupiter.api.Assertions.*;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.datamodel2.api.model.xpath.CurrentContext;
import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;
import dreisoft.tresos.launcher2.project.ConfigurationProject;
import dreisoft.tresos.lib2.util.OperationStatus;

import eb.tresos.generic.code.CodeDefine;
import eb.tresos.generic.code.CodeInclude;

import example.DemoConfig;
import example.EcucDemo;

import java.io.File;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Code generators and XPath functions, called as tresos calls them. */
class GeneratorXPathTest {
	@TempDir
	File folder;
	ConfigurationProject project;

	@BeforeEach
	void host() throws Exception {
		project = example.Main.host(folder, "generate");
		// addModule gives false when the module was not added, so this assertion stops the test
		// before the ASPath lookup below could return null.
		assertTrue(ProjectManager.getProject("generate").addModule("Demo"));
		DCtxt module = new DCtxt(project.getDataModel()).get("ASPath:/Demo/Demo");
		module.get("DemoGeneral").get("DemoBaseId").var.setValue("10");
		// addCtr appends list elements, so the channels stand in the order Rx then Tx, which the
		// channelIds expectation relies on.
		module.get("DemoChannel").ctr.addCtr("Rx").get("DemoChannelId").var.setValue("4");
		module.get("DemoChannel").ctr.addCtr("Tx").get("DemoChannelId").var.setValue("5");
	}

	static class HeaderGenerator extends GenericGenerator<DemoConfig> {
		@Override
		protected void doGenerate(GenericGeneratorContext<DemoConfig> context) {
			EcucDemo demo = context.EcuConfig().Demo();
			// try-with-resources closes the writer, so the file is complete before the test reads
			// it. The path is relative to the folder given in the CodeGeneratorContext.
			try (CodeWriter out = getCodeWriter("include/Test_Cfg.h")) {
				out.write(new CodeInclude().File("%s.h", "Std_Types"));
				// With Spaceing(12), the expected line has TEST_BASE followed by four spaces and
				// then 10U.
				out.write(new CodeDefine().Name("TEST_%s", "BASE").Value("%dU", demo.DemoGeneral().DemoBaseId().getValue()).Spaceing(12));
				out.writeln("/* %s: %d channels */", context.getMode(), demo.DemoChannel().count());
				out.write("/* end */");
			}
			// The check runs after the file is closed, so an unset DemoMode still leaves a full
			// header and only makes the status not ok.
			if (demo.DemoGeneral().DemoMode().getValue() == null) {
				Log().Error("DemoMode is not set");
			}
		}
	}

	public static class DemoFunctions extends GenericXPath {
		public static Object channelIds(CurrentContext con) {
			List<EcucDemo.DemoChannel.DemoChannelId> ids = new ArrayList<>();
			// The DemoChannelId beans themselves are collected, not their values, so getReturn
			// yields the data nodes, as the test's comparison with DCtxt children shows.
			createContext(con, DemoConfig.class).EcuConfig().Demo().DemoChannel().forEach(channel -> ids.add(channel.DemoChannelId()));
			return getReturn(ids, con);
		}

		public static Object baseId(CurrentContext con, Object prefix) {
			// With prefix "id " and base id 10, the result is "id 10".
			return getReturn(toString(prefix) + createContext(con, DemoConfig.class).EcuConfig().Demo().DemoGeneral().DemoBaseId().getValue(), con);
		}
	}

	@Test
	void generatorWritesHeaderAndReportsItsErrors() throws Exception {
		OperationStatus messages = OperationStatus.getOkStatus();
		ECUConfigContext.getInstance().updateContext(true, project);
		HeaderGenerator generator = new HeaderGenerator();

		// The generator's default mode becomes the context's mode, and the header comment prints
		// it as generate.
		generator.generate(new CodeGeneratorContext(generator.getDefaultMode(), folder, messages));

		String n = System.lineSeparator();
		assertEquals("#include <Std_Types.h>" + n + "#define TEST_BASE    10U" + n + "/* generate: 2 channels */" + n + "/* end */",
				Files.readString(new File(folder, "include/Test_Cfg.h").toPath()));
		assertFalse(messages.isOk());
		assertTrue(messages.toString().contains("DemoMode is not set"));

		// A plain file named include sits where the include folder must go, so writing
		// include/Test_Cfg.h fails. The test expects the UncheckedIOException's cause to name that
		// file.
		File blocked = new File(folder, "blocked");
		blocked.mkdir();
		Files.writeString(new File(blocked, "include").toPath(), "a file where the folder would be");
		UncheckedIOException e = assertThrows(UncheckedIOException.class, () -> generator.generate(new CodeGeneratorContext("generate", blocked, messages)));
		assertTrue(e.getCause().getMessage().contains("Test_Cfg.h"), e::toString);
	}

	@Test
	void xpathFunctionsReturnNodesOfBeansAndPlainValues() {
		DCtxt module = new DCtxt(project.getDataModel()).get("ASPath:/Demo/Demo");
		CurrentContext con = new CurrentContext(module);

		// DCtxt equality compares the wrapped node, so wrappers from fresh lookups equal those the
		// function returns.
		assertEquals(List.of(module.get("DemoChannel").get("Rx").get("DemoChannelId"),
				module.get("DemoChannel").get("Tx").get("DemoChannelId")), DemoFunctions.channelIds(con));
		assertEquals("id 10", DemoFunctions.baseId(con, "id "));
	}
}
