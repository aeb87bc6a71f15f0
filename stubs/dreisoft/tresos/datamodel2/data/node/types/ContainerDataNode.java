// Stand-in for EB tresos Studio's ContainerDataNode (not served): one node of the ECU configuration tree.
package dreisoft.tresos.datamodel2.data.node.types;

import dreisoft.tresos.datamodel2.data.node.INode;
import dreisoft.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.List;

public class ContainerDataNode implements INode {
	public enum Kind {
		CONTAINER, LIST, VALUE, REFERENCE, CHOICE
	}

	public String name;
	public final Kind kind;
	/** The parameter type, or the module type of a module configuration. */
	public String type;
	/** The package of a module configuration (its ASPath is /package/name). */
	public String pkg;
	public String value;
	public boolean enabled = true;
	public int importerCode;
	public String[] importerData = new String[0];
	public String selection = "";
	public ContainerDataNode parent;
	/** The first element ever added to a list: the schema of its elements. */
	public ContainerDataNode template;
	public final List<ContainerDataNode> children = new ArrayList<>();

	public ContainerDataNode(String name, Kind kind, String type) {
		this.name = name;
		this.kind = kind;
		this.type = type;
	}

	public ContainerDataNode add(ContainerDataNode child) {
		child.parent = this;
		children.add(child);
		if (kind == Kind.LIST && template == null) {
			template = child;
		}
		return child;
	}

	public ContainerDataNode child(String childName) {
		for (ContainerDataNode child : children) {
			if (child.name.equals(childName)) {
				return child;
			}
		}
		return null;
	}

	/** A deep copy; without values it keeps names and kinds only, unset and disabled. */
	public ContainerDataNode copy(boolean withValues) {
		ContainerDataNode copy = new ContainerDataNode(name, kind, type);
		copy.pkg = pkg;
		if (withValues) {
			copy.value = value;
			copy.enabled = enabled;
			copy.importerCode = importerCode;
			copy.importerData = importerData;
			copy.selection = selection;
		} else {
			copy.enabled = false;
		}
		for (ContainerDataNode child : children) {
			copy.add(child.copy(withValues));
		}
		copy.template = template;
		return copy;
	}

	public List<INode> getChilds() {
		return new ArrayList<>(children);
	}

	public String getPathOfNode(String pathType) {
		return "ASPath:" + path();
	}

	String path() {
		if (parent == null) {
			return "";
		}
		if (parent.parent == null) {
			return "/" + pkg + "/" + name;
		}
		ContainerDataNode above = parent.kind == Kind.LIST ? parent.parent : parent;
		return above.path() + "/" + name;
	}

	public void sync(int flags, OperationStatus status) {
	}
}
