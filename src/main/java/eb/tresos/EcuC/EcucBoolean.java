package eb.tresos.EcuC;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

/**
 * Base class for boolean-valued parameters in an AUTOSAR configuration
 *
 * @param <P>
 *            Type of the parent
 * @param <ModuleType>
 */
public abstract class EcucBoolean<P extends EcucComplex<?, ?>, ModuleType extends EcucModuleConfiguration> extends EcucParam<Boolean, P, ModuleType> {
	@Override
	protected DCtxt createInternal() {
		return getParent().getInternal().var.nsAddValue("BOOLEAN", nodeName, null);
	}

	@Override
	protected void doSetValue(DCtxt internal, Boolean val) {
		internal.var.setBool(val);
	}

	@Override
	protected Boolean doGetValue(DCtxt internal) {
		return getInternal().var.getBool();
	}

}
