// Stand-in for EB tresos Studio's AutoConfigureTrigger (not served): a wizard configuration with its backend class.
package dreisoft.tresos.guidedconfig.api.trigger;

import dreisoft.tresos.guidedconfig.api.backend.AbstractBackend;

public class AutoConfigureTrigger {
	final String id, configurationId, wizardId;
	public final Class<? extends AbstractBackend> backendClass;
	public String description;

	public AutoConfigureTrigger(String id, String configurationId, String wizardId, Class<? extends AbstractBackend> backendClass) {
		this.id = id;
		this.configurationId = configurationId;
		this.wizardId = wizardId;
		this.backendClass = backendClass;
	}

	public String getId() {
		return id;
	}

	public String getConfigurationId() {
		return configurationId;
	}

	public String getWizardId() {
		return wizardId;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
