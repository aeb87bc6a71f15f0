// Stand-in for EB tresos Studio's SystemConfigContext (not served): the system model of the project a backend works on.
package dreisoft.tresos.guidedconfig.api.context;

import dreisoft.tresos.launcher2.project.ConfigurationProject;

public class SystemConfigContext implements IContext {
	ConfigurationProject project;

	public void updateContext(ConfigurationProject project) {
		this.project = project;
	}
}
