// Stand-in for EB tresos Studio's ISystem (not served): a system of the system model.
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate;

import dreisoft.tresos.tresosdb.api.model.IEntity;

public interface ISystem extends IEntity {
}
