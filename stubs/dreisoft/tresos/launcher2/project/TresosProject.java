// Stand-in for EB tresos Studio's TresosProject (not served): a project with its wizard configurations.
package dreisoft.tresos.launcher2.project;

import dreisoft.tresos.lib2.util.OperationStatus;

import java.util.LinkedHashMap;
import java.util.Map;

public class TresosProject {
	/** The project's wizard configurations: configuration id to trigger id. */
	public final Map<String, String> wizardConfigurations = new LinkedHashMap<>();
	public String state = "closed";

	public TresosProject getLauncherNaturePreferencesAccessor() {
		return this;
	}

	public void addWizardConfiguration(String name, OperationStatus status) {
		wizardConfigurations.put(name, null);
	}

	public void setWizardConfiguration(String name, String triggerId, OperationStatus status) {
		wizardConfigurations.put(name, triggerId);
	}
}
