// Stand-in for EB tresos Studio's ModuleDescription (not served): a module of the ECU configuration with its schema path.
package dreisoft.tresos.launcher2.api.module;

import java.util.List;

public class ModuleDescription {
	final String type;
	final List<String> schemaPaths;

	public ModuleDescription(String type, List<String> schemaPaths) {
		this.type = type;
		this.schemaPaths = schemaPaths;
	}

	public String getType() {
		return type;
	}

	@SuppressWarnings("rawtypes")
	public List getSchemaPaths() {
		return schemaPaths;
	}
}
