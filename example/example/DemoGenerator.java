/*
 * Writes a C header from the Demo module's beans, which it reads through the context's
 * configuration. The header holds a comment naming the mode, then an include, then two defines
 * from the general container, and then one define per channel in list order.
 */
package example;

import eb.tresos.generic.CodeWriter;
import eb.tresos.generic.GenericGenerator;
import eb.tresos.generic.GenericGeneratorContext;
import eb.tresos.generic.code.CodeDefine;
import eb.tresos.generic.code.CodeInclude;

/** Writes Demo_Cfg.h from the values of the module Demo. */
public class DemoGenerator extends GenericGenerator<DemoConfig> {
	@Override
	protected void doGenerate(GenericGeneratorContext<DemoConfig> context) {
		EcucDemo demo = context.EcuConfig().Demo();
		// try-with-resources closes the writer even when a getValue call throws partway through
		// the header.
		try (CodeWriter out = getCodeWriter("Demo_Cfg.h")) {
			out.writeln("/* Demo configuration, mode %s */", demo.DemoGeneral().DemoMode().getValue());
			out.write(new CodeInclude().File("Std_Types.h"));
			out.write(new CodeDefine().Name("DEMO_ENABLED").Value("%s", demo.DemoGeneral().DemoEnabled().getValue() ? "STD_ON" : "STD_OFF").Spaceing(24));
			out.write(new CodeDefine().Name("DEMO_BASE_ID").Value("%d", demo.DemoGeneral().DemoBaseId().getValue()).Spaceing(24));
			for (EcucDemo.DemoChannel channel : demo.DemoChannel()) {
				// The channel's name, in upper case, becomes part of the macro name. For example,
				// a channel named Rx with id 10 gives DEMO_CHANNEL_RX with the value 10.
				out.write(new CodeDefine().Name("DEMO_CHANNEL_%s", channel.getName().toUpperCase()).Value("%d", channel.DemoChannelId().getValue()).Spaceing(24));
			}
		}
	}
}
