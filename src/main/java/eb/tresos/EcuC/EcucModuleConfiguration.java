/*
 * Acts as the root of one module's tree. init supplies its name and context, and get refuses to
 * bind children while no module element is loaded.
 */
package eb.tresos.EcuC;

import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;

/**
 * Base class for AUTOSAR module configurations
 *
 * @param <ModuleType>
 */
public abstract class EcucModuleConfiguration<ModuleType extends EcucModuleConfiguration> extends EcucContainerParent<EcuConfigBase, ModuleType> {

	ECUConfigContext m_EcuConfigContext;
	String m_Name;

	void init(ECUConfigContext context, String moduleName) {
		m_Name = moduleName;
		m_EcuConfigContext = context;
	}

	@Override
	protected <C extends EcucBase<?, ?>> C get(Class<C> type) {
		if (m_EcucElement != null) {
			return super.get(type);
		} else {
			// Returns null or throws, depending on allowReturnNull.
			return handleReturnNull("Missing required module '%s'",getName());
		}
	}

	@Override
	public String getName() {
		// The name given to init, not the internal node's short name.
		return m_Name;
	}

	@Override
	String getAsPath() {
		return super.getAsPath() + "/" + getName();
	}


}
