// Stand-in for EB tresos Studio's DataModel (not served): module configurations, ECU properties, markers, system model root.
package dreisoft.tresos.datamodel2.data;

import dreisoft.tresos.datamodel2.data.node.INodeMarker;
import dreisoft.tresos.datamodel2.data.node.types.ContainerDataNode;
import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataModel {
	/** Its children are the module configurations. */
	public ContainerDataNode root = new ContainerDataNode("", ContainerDataNode.Kind.CONTAINER, null);
	/** What ecu:get('key') reads. */
	public final Map<String, String> ecuProperties = new LinkedHashMap<>();
	public final List<INodeMarker> markers = new ArrayList<>();
	public IAUTOSAR autosar;
	/** The module configurations as they were when a transaction started. */
	public List<ContainerDataNode> snapshot;

	public List<INodeMarker> getMarkers() {
		return markers;
	}

	/** The node at an ASPath such as ASPath:/Pkg/Module/Container/Element; null when there is none. */
	public ContainerDataNode find(String asPath) {
		String[] names = asPath.replace("ASPath:", "").split("/");
		ContainerDataNode node = null;
		for (ContainerDataNode module : root.children) {
			if (names.length > 2 && module.pkg.equals(names[1]) && module.name.equals(names[2])) {
				node = module;
			}
		}
		for (int i = 3; i < names.length && node != null; i++) {
			ContainerDataNode next = node.child(names[i]);
			for (ContainerDataNode list : node.children) {
				if (next == null && list.kind == ContainerDataNode.Kind.LIST) {
					next = list.child(names[i]);
				}
			}
			node = next;
		}
		return node;
	}
}
