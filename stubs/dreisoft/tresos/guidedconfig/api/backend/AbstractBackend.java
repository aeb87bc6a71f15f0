// Stand-in for EB tresos Studio's AbstractBackend (not served): the host sets contexts, memento and configuration id, then calls doRun().
package dreisoft.tresos.guidedconfig.api.backend;

import dreisoft.tresos.guidedconfig.api.context.IContext;
import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbstractBackend {
	Map<String, IContext> contexts;
	Memento memento;
	String configurationId;

	public void setContexts(Map<String, IContext> contexts) {
		this.contexts = contexts;
	}

	public Map<String, IContext> getContexts() {
		return contexts;
	}

	public void setMemento(Memento memento) {
		this.memento = memento;
	}

	public Memento getMemento() {
		return memento;
	}

	public void setConfigurationId(String configurationId) {
		this.configurationId = configurationId;
	}

	public String getConfigurationId() {
		return configurationId;
	}

	public List<APIOperationStatus> doRun() {
		return new ArrayList<>();
	}
}
