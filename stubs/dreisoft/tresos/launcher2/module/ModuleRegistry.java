// Stand-in for EB tresos Studio's ModuleRegistry (not served): the registered modules with their definitions.
package dreisoft.tresos.launcher2.module;

import dreisoft.tresos.datamodel2.data.node.types.ContainerDataNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModuleRegistry {
	static final Map<String, ModuleRegistry> registrations = new LinkedHashMap<>();

	final String type, id, category, target;
	final ModuleVersion releaseVersion;
	/** A module configuration whose containers a new configuration of the module copies. */
	public final ContainerDataNode definition;

	public ModuleRegistry(String type, String id, String category, String target, ModuleVersion releaseVersion,
			ContainerDataNode definition) {
		this.type = type;
		this.id = id;
		this.category = category;
		this.target = target;
		this.releaseVersion = releaseVersion;
		this.definition = definition;
	}

	public static ModuleRegistry register(ModuleRegistry module) {
		registrations.put(module.id, module);
		return module;
	}

	public static ModuleRegistry get(String id) {
		return registrations.get(id);
	}

	/** The registrations for a target whose release version starts with the given one. */
	public static ModuleRegistry[] getModuleRegistrationsForTargetAndVersion(String target, String version) {
		List<ModuleRegistry> found = new ArrayList<>();
		for (ModuleRegistry module : registrations.values()) {
			if (module.target.equals(target) && module.releaseVersion.toString().startsWith(version)) {
				found.add(module);
			}
		}
		return found.toArray(new ModuleRegistry[0]);
	}

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getCategory() {
		return category;
	}

	public ModuleVersion getReleaseVersion() {
		return releaseVersion;
	}
}
