package eb.tresos.EcuC;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base class for classes describing elements that appear in a choice node in the configuration tree
 *
 * @param <V>
 *            Type of the contained element
 * @param <P>
 *            Type of the parent
 * @param <ModuleType>
 */
public class EcucChoice<V extends EcucContainer<?, ?>, P extends EcucComplex<?, ?>, ModuleType extends EcucModuleConfiguration> extends EcucComplex<P, ModuleType> {
	Map<String, Class<? extends V>> m_Choices = new LinkedHashMap<>();
	String							m_Selection;

	@Override
	protected DCtxt createInternal() {
		// The node is created with m_Selection already selected, so m_Selection must be set before
		// getInternal is first called.
		return getParent().getInternal().chc.nsAddChc("IDENTIFIABLE", getNodeName(), m_Selection);
	}

	/**
	 * Choose a contained element from the alternatives for this choice node
	 *
	 * @param selection
	 *            The selected element
	 * @return
	 */
	public <T extends V> T setSelection(Class<T> selection) {
		// Set before getInternal, which may create the node with this selection.
		m_Selection = selection.getSimpleName();
		// With writeOnChangeOnly, the model is written only when the selection differs;
		// alternatives are matched by simple class name.
		if (!getEcuConfig().writeOnChangeOnly || !getInternal().chc.getSelection().equals(selection.getSimpleName()))
			getInternal().chc.setSelection(selection.getSimpleName());
		T selectedContainer = createChild(selection);
		DCtxt dctxtchild = getInternal().chc.getContainer(m_Selection);

		selectedContainer.load(dctxtchild);


		return selectedContainer;

	}

	/**
	 * Return the selected element
	 *
	 * @param selection
	 *            A class tag pointing to the alternative to be retrieved
	 * @return The selection if it was selected; null otherwise
	 */
	public <T extends V> T getSelection(Class<T> selection) {
		// Returns null unless this alternative is the one currently selected in the model.
		if (getInternal().chc.getSelection().equals(selection.getSimpleName())) {
			T selectedContainer = createChild(selection);
			DCtxt dctxtchild = getInternal().chc.getContainer(m_EcucElement.chc.getSelection());

			selectedContainer.load(dctxtchild);

			return selectedContainer;
		}
		return null;
	}

	/**
	 * Get the name of the selected element
	 *
	 * @return
	 */
	public String getSelectionName() {
		return m_EcucElement.chc.getSelection();
	}

	/**
	 * Return the selected element
	 *
	 * @return The selection
	 */
	public V getSelection() {

		String selectionName = getSelectionName();

		// The selection is resolved by invoking the no-argument declared method whose name equals
		// the selection name. The result is null if there is no such method or the call fails; in
		// that case the stack trace is printed.
		for (Method method : getClass().getDeclaredMethods()) {

			if (method.getName().equals(selectionName)) {
				try {
					return (V) method.invoke(this);
				} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					e.printStackTrace();
				}
			}

		}

		return null;
	}

	/**
	 * True only for strict subclasses of EcucBase other than this class; null ends the walk with
	 * false.
	 */
	protected boolean checkField(Class<?> type) {
		if (type == null) {
			return false;
		}
		if (type == getClass()) {
			return false;
		}
		if (type == EcucBase.class) {
			return true;
		}

		else {
			return checkField(type.getSuperclass());
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	EcucBase<?, ?> getChild(DCtxt element) {

		return null;
	}

	protected <C extends V> C get(Class<C> type) {
		C child = createChild(type);
		DCtxt childDctxt = getInternal().chc.getContainer(child.getNodeName());
		child.load(childDctxt);

		return child;
	}

	@SuppressWarnings("unchecked")
	private <C extends V> C createChild(Class<C> currentClass) {
		for (Constructor<?> constructor : currentClass.getDeclaredConstructors()) {
			if (constructor.getParameterCount() == 0) {
				constructor.setAccessible(true);
				try {
					C child = (C) constructor.newInstance();
					child.setParent(this);
					return child;
				} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					throw new RuntimeException(e);
				}
			}
		}

		return null;
	}
}
