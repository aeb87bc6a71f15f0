// Stand-in for EB tresos Studio's INodeMarker (not served): a verification result on the data.
package dreisoft.tresos.datamodel2.data.node;

import dreisoft.tresos.lib2.util.OperationStatus;

public interface INodeMarker {
	OperationStatus getStatus();
}
