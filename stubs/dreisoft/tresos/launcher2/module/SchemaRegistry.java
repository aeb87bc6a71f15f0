// Stand-in for EB tresos Studio's SchemaRegistry (not served): recommended and pre-configurations per module id.
package dreisoft.tresos.launcher2.module;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SchemaRegistry {
	static final Map<String, SchemaRegistry> schemas = new LinkedHashMap<>();

	final String moduleId;
	final Set<String> recConfigurations;
	final String defaultRecConfiguration, defaultPreConfiguration;

	public SchemaRegistry(String moduleId, Set<String> recConfigurations, String defaultRecConfiguration,
			String defaultPreConfiguration) {
		this.moduleId = moduleId;
		this.recConfigurations = recConfigurations;
		this.defaultRecConfiguration = defaultRecConfiguration;
		this.defaultPreConfiguration = defaultPreConfiguration;
	}

	public static SchemaRegistry register(SchemaRegistry schema) {
		schemas.put(schema.moduleId, schema);
		return schema;
	}

	public static Collection<SchemaRegistry> getSchemaRegistrations() {
		return new ArrayList<>(schemas.values());
	}

	public static Set<String> getRecConfigurationNames(String moduleId) {
		SchemaRegistry schema = schemas.get(moduleId);
		return schema == null ? new LinkedHashSet<>() : schema.recConfigurations;
	}

	public static String getDefaultRecConfiguration(String moduleId) {
		SchemaRegistry schema = schemas.get(moduleId);
		return schema == null ? null : schema.defaultRecConfiguration;
	}

	public static String getDefaultPreConfiguration(String moduleId) {
		SchemaRegistry schema = schemas.get(moduleId);
		return schema == null ? null : schema.defaultPreConfiguration;
	}

	public String getModuleId() {
		return moduleId;
	}
}
