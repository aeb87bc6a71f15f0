/*
 * Wizard base that creates its context from itself and the config class read from the direct
 * superclass's first type argument, so subclasses must declare that argument concretely.
 */
package eb.tresos.generic;

import eb.tresos.EcuC.EcuConfigBase;

import java.lang.reflect.ParameterizedType;

@SuppressWarnings("unchecked")
public abstract class GenericWizard<T extends EcuConfigBase> extends
		GenericAbstractWizard<T, GenericWizardContext<T>, GenericWizardContextImpl<T>> {

	@Override
	protected GenericWizardContextImpl<T> getNewContextImpl() {
		return new GenericWizardContextImpl<>(this, getConfigType());
	}

	protected Class<T> getConfigType() {
		return (Class<T>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

}
