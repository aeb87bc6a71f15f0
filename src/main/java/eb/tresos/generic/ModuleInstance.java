/*
 * Represents one use of a `ModuleDef` under a display name, with an optional recommended
 * configuration. The configuration is set fluently through `RecConfig` and applied later by
 * `updateRecConfig` to a configuration template.
 */
package eb.tresos.generic;

import dreisoft.tresos.launcher2.module.template.ModuleConfigurationTemplate;

public class ModuleInstance {

	String moduleName;

	String selectedRecConfig;

	ModuleDef moduleDef;

	ModuleInstance(ModuleDef moduleDef, String moduleName) {
		this.moduleDef = moduleDef;
		this.moduleName = moduleName;
	}

	ModuleInstance(ModuleDef moduleDef) {
		// When no name is given, the module definition's type name is used.
		this(moduleDef, moduleDef.getModuleName());
	}

	public ModuleInstance RecConfig(String selectedRecConfig) {
		this.selectedRecConfig = selectedRecConfig;
		return this;
	}

	public ModuleDef getModuleDef() {
		return moduleDef;
	}

	void updateRecConfig(ModuleConfigurationTemplate moduleConfigTemplate, GenericAbstractContext<?> context) {
		// A null, empty or whitespace-only selection clears the template's recommended
		// configuration.
		if (selectedRecConfig != null && selectedRecConfig.trim().length() > 0) {
			// Checks the selection against the registry's current names. An unknown name is
			// replaced by null and logged as a warning rather than thrown.
			if (getModuleDef().isValidRecConfig(selectedRecConfig)) {
				moduleConfigTemplate.setRecConfig(selectedRecConfig);
			} else {
				moduleConfigTemplate.setRecConfig(null);
				context.Log().Warning("Recommended configuration '%s' is not available for the module: '%s'",
						selectedRecConfig, getModuleDef().getModuleId());
			}
		} else {
			moduleConfigTemplate.setRecConfig(null);
		}
	}
	
    @Override
    public String toString() {
    	// Uses the instance name if present, else the definition's module id, else an empty
    	// string.
    	if(moduleName != null && !moduleName.isEmpty()) {
    		return this.moduleName;
        } else if(moduleDef.getModuleId() != null && !moduleDef.getModuleId().isEmpty()){
            return this.moduleDef.getModuleId();
        } else {
        	return "";
        }
    }
}
