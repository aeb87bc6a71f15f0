/*
 * Adapts a datamodel XPath `CurrentContext` to the generic context API. The tree root comes from
 * the wrapped context, and the configuration type is handed to `initEcuConfig` during
 * construction. Project name and ECU config context are reported as null here.
 */
package eb.tresos.generic;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.datamodel2.api.model.xpath.CurrentContext;
import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;

import eb.tresos.EcuC.EcuConfigBase;

public class GenericXPathContextImpl<T extends EcuConfigBase> extends GenericAbstractContextImpl<T>
		implements GenericXPathContext<T> {
	CurrentContext context;

	public GenericXPathContextImpl(CurrentContext context, Class<T> configType) {
		// The context is stored before `initEcuConfig` runs, in case the inherited initialisation
		// reaches `getRoot()`.
		this.context = context;
		initEcuConfig(configType);
	}

	@Override
	public DCtxt getRoot() {
		return context.getDCtxt();
	}

	@Override
	public String getProjectName() {
		return null;
	}

	@Override
	public ECUConfigContext getEcuConfigContext() {
		return null;
	}

}
