/*
 * Wraps one registered tresos module: its type name, id, stub category and
 * recommended-configuration names are read from the launcher registries when it is built. It hands
 * out `ModuleInstance` objects and keeps them in a list that callers can read but not change.
 * Equality and hashing use module name and id. Ordering uses the release version alone.
 */
package eb.tresos.generic;

import dreisoft.tresos.launcher2.module.ModuleRegistry;
import dreisoft.tresos.launcher2.module.ModuleVersion;
import dreisoft.tresos.launcher2.module.SchemaRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class ModuleDef implements Comparable<ModuleDef> {
	String moduleName;

	String moduleId;

	boolean stub = false;

	// this is the default recommended configuration for a module
	String defaultRecConfig;

	// this is the list of valid recommended configurations for a module
	Set<String> recConfigs = new HashSet<String>();

	ModuleRegistry moduleRegistry;

	List<ModuleInstance> moduleInstances = new ArrayList<ModuleInstance>();

	public ModuleDef(ModuleRegistry moduleRegistry) {
		this.moduleRegistry = moduleRegistry;
		this.moduleName = moduleRegistry.getType();
		this.moduleId = moduleRegistry.getId();
		// A module counts as a stub only when its registry category is exactly "Stub", with case
		// mattering.
		this.stub = moduleRegistry.getCategory().equals("Stub");

		// Both recommended-configuration values are captured once here, so `getRecConfigs` and
		// `getDefaultRecConfig` return this snapshot.
		this.recConfigs = SchemaRegistry.getRecConfigurationNames(this.moduleId);
		this.defaultRecConfig = SchemaRegistry.getDefaultRecConfiguration(moduleId);
	}

	public String getModuleName() {
		return moduleName;
	}

	public SchemaRegistry getSchemaRegistry() {
		// Linear scan over all schema registrations; the first entry whose module id matches wins,
		// and null means none is registered.
		for (SchemaRegistry schema : SchemaRegistry.getSchemaRegistrations()) {
			if (schema.getModuleId().equals(this.moduleId)) {
				return schema;
			}
		}
		return null;
	}

	public boolean isStub() {
		return stub;
	}

	public ModuleRegistry getModuleRegistry() {
		return moduleRegistry;
	}

	public String getModuleId() {
		return moduleId;
	}

	boolean isValidRecConfig(String recConfig) {
		// Unlike `getRecConfigs`, this asks `SchemaRegistry` again on every call rather than using
		// the set captured in the constructor.
		return SchemaRegistry.getRecConfigurationNames(moduleRegistry.getId()).contains(recConfig);
	}

	public Set<String> getRecConfigs() {
		return recConfigs;
	}

	public ModuleInstance createModuleInstance() {
		ModuleInstance moduleInstance = new ModuleInstance(this);
		// Every created instance stays recorded here and is exposed through `getModuleInstances`.
		moduleInstances.add(moduleInstance);
		return moduleInstance;
	}

	public ModuleVersion getReleaseVersion() {
		return moduleRegistry.getReleaseVersion();
	}

	public List<ModuleInstance> getModuleInstances() {
		// Read-only view over the live list, so instances created later still show up in it.
		return Collections.unmodifiableList(moduleInstances);
	}

	public String getDefaultRecConfig() {
		return defaultRecConfig;
	}
	
    @Override
    public int hashCode() {
        // Hashes the same two fields that `equals` compares, which keeps equal defs in the same
        // hash bucket.
        return Objects.hash(this.moduleName, this.getModuleId());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ModuleDef other = (ModuleDef) obj;
        return Objects.equals(this.moduleName, other.moduleName) && Objects.equals(this.getModuleId(), other.getModuleId());
    }
    
    @Override
    public String toString() {
    	// Falls back from module name to module id, then to an empty string.
    	if(moduleName != null && !moduleName.isEmpty()) {
    		return this.moduleName;
        } else if(getModuleId() != null && !getModuleId().isEmpty()){
            return this.getModuleId();
        } else {
            return "";
        }
    }
    
    @Override
    public int compareTo(ModuleDef anotherModuleDef){
    	// Only release versions are compared, so two defs with the same version compare as 0 even
    	// when `equals` tells them apart.
    	if(getReleaseVersion().compareTo(anotherModuleDef.getReleaseVersion()) != 0) {
    		return getReleaseVersion().compareTo(anotherModuleDef.getReleaseVersion());
    	} else {
    		return anotherModuleDef.getReleaseVersion().compareTo(getReleaseVersion());
    	}
    }
}
