/*
 * Represents a configuration container whose children are wrapper objects built by reflection. A
 * child is created through its no-argument constructor, attached to this parent, and then bound to
 * the internal node that matches its node name. Reference lookups run XPath queries for nodes
 * whose value equals this container's AS path, and they map each hit back to a wrapper through the
 * configuration. Paths are built recursively, with each level adding its own short name.
 */
package eb.tresos.EcuC;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Base class for a container that can contain children elements
 *
 * @param <P>
 * @param <ModuleType>
 */
public class EcucContainerParent<P extends EcucComplex<?, ?>, ModuleType extends EcucModuleConfiguration> extends EcucComplex<P, ModuleType> {

	@Override
	protected DCtxt createInternal() {
		return getParent().getInternal().ctr.nsAddCtr("IDENTIFIABLE", getNodeName());
	}

	protected <C extends EcucBase<?, ?>> C get(Class<C> type) {
		C child = createChild(type);
		// The child is bound to the internal node named after its class-derived nodeName, which is
		// the simple class name without any trailing _digits suffix.
		child.load(getInternal().get(child.getNodeName()));

		return child;
	}

	/**
	 * Walks up the superclass chain and returns true only if EcucBase is reached before this
	 * object's own class or the top of the chain.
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
	private <C extends EcucBase<?, ?>> C createChild(Class<C> currentClass) {
		// The first no-argument constructor is used; setAccessible lets non-public constructors
		// work, reflection failures are rethrown as RuntimeException, and null is returned when no
		// such constructor exists.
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

	/**
	 * Find references to this element
	 * 
	 * @param type
	 *            The type of reference to look for
	 * @return A set of proxy elements that reference this node
	 */
	public <T extends EcucRefEcuc<?, ?, ?>> Set<T> getAllReferences(Class<T> type) {

		// Requires type to extend a parameterized class directly, and takes that class's third
		// type argument as the owning module's type.
		Class<?> parentType = (Class<?>) ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[2];

		String xPath = this.getXpath(type);

		// Example: with module type EcucCan and reference type X, the query becomes
		// as:modconf('Can')//X[.='ASPath:/…/Name'].
		xPath = "as:modconf('" + parentType.getSimpleName().replace("Ecuc", "") + "')//" + type.getSimpleName();
		xPath += "[.='" + this.getAsPath() + "']";

		EcuConfigBase ecuconfig = getEcuConfig();

		Set<T> refs = new LinkedHashSet<T>();

		for (DCtxt dctxtref : m_EcucElement.xpath.getAll(xPath)) {

			EcucBase<?, ?> ref = ecuconfig.getFromInternal(dctxtref);

			// Keeps only hits whose wrapper matches the requested type; the LinkedHashSet
			// preserves query order and collapses entries whose internal elements are equal.
			if (type.isInstance(ref)) {
				refs.add((T) ref);
			}

		}

		return refs;
	}

	String getXpath(Class<? extends EcucBase> type) {
		@SuppressWarnings("unused")
		Type parentType = ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[1];

		return "";
	}

	/**
	 * Find references to this element
	 * 
	 * @return A set of proxy elements that reference this node
	 */
	public Set<EcucRefEcuc<?, ?, ?>> getAllReferences() {
		Set<EcucRefEcuc<?, ?, ?>> refs = new LinkedHashSet<EcucRefEcuc<?, ?, ?>>();
		EcuConfigBase ecuconfig = getEcuConfig();

		for (DCtxt ref : m_EcucElement.xpath.getAll("/AUTOSAR/TOP-LEVEL-PACKAGES/*/ELEMENTS/*//*[.='" + this.getAsPath() + "']")) {
			refs.add((EcucRefEcuc<?, ?, ?>) ecuconfig.getFromInternal(ref));
		}

		return refs;
	}

	@Override
	String getAsPath() {
		// Adds one "/name" segment per container level to the parent's AS path.
		return super.getAsPath() + "/" + getName();
	}

	@Override
	public String getPath() {
		// Requires a non-null parent.
		return getParent().getPath() + "/" + getName();
	}

	@Override
	EcucBase<?, ?> getChild(DCtxt element) {
		try {
			String moduleName = element.getName();

			// Finds a declared method whose name equals the internal node's name and calls it with
			// no arguments. Reflection errors are printed and null is returned, and null is also
			// returned when no method matches.
			for (Method method : getClass().getDeclaredMethods()) {

				if (method.getName().equals(moduleName)) {
					return (EcucBase<?, ?>) method.invoke(this);
				}
			}

		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			e.printStackTrace();
		}

		return null;

	}

}
