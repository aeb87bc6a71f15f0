package example;

import eb.tresos.EcuC.EcuConfigBase;

/** The ECU configuration as the example plug-in sees it: the module Demo. */
public class DemoConfig extends EcuConfigBase {
	public EcucDemo Demo() {
		return get(EcucDemo.class);
	}
}
