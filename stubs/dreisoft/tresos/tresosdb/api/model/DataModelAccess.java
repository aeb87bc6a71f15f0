// Stand-in for EB tresos Studio's DataModelAccess (not served): reads the system model.
package dreisoft.tresos.tresosdb.api.model;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import java.util.LinkedHashSet;
import java.util.Set;

public class DataModelAccess {
	public static <T> T getRootFromAutosarModel(Class<T> type, DCtxt context) {
		return type.cast(context.getModel().autosar);
	}

	public static String getASPath(IEntity entity) {
		return ((Entity) entity).asPath;
	}

	/** The descendants of an entity that are of a type. */
	public static <T extends IEntity> Set<T> getEntitiesByType(IEntity root, Class<T> type) {
		Set<T> found = new LinkedHashSet<>();
		for (Entity child : ((Entity) root).children) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			found.addAll(getEntitiesByType(child, type));
		}
		return found;
	}

	public static IEntity getEntityByASPath(IEntity root, String asPath) {
		return getEntityByASPath(root, IEntity.class, asPath);
	}

	public static IEntity getEntityByASPath(IEntity root, Class<? extends IEntity> type, String asPath) {
		for (IEntity entity : getEntitiesByType(root, type)) {
			if (getASPath(entity).equals(asPath)) {
				return entity;
			}
		}
		return null;
	}
}
