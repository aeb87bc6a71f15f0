// Stand-in for EB tresos Studio's Memento (not served): a tree of named children holding string values.
package dreisoft.tresos.guidedconfig.api.memento;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Memento {
	final String id;
	String value;
	final Map<String, Memento> children = new LinkedHashMap<>();

	public Memento(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/** The child at a path such as {@code Rec/field/V}; this memento for an empty path; null when missing. */
	public Memento getMemento(String path) {
		Memento node = this;
		for (String name : path.split("/")) {
			if (node != null && !name.isEmpty()) {
				node = node.children.get(name);
			}
		}
		return node;
	}

	/** The child at a path, created where missing. */
	public Memento setMemento(String path) {
		Memento node = this;
		for (String name : path.split("/")) {
			if (!name.isEmpty()) {
				node = node.children.computeIfAbsent(name, Memento::new);
			}
		}
		return node;
	}

	public List<Memento> getChildren() {
		return new ArrayList<>(children.values());
	}

	public String getString(String path) {
		Memento node = getMemento(path);
		return node == null ? null : node.value;
	}

	public void setString(String path, String value) {
		setMemento(path).value = value;
	}

	public void setBoolean(String path, boolean value) {
		setString(path, String.valueOf(value));
	}

	public void setFloat(String path, double value) {
		setString(path, String.valueOf(value));
	}

	public void setPersistent(boolean persistent) {
	}
}
