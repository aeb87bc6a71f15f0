// Stand-in for EB tresos Studio's ContextManager (not served): the contexts by name.
package dreisoft.tresos.guidedconfig.api.context;

import java.util.LinkedHashMap;
import java.util.Map;

public class ContextManager {
	static final ContextManager instance = new ContextManager();

	public static ContextManager getInstance() {
		return instance;
	}

	public IContext getContext(String name) {
		return name.equals("ECUConfigContext") ? ECUConfigContext.getInstance() : new SystemConfigContext();
	}

	public Map<String, IContext> cloneContext() {
		Map<String, IContext> contexts = new LinkedHashMap<>();
		contexts.put("ECUConfigContext", ECUConfigContext.getInstance().clone());
		contexts.put("SystemConfigContext", new SystemConfigContext());
		return contexts;
	}
}
