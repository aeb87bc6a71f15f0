/*
 * Wraps an internal container-list node as a list of named child containers. Children are looked
 * up by short name, created according to the configuration mode, and reordered through the
 * internal model's 1-based move operations. Sorting takes a snapshot of all children and then
 * moves each one into place, so the list's own order ends up matching the comparator.
 */
package eb.tresos.EcuC;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Base class for containers that are part of a list of such elements
 *
 * @param <T>
 * @param <P>
 * @param <ModuleType>
 */
public abstract class EcucContainerList<T extends EcucContainer<?, ?>, P extends EcucComplex<?, ?>, ModuleType extends EcucModuleConfiguration> extends EcucList<T, P, ModuleType> {
	public static class ShortNameComparator<T extends EcucContainer<?, ?>> implements java.util.Comparator<T> {
		public enum DirectionEnum {
			descending, ascending
		}

		/**
		 * Either 1 or -1; multiplying the name comparison by it flips the order for descending
		 * sorts.
		 */
		int order;

		public ShortNameComparator() {
			order = 1;
		}

		public ShortNameComparator(DirectionEnum direction) {
			order = 1;
			if (direction == DirectionEnum.descending)
				order = -1;
		}

		@Override
		public int compare(T o1, T o2) {
			// Example: names "A" and "B" give a negative compareTo; with order -1 the result turns
			// positive, so "B" sorts before "A".
			return order * o1.getName().compareTo(o2.getName());
		}
	}

	@Override
	protected DCtxt createInternal() {
		return getParent().getInternal().ctr.nsAddCtrLst(nodeName);
	}

	public boolean hasChild(String name) {
		// getInternal() throws EcucUndefinedElement when no element is loaded and the mode is not
		// Empty; in Empty mode it creates the list node first.
		return getInternal().get(name) != null;
	}

	public T get(String name) {
		T item = null;

		DCtxt childDCtxt = getInternal().get(name);

		if (childDCtxt != null)
			item = getChild(childDCtxt);
		else
			item = handleReturnNull("Missing required element '%s/%s'", getPath(), name);

		return item;
	}

	public T get(String name, T def) {
		T item = null;

		DCtxt childDCtxt = getInternal().get(name);

		if (childDCtxt != null)
			item = getChild(childDCtxt);
		else
			item = def;

		return item;
	}

	public T getOrCreateChild(String name) {
		// Passing a null default avoids the missing-element path in get(name), so an absent child
		// leads to creation instead of an exception or null.
		T child = get(name, null);
		if (child == null) {
			child = createChild(name);
		}
		return child;
	}

	public void delete(String name) {
		// Goes through the strict lookup, so a missing name throws when allowReturnNull is false.
		T child = get(name);
		if (child != null) {
			child.delete();
		}
	}

	public boolean move(int fromIdx, int toIdx) {
		// The internal model counts positions from 1, so both 0-based indexes are shifted by one.
		return getInternal().ctr.move(fromIdx + 1, toIdx + 1);
	}

	public void sort() {
		sort(ShortNameComparator.DirectionEnum.ascending);
	}

	public void sort(ShortNameComparator.DirectionEnum direction) {
		sort(new ShortNameComparator<>(direction));
	}

	public void sort(Comparator<? super T> comparator) {
		// Example: [C, A, B] sorts to [A, B, C]; A moves to 0, then B to 1, then C to 2, leaving
		// the internal order sorted.
		List<T> sorted = getAll().stream().sorted(comparator).collect(Collectors.toList());
		int idx = 0;
		for (T element : sorted) {
			element.move(idx);
			++idx;
		}
	}

	/**
	 *
	 * @param name Name of the child (list element) to create
	 * @return
	 */
	public T createChild(String name) {
		T newChild = createChildInt();

		DCtxt newContainer = null;

		// Only Empty and LoadExisting produce a container; in any other mode newContainer stays
		// null and the method returns null.
		switch (getEcuConfig().configMode) {
			case Empty: {
				newContainer = getInternal().ctr.nsAddCtr("IDENTIFIABLE", name);
				break;
			}
			case LoadExisting: {
				newContainer = getInternal().ctr.addCtr(name);
				break;
			}
		}
		if (newContainer != null) {
			newChild.load(setImporterInfo(newContainer));
			return newChild;
		} else {
			return null;
		}
	}

	public T createChild() {
		// Example: nodeName "Can" with 3 existing children gives the name "Can_3".
		String name = nodeName + "_" + count();
		return createChild(name);
	}

	@Override
	public String getPath() {
		return super.getPath() + "/" + getNodeName();
	}

}
