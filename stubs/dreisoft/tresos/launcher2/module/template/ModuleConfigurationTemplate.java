// Stand-in for EB tresos Studio's ModuleConfigurationTemplate (not served): a module to add to a project, with its configurations.
package dreisoft.tresos.launcher2.module.template;

import dreisoft.tresos.launcher2.project.ConfigurationProjectTemplate;

public class ModuleConfigurationTemplate {
	public final String type, id;
	public String preConfig, recConfig;
	public boolean enable, dirty, loadConfig = true;
	public ConfigurationProjectTemplate projectTemplate;

	public ModuleConfigurationTemplate(ConfigurationProjectTemplate projectTemplate, String type, String id,
			String name, String preConfig, String recConfig, boolean enable, boolean generate, String description,
			String release, boolean dirty) {
		this.projectTemplate = projectTemplate;
		this.type = type;
		this.id = id;
		this.preConfig = preConfig;
		this.recConfig = recConfig;
		this.enable = enable;
		this.dirty = dirty;
	}

	public void setPreConfig(String preConfig) {
		this.preConfig = preConfig;
	}

	public void setRecConfig(String recConfig) {
		this.recConfig = recConfig;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public void setLoadConfig(boolean loadConfig) {
		this.loadConfig = loadConfig;
	}

	public void setProjectTemplate(ConfigurationProjectTemplate projectTemplate) {
		this.projectTemplate = projectTemplate;
	}
}
