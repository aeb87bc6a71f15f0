// Stand-in for EB tresos Studio's ECUConfigContext (not served): the ECU configuration of the project a backend works on.
package dreisoft.tresos.guidedconfig.api.context;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.launcher2.api.module.ModuleDescription;
import dreisoft.tresos.launcher2.module.template.ModuleConfigurationTemplate;
import dreisoft.tresos.launcher2.project.ConfigurationProject;

import java.util.ArrayList;
import java.util.List;

public class ECUConfigContext implements IContext, Cloneable {
	static ECUConfigContext current = new ECUConfigContext();
	ConfigurationProject project;

	public static ECUConfigContext getInstance() {
		return current;
	}

	public void updateContext(boolean reload, ConfigurationProject project) {
		this.project = project;
	}

	public DCtxt getDCtxt() {
		return project == null ? null : new DCtxt(project.getDataModel());
	}

	public Object getAttribute(String name) {
		return name.equals("projectname") ? project.getName() : null;
	}

	/** A description of each module configuration that the project's template lists. */
	public List<ModuleDescription> getModuleDescriptions() {
		List<ModuleDescription> descriptions = new ArrayList<>();
		for (ModuleConfigurationTemplate module : project.getTemplate(null).modules) {
			descriptions.add(new ModuleDescription(module.type, List.of("ASPath:/AUTOSAR/EcucDefs/" + module.type)));
		}
		return descriptions;
	}

	public List<ModuleDescription> getModuleDescriptions(String type) {
		List<ModuleDescription> descriptions = getModuleDescriptions();
		descriptions.removeIf(description -> !description.getType().equals(type));
		return descriptions;
	}

	public void notifyUpdate() {
	}

	@Override
	public ECUConfigContext clone() {
		ECUConfigContext clone = new ECUConfigContext();
		clone.project = project;
		return clone;
	}
}
