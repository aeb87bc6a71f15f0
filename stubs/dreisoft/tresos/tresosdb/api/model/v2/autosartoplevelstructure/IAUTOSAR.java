// Stand-in for EB tresos Studio's IAUTOSAR (not served): the root of the system model.
package dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure;

import dreisoft.tresos.tresosdb.api.model.IEntity;

public interface IAUTOSAR extends IEntity {
	default Class<?> getClassType() {
		return getClass();
	}
}
