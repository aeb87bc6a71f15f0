/*
 * Fills the Demo module from a Settings record whose fields carry defaults: comma-separated
 * channel names, a base id and a fast flag. doCalculate first writes the general container. It
 * then numbers the channels one after another from the base id, points each channel at the general
 * container, logs the list's count and returns true.
 */
package example;

import eb.tresos.configuration.ConfigValueBoolean;
import eb.tresos.configuration.ConfigValueInteger;
import eb.tresos.configuration.ConfigValueRecord;
import eb.tresos.configuration.ConfigValueString;
import eb.tresos.configuration.annotation.ConfigValueDefault;
import eb.tresos.generic.GenericWizard;
import eb.tresos.generic.GenericWizardContext;

/** Writes the Demo module from its settings: the general parameters and one channel per name. */
public class DemoWizard extends GenericWizard<DemoConfig> {
	/**
	 * The defaults "Rx,Tx", 10 and true apply unless the caller sets these values before running
	 * the wizard.
	 */
	public static class Settings extends ConfigValueRecord {
		@ConfigValueDefault(_string = "Rx,Tx")
		public ConfigValueString Channels;
		@ConfigValueDefault(_int = 10)
		public ConfigValueInteger BaseId;
		@ConfigValueDefault(_boolean = true)
		public ConfigValueBoolean Fast;
	}

	/**
	 * doCalculate dereferences this field without a null check, so it must be set before
	 * calculation runs.
	 */
	public Settings Settings;

	@Override
	protected boolean doCalculate(GenericWizardContext<DemoConfig> context) {
		EcucDemo demo = context.EcuConfig().Demo();
		int id = Settings.BaseId.getValue();
		demo.DemoGeneral().DemoBaseId().setValue(id);
		demo.DemoGeneral().DemoEnabled().setValue(true);
		demo.DemoGeneral().DemoMode().setValue(Settings.Fast.getValue() ? EcucDemo.DemoModeType.FAST : EcucDemo.DemoModeType.SLOW);
		// Each name is trimmed before lookup, so "Rx, Tx" names the same channels as "Rx,Tx". With
		// "Rx,Tx,Diag" and BaseId 10, the ids become Rx=10, Tx=11 and Diag=12.
		for (String name : Settings.Channels.split(",")) {
			EcucDemo.DemoChannel channel = demo.DemoChannel().getOrCreateChild(name.trim());
			// The post-increment gives this channel the current id and leaves the next one for the
			// following name.
			channel.DemoChannelId().setValue(id++);
			channel.DemoGeneralRef().setValue(demo.DemoGeneral());
		}
		Log().Info("Demo: %d channels", demo.DemoChannel().count());
		return true;
	}
}
