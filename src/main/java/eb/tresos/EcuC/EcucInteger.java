package eb.tresos.EcuC;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

/**
 * Base class for integer-valued parameters in an AUTOSAR configuration
 *
 * @param <P>
 *            Type of the parent
 * @param <ModuleType>
 */
public abstract class EcucInteger<P extends EcucComplex<?, ?>, ModuleType extends EcucModuleConfiguration> extends EcucParam<Long, P, ModuleType> {
	@Override
	protected DCtxt createInternal() {
		return getParent().getInternal().var.nsAddValue("INTEGER", nodeName, null);
	}

	@Override
	protected void doSetValue(DCtxt internal, Long val) {
		internal.var.setInt(val);
	}

	public void setValue(Integer val) {
		setValue(Long.valueOf(val));
	}

	public void setValue(EcucInteger<?, ?> value) {
		setValue(value.getValue());
	}

	@Override
	protected Long doGetValue(DCtxt internal) {
		return internal.var.getInt();
	}
}
