package eb.tresos.EcuC;

/**
 * A container of additional configuration elements
 *
 * @param <P>
 * @param <ModuleType>
 */
public class EcucContainer<P extends EcucComplex<?, ?>, ModuleType extends EcucModuleConfiguration> extends EcucContainerParent<P, ModuleType> {
	public void move(int toIndex) {
		getInternal().ctr.move(toIndex + 1);
	}
}
