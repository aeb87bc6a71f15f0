// Stand-in for EB tresos Studio's ASLoadSaveUtility (not served): merges configuration nodes into a data model.
package dreisoft.tresos.datamodel2.asc.utility;

import dreisoft.tresos.datamodel2.data.DataModel;
import dreisoft.tresos.datamodel2.data.node.INode;
import dreisoft.tresos.datamodel2.data.node.types.ContainerDataNode;
import dreisoft.tresos.datamodel2.utility.MergeOptions;
import dreisoft.tresos.datamodel2.utility.SyncAndBindOptions;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.util.OperationStatus;

import java.util.List;

public class ASLoadSaveUtility {
	public static void importNodes(List<INode> nodes, DataModel target, MergeOptions mergeOptions,
			SyncAndBindOptions syncOptions, OperationStatus status) {
		for (INode node : nodes) {
			ContainerDataNode source = (ContainerDataNode) node;
			ContainerDataNode module = target.find(source.parent.getPathOfNode("ASPath"));
			if (module == null) {
				status.addStatus(new APIOperationStatus("MODULE_NOT_IN_PROJECT", 4,
						new Object[] { source.getPathOfNode("ASPath") }, false));
			} else {
				merge(source, module);
			}
		}
	}

	static void merge(ContainerDataNode source, ContainerDataNode targetParent) {
		ContainerDataNode target = counterpart(source, targetParent);
		if (target == null) {
			targetParent.add(source.copy(true));
			return;
		}
		target.value = source.value;
		target.enabled = source.enabled;
		target.importerCode = source.importerCode;
		target.importerData = source.importerData;
		if (!source.selection.isEmpty()) {
			target.selection = source.selection;
		}
		for (ContainerDataNode child : source.children) {
			merge(child, target);
		}
	}

	/** The target's child of the source's name at the source's place among its same-named siblings; null when there are fewer. */
	static ContainerDataNode counterpart(ContainerDataNode source, ContainerDataNode targetParent) {
		int place = 0;
		for (ContainerDataNode sibling : source.parent.children.subList(0, source.parent.children.indexOf(source))) {
			place += sibling.name.equals(source.name) ? 1 : 0;
		}
		for (ContainerDataNode child : targetParent.children) {
			if (child.name.equals(source.name) && place-- == 0) {
				return child;
			}
		}
		return null;
	}
}
