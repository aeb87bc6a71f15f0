// Stand-in for EB tresos Studio's INode (not served): a node of the ECU configuration data.
package dreisoft.tresos.datamodel2.data.node;

public interface INode {
}
