package eb.tresos.EcuC;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * Base class for a list of elements in an AUTOSAR configuration
 *
 * @param <T>
 *            Type of the contained children
 * @param <P>
 *            Type of the parent
 * @param <ModuleType>
 */
public abstract class EcucList<T extends EcucBase<?, ?>, P extends EcucComplex<?, ?>, ModuleType extends EcucModuleConfiguration> extends EcucComplex<P, ModuleType> implements Iterable<T> {

	@SuppressWarnings("unchecked")
	protected Class<T>			childType;
	Constructor<?> m_ChildConstructor;

	EcucList() {
		// Runs after EcucBase's field initializer has set nodeName, so "Foo_List" becomes "Foo".
		nodeName = nodeName.replaceAll( "_List$", "" );
		// The child type is the first type argument of the concrete class's direct generic
		// superclass, which the list subclasses keep in first position.
		childType = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

		for (Constructor<?> constructor : childType.getDeclaredConstructors()) {
			if (constructor.getParameterCount() == 0) {
				m_ChildConstructor = constructor;
				m_ChildConstructor.setAccessible(true);
				break;
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	T getChild(DCtxt childDCtxt) {
		T child = createChildInt();
		child.setParent(this);
		child.load(childDCtxt);
		return child;
	}

	public List<T> getAll() {
		List<T> childs = new ArrayList<>();
		// Each call wraps every model child in a fresh wrapper; in Empty mode getInternal may
		// create the list first.
		for (DCtxt child : getInternal().getChildren()) {
			childs.add(getChild(child));
		}
		return childs;
	}

	@SuppressWarnings("unchecked")
	protected T createChildInt() {
		for(Constructor<?> constructor : childType.getDeclaredConstructors()) {
			if (constructor.getParameterCount() == 0) {
				constructor.setAccessible(true);
				try {
					T child = (T) constructor.newInstance();
					child.setParent(this);
					return child;
				} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					throw new RuntimeException(e);
				}
			}
		}

		return null;
	}

	/**
	 * Return the first element in the list - equivalent to get(0)
	 *
	 * @return
	 */
	public T get() {
		return get(0);
	}

	/**
	 * Return the specific element at index position
	 *
	 * @param index
	 * @return
	 */
	public T get(int index) {
		T item = null;

		// Model positions are 1-based, so index 0 reads position 1.
		DCtxt childDCtxt = getInternal().get(index + 1);

		if (childDCtxt != null)
			item = getChild(childDCtxt);
		else
			item = handleReturnNull( "Missing required element '%s[%s]'", getPath(), index);

		return item;
	}

	protected T createChild(DCtxt childDCtxt) {
		T newChild = createChildInt();

		newChild.load(childDCtxt);

		return newChild;
	}


	/**
	 * Return the count of elements in this list
	 * 
	 * @return
	 */
	public int count() {
		// Counts model children; in Empty mode this may create the list.
		return getInternal().getChildren().size();
	}

	@Override
	public Iterator<T> iterator() {
		// Iterates a snapshot, so list changes during iteration do not affect it.
		return getAll().iterator();
	}
}
