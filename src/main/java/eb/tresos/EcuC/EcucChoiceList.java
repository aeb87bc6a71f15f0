package eb.tresos.EcuC;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

/**
 * Base class for a list of single-selection choice elements
 * 
 * @param <T>
 *            Type of the contained children
 * @param <P>
 *            Type of the parent
 * @param <ModuleType>
 */
public abstract class EcucChoiceList<T extends EcucChoice<?, ?, ?>, P extends EcucComplex<?, ?>, ModuleType extends EcucModuleConfiguration> extends EcucList<T, P, ModuleType> {
	@Override
	protected DCtxt createInternal() {
		return getParent().getInternal().ctr.nsAddCtrLst(nodeName);
	}

	@Override
	public T get(int index) {
		T item = null;

		// Model list indices are 1-based, so index 0 reads position 1.
		DCtxt childDCtxt = m_EcucElement.get(index + 1);

		if (childDCtxt != null)
			item = getChild(childDCtxt);
		else
			item = handleReturnNull("Missing required element '%s[%s]'", getPath(), index);

		return item;
	}

	public boolean hasChild(String name) {
		// Uses the loaded element directly rather than getInternal, so nothing is created here.
		return m_EcucElement.get(name) != null;
	}

	public T get(String name) {
		T item = null;

		DCtxt childDCtxt = m_EcucElement.get(name);

		if (childDCtxt != null)
			item = getChild(childDCtxt);
		else
			item = handleReturnNull("Missing required element '%s/%s'", getPath(), name);

		return item;
	}

	public T get(String name, T def) {
		T item = null;

		DCtxt childDCtxt = m_EcucElement.get(name);

		if (childDCtxt != null)
			item = getChild(childDCtxt);
		else
			item = def;

		return item;
	}

	@SuppressWarnings("unchecked")
	@Override
	T getChild(DCtxt childDCtxt) {
		T child = createChildInt();
		child.setParent(this);
		child.load(childDCtxt);
		return child;
	}

	/**
	 * @param name
	 *            name of the child to look for
	 * @return return the existing or newly created child
	 * 
	 */
	public T getOrCreateChild(String name) {
		T child = get(name, null);
		if (child == null) {
			child = createChild(name);
		}
		return child;
	}

	/**
	 * 
	 * @param name
	 *            name of the child to delete
	 */
	public void delete(String name) {
		// Goes through get(name), so a missing name throws unless null returns are allowed.
		T child = get(name);
		if (child != null) {
			child.delete();
		}
	}

	/**
	 * 
	 * @param name
	 *            Name of the child (list element) to create
	 * @return
	 */
	public T createChild(String name) {
		T newChild = createChildInt();

		// The new container is stamped with importer info before the wrapper is loaded with it.
		DCtxt newContainer = m_EcucElement.ctr.addCtr(name);
		newChild.load(setImporterInfo(newContainer));

		return newChild;
	}

	@Override
	public String getPath() {
		return super.getPath() + "/" + getNodeName();
	}
}
