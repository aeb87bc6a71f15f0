// Stand-in for EB tresos Studio's IEntity (not served): an element of the system model.
package dreisoft.tresos.tresosdb.api.model;

import java.util.List;

public interface IEntity {
	List<String> getCustomAttributeNames();

	String getCustomAttribute(String name);
}
