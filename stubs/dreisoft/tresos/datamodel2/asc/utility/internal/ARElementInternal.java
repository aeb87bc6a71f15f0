// Stand-in for EB tresos Studio's ARElementInternal (not served): adds a module configuration to a data model.
package dreisoft.tresos.datamodel2.asc.utility.internal;

import dreisoft.tresos.datamodel2.data.DataModel;
import dreisoft.tresos.datamodel2.data.node.types.ContainerDataNode;
import dreisoft.tresos.lib2.util.OperationStatus;

public class ARElementInternal {
	/** A module configuration at ASPath:/packageName/dataName, whose type is the last name of its definition. */
	public static <T> T create(DataModel model, String packageName, String dataName, Class<T> nodeClass, String arType,
			String definition, int flags, OperationStatus status) {
		ContainerDataNode module = new ContainerDataNode(dataName, ContainerDataNode.Kind.CONTAINER,
				definition.substring(definition.lastIndexOf('/') + 1));
		module.pkg = packageName;
		return nodeClass.cast(model.root.add(module));
	}
}
