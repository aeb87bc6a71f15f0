// Stand-in for EB tresos Studio's IEcuInstance (not served): an ECU instance of the system model.
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology;

import dreisoft.tresos.tresosdb.api.model.IEntity;

public interface IEcuInstance extends IEntity {
}
