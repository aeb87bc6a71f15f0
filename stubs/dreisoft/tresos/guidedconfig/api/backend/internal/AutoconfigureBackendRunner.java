// Stand-in for EB tresos Studio's AutoconfigureBackendRunner (not served): runs a wizard's backend unattended.
package dreisoft.tresos.guidedconfig.api.backend.internal;

import dreisoft.tresos.guidedconfig.api.backend.AbstractBackend;
import dreisoft.tresos.guidedconfig.api.context.IContext;
import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.guidedconfig.api.memento.internal.RootMementoRegistry;
import dreisoft.tresos.guidedconfig.api.trigger.AutoConfigureTrigger;
import dreisoft.tresos.launcher2.project.ConfigurationProject;
import dreisoft.tresos.launcher2.project.TresosProject;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.util.OperationStatus;

import java.util.List;
import java.util.Map;

public class AutoconfigureBackendRunner {
	final ConfigurationProject project;
	final Map<String, IContext> contexts;
	String configurationId;

	public AutoconfigureBackendRunner(ConfigurationProject project, Map<String, IContext> contexts) {
		this.project = project;
		this.contexts = contexts;
	}

	public TresosProject getProject() {
		return project;
	}

	public void changeWizard(String wizardId, String configurationId) {
		this.configurationId = configurationId;
	}

	public Memento getMemento() {
		return RootMementoRegistry.getMemento(configurationId, project);
	}

	public void save() {
		RootMementoRegistry.saveMemento(getMemento(), configurationId, project, OperationStatus.getOkStatus());
	}

	/** Makes the trigger's backend, hands it the contexts, memento and configuration id, and runs it. */
	public void run(AutoConfigureTrigger trigger, List<APIOperationStatus> results, boolean save) {
		try {
			AbstractBackend backend = trigger.backendClass.getDeclaredConstructor().newInstance();
			changeWizard(trigger.getWizardId(), trigger.getConfigurationId());
			backend.setContexts(contexts);
			backend.setMemento(getMemento());
			backend.setConfigurationId(configurationId);
			results.addAll(backend.doRun());
		} catch (ReflectiveOperationException e) {
			results.add(new APIOperationStatus("BACKEND_FAILED", 4, new Object[] { trigger.getConfigurationId(), e }, false));
		}
	}
}
