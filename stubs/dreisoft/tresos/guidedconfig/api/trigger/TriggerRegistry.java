// Stand-in for EB tresos Studio's TriggerRegistry (not served): the registered triggers and a project's wizard configurations.
package dreisoft.tresos.guidedconfig.api.trigger;

import dreisoft.tresos.launcher2.project.ConfigurationProject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TriggerRegistry {
	static final TriggerRegistry instance = new TriggerRegistry();
	final Map<String, AutoConfigureTrigger> triggers = new LinkedHashMap<>();

	public static TriggerRegistry getInstance() {
		return instance;
	}

	public AutoConfigureTrigger register(AutoConfigureTrigger trigger) {
		triggers.put(trigger.getId(), trigger);
		return trigger;
	}

	/** The registered triggers, and one for each of the project's wizard configurations. */
	public Collection<AutoConfigureTrigger> getAutoConfigureTriggers(ConfigurationProject project) {
		List<AutoConfigureTrigger> found = new ArrayList<>(triggers.values());
		for (Map.Entry<String, String> configuration : project.wizardConfigurations.entrySet()) {
			for (AutoConfigureTrigger trigger : triggers.values()) {
				if (trigger.getId().equals(configuration.getValue())) {
					found.add(new AutoConfigureTrigger(trigger.id, configuration.getKey(), trigger.wizardId, trigger.backendClass));
				}
			}
		}
		return found;
	}
}
