package eb.tresos.EcuC;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import java.lang.reflect.ParameterizedType;

/**
 * Base class for enumeration-valued parameters in an AUTOSAR configuration
 * 
 * @param <V>
 *            The enum type that provides valid names for the value
 * @param <P>
 *            Type of the parent
 * @param <ModuleType>
 */
public abstract class EcucEnum<V extends Enum<V>, P extends EcucComplex<?, ?>, ModuleType extends EcucModuleConfiguration> extends EcucParam<V, P, ModuleType> {
	@Override
	protected DCtxt createInternal() {
		return getParent().getInternal().var.nsAddValue("ENUMERATION", nodeName, null);
	}

	@Override
	protected void doSetValue(DCtxt internal, V val) {
		internal.var.setValue(val.name());
	}

	@Override
	protected V doGetValue(DCtxt internal) {
		return getEnumValue(internal.var.getValue());
	}

	private V getEnumValue(String stringValue) {
		@SuppressWarnings("unchecked")
		Class<V> enumClass = (Class<V>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		for (V val : enumClass.getEnumConstants()) {
			if (val.name().equalsIgnoreCase(stringValue))
				return val;
		}
		return null;
	}
}
