package eb.tresos.EcuC;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

/**
 * 
 * Base class for a container of elements in an AUTOSAR configuration
 * 
 * @param <P>
 *            Type of the parent
 * @param <ModuleType>
 */
public abstract class EcucComplex<P extends EcucComplex<?, ?>, ModuleType extends EcucModuleConfiguration> extends EcucBase<P, ModuleType> {
	public String getName() {
		return getInternal().getShortName();
	}

	public boolean setName(String name) {
		return getInternal().ctr.setName(name);
	}

	/**
	 * Get a contained item
	 * 
	 * @param element
	 *            The contained item in the internal model
	 * @return A representative container object
	 */
	abstract EcucBase<?, ?> getChild(DCtxt element);
}
