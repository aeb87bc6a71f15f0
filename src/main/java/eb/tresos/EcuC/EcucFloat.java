package eb.tresos.EcuC;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

/**
 * Base class for floating point parameters in an AUTOSAR configuration
 * 
 * @param <P>
 *            Type of the parent
 * @param <ModuleType>
 */
public abstract class EcucFloat<P extends EcucComplex<?, ?>, ModuleType extends EcucModuleConfiguration> extends EcucParam<Double, P, ModuleType> {
	@Override
	protected DCtxt createInternal() {
		return getParent().getInternal().var.nsAddValue("FLOAT", nodeName, null);
	}

	@Override
	protected void doSetValue(DCtxt internal, Double val) {
		internal.var.setFloat(val);
	}

	public void setValue(EcucFloat<?, ?> value) {
		setValue(value.getValue());
	}

	@Override
	protected Double doGetValue(DCtxt internal) {
		return internal.var.getFloat();
	}

}
