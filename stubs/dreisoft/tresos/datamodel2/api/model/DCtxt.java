// Stand-in for EB tresos Studio's DCtxt (not served): a context on one node of the ECU configuration data.
package dreisoft.tresos.datamodel2.api.model;

import dreisoft.tresos.datamodel2.data.DataModel;
import dreisoft.tresos.datamodel2.data.node.types.ContainerDataNode;
import dreisoft.tresos.datamodel2.data.node.types.ContainerDataNode.Kind;
import dreisoft.tresos.tresosdb.api.model.DataModelAccess;

import eb.tresos.EcuC.exceptions.EcucUndefinedElement;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DCtxt {
	final DataModel model;
	final ContainerDataNode node;

	public final Any any = new Any();
	public final Var var = new Var();
	public final Ref ref = new Ref();
	public final Ctr ctr = new Ctr();
	public final Chc chc = new Chc();
	public final XPath xpath = new XPath();
	public final Opt opt = new Opt();

	public DCtxt(DataModel model) {
		this(model, model.root);
	}

	public DCtxt(DataModel model, ContainerDataNode node) {
		this.model = model;
		this.node = node;
	}

	public DataModel getModel() {
		return model;
	}

	DCtxt wrap(ContainerDataNode other) {
		return other == null ? null : new DCtxt(model, other);
	}

	public String getName() {
		return node.name;
	}

	public String getShortName() {
		return node.name;
	}

	public String getPath(String pathType) {
		return node.getPathOfNode(pathType);
	}

	public DCtxt getParent() {
		return node.parent == null || node.parent == model.root ? null : wrap(node.parent);
	}

	/** A child by name, or the node at an absolute ASPath. */
	public DCtxt get(String name) {
		return wrap(name.startsWith("ASPath:") ? model.find(name) : node.child(name));
	}

	/** A child by its 1-based index. */
	public DCtxt get(int index) {
		return index >= 1 && index <= node.children.size() ? wrap(node.children.get(index - 1)) : null;
	}

	public List<DCtxt> getChildren() {
		List<DCtxt> children = new ArrayList<>();
		for (ContainerDataNode child : node.children) {
			children.add(wrap(child));
		}
		return children;
	}

	public boolean startTransaction(String name) {
		model.snapshot = new ArrayList<>();
		for (ContainerDataNode module : model.root.children) {
			model.snapshot.add(module.copy(true));
		}
		return true;
	}

	public boolean finishTransaction() {
		model.snapshot = null;
		return true;
	}

	public boolean rollbackTransaction() {
		if (model.snapshot != null) {
			model.root.children.clear();
			model.snapshot.forEach(model.root::add);
			model.snapshot = null;
		}
		return true;
	}

	/** Adds a child without schema: under a list a new element, elsewhere unless one of that name is there. */
	DCtxt nsAdd(String name, Kind kind, String type, String value) {
		ContainerDataNode child = node.kind == Kind.LIST ? null : node.child(name);
		if (child == null) {
			child = node.add(new ContainerDataNode(name, kind, type));
			child.value = value;
		}
		return wrap(child);
	}

	/** Adds a list element with the structure of the list's first element. */
	DCtxt addElement(String name, String value) {
		if (node.template == null) {
			throw new EcucUndefinedElement("Element not defined by Schema: %s/%s", getPath("ASPath"), node.name);
		}
		ContainerDataNode element = node.add(node.template.copy(false));
		element.name = name == null ? node.template.name : name;
		element.enabled = true;
		element.value = value;
		return wrap(element);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof DCtxt && ((DCtxt) obj).node == node;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(node);
	}

	public class Any {
		public boolean delete() {
			return node.parent.children.remove(node);
		}

		public boolean isEnabled() {
			return node.enabled;
		}

		public void setEnable(boolean enabled) {
			node.enabled = enabled;
		}

		public void setImporterInfo(int code, String[] data) {
			node.importerCode = code;
			node.importerData = data;
		}

		public int getImporterInfo() {
			return node.importerCode;
		}

		public ImporterInfo[] getImporterInfos() {
			return node.importerData.length == 0 ? new ImporterInfo[0] : new ImporterInfo[] { new ImporterInfo(node.importerData) };
		}

		public String getImporterName() {
			return node.importerData.length == 0 ? "" : node.importerData[0];
		}
	}

	public class Var {
		public DCtxt nsAddValue(String type, String name, String value) {
			return nsAdd(name, Kind.VALUE, type, value);
		}

		public DCtxt addValue(String value) {
			return addElement(null, value);
		}

		public String getValue() {
			return node.value == null || node.value.isEmpty() ? null : node.value;
		}

		public void setValue(String value) {
			node.value = value;
		}

		public Boolean getBool() {
			return getValue() == null ? null : getValue().equals("true") || getValue().equals("1");
		}

		public void setBool(Boolean value) {
			setValue(String.valueOf(value));
		}

		public Long getInt() {
			return getValue() == null ? null : Long.decode(getValue());
		}

		public void setInt(Long value) {
			setValue(String.valueOf(value));
		}

		public Double getFloat() {
			return getValue() == null ? null : Double.valueOf(getValue());
		}

		public void setFloat(Double value) {
			setValue(String.valueOf(value));
		}
	}

	public class Ref {
		public DCtxt nsAddRef(String type, String name, String value) {
			return nsAdd(name, Kind.REFERENCE, type, value);
		}

		public DCtxt nsAddLst(String type, String name) {
			return nsAdd(name, Kind.LIST, type, null);
		}

		public DCtxt addValue(String value) {
			return addElement(null, value);
		}

		public String getValue() {
			return node.value;
		}

		public void setValue(String value) {
			node.value = value;
		}

		/** The configuration node at the path, else a node standing for the system model's entity there. */
		public DCtxt getRef() {
			if (node.value == null || node.value.isEmpty()) {
				return null;
			}
			ContainerDataNode target = model.find(node.value);
			String path = node.value.replace("ASPath:", "");
			if (target == null && model.autosar != null && DataModelAccess.getEntityByASPath(model.autosar, path) != null) {
				target = new ContainerDataNode(path.substring(path.lastIndexOf('/') + 1), Kind.CONTAINER, null);
			}
			return wrap(target);
		}

		public void setRef(DCtxt target) {
			node.value = target.getPath("ASPath");
		}

		public boolean isEnabled() {
			return node.enabled;
		}

		public boolean isValidRef() {
			return getRef() != null;
		}
	}

	public class Ctr {
		public DCtxt nsAddCtr(String type, String name) {
			return nsAdd(name, Kind.CONTAINER, type, null);
		}

		public DCtxt nsAddCtrLst(String name) {
			return nsAdd(name, Kind.LIST, null, null);
		}

		public DCtxt addCtr(String name) {
			return addElement(name, null);
		}

		public boolean setName(String name) {
			node.name = name;
			return true;
		}

		/** Moves this node to a 1-based position within its parent. */
		public boolean move(int toIndex) {
			List<ContainerDataNode> siblings = node.parent.children;
			siblings.remove(node);
			siblings.add(toIndex - 1, node);
			return true;
		}

		/** Moves a child from one 1-based position to another. */
		public boolean move(int fromIndex, int toIndex) {
			return get(fromIndex).ctr.move(toIndex);
		}
	}

	public class Chc {
		public DCtxt nsAddChc(String type, String name, String selection) {
			DCtxt choice = nsAdd(name, Kind.CHOICE, type, null);
			if (selection != null) {
				choice.chc.setSelection(selection);
			}
			return choice;
		}

		public String getSelection() {
			return node.selection;
		}

		public void setSelection(String name) {
			node.selection = name;
			if (node.child(name) == null) {
				node.add(new ContainerDataNode(name, Kind.CONTAINER, null));
			}
		}

		public DCtxt getContainer(String name) {
			return wrap(node.child(name));
		}
	}

	public class XPath {
		final Pattern modules = Pattern.compile(
				"(?:as:modconf\\('(\\w+)'\\)|/AUTOSAR/TOP-LEVEL-PACKAGES/\\*/ELEMENTS/\\*)(\\[1\\])?(?://(\\w+|\\*)\\[\\.='(.*)'\\])?");
		final Pattern property = Pattern.compile("ecu:get\\('(.*)'\\)");

		public List<DCtxt> getAll(String expression) {
			List<DCtxt> found = new ArrayList<>();
			Matcher m = modules.matcher(expression);
			if (m.matches()) {
				for (ContainerDataNode module : model.root.children) {
					if (m.group(1) == null || m.group(1).equals(module.type)) {
						if (m.group(3) == null) {
							found.add(wrap(module));
						} else {
							collect(module, m.group(3), m.group(4), found);
						}
						if (m.group(2) != null) {
							break;
						}
					}
				}
				return found;
			}
			DCtxt current = DCtxt.this;
			for (String name : expression.split("/")) {
				current = current == null ? null : current.get(name);
			}
			if (current != null) {
				found.add(current);
			}
			return found;
		}

		void collect(ContainerDataNode parent, String name, String value, List<DCtxt> found) {
			for (ContainerDataNode child : parent.children) {
				if ((name.equals("*") || name.equals(child.name)) && value.equals(child.value)) {
					found.add(wrap(child));
				}
				collect(child, name, value, found);
			}
		}

		public DCtxt get(String expression) {
			List<DCtxt> found = getAll(expression);
			return found.isEmpty() ? null : found.get(0);
		}

		public String getValue(String expression) {
			Matcher m = property.matcher(expression);
			if (m.matches()) {
				return model.ecuProperties.get(m.group(1));
			}
			DCtxt found = get(expression);
			return found == null ? null : found.node.value;
		}

		public boolean isTrue(String expression) {
			String value = getValue(expression);
			boolean found = property.matcher(expression).matches() ? value != null : get(expression) != null;
			return found && !"false".equals(value) && !"0".equals(value);
		}
	}

	public class Opt {
		public void setNoSchema(boolean noSchema) {
		}
	}
}
