// Stand-in for EB tresos Studio's system model entities (not served): ASPath, ordered custom attributes, children.
package dreisoft.tresos.tresosdb.api.model;

import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Entity implements IEntity {
	final String asPath;
	public final Map<String, String> attributes = new LinkedHashMap<>();
	public final List<Entity> children = new ArrayList<>();

	public Entity(String asPath) {
		this.asPath = asPath;
	}

	public <E extends Entity> E add(E child) {
		children.add(child);
		return child;
	}

	@Override
	public List<String> getCustomAttributeNames() {
		return new ArrayList<>(attributes.keySet());
	}

	@Override
	public String getCustomAttribute(String name) {
		return attributes.get(name);
	}

	public static class Autosar extends Entity implements IAUTOSAR {
		public Autosar() {
			super("/");
		}
	}

	public static class System extends Entity implements ISystem {
		public System(String asPath) {
			super(asPath);
		}
	}

	public static class EcuInstance extends Entity implements IEcuInstance {
		public EcuInstance(String asPath) {
			super(asPath);
		}
	}
}
