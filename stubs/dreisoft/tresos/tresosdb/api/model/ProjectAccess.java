// Stand-in for EB tresos Studio's ProjectAccess (not served): a project's system and ECU instance.
package dreisoft.tresos.tresosdb.api.model;

import dreisoft.tresos.launcher2.project.ConfigurationProject;
import dreisoft.tresos.launcher2.project.ConfigurationProjectTemplate;
import dreisoft.tresos.launcher2.project.ProjectManager;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.api.util.Pair;
import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;

import java.util.ArrayList;
import java.util.List;

public class ProjectAccess {
	/** The system and ECU instance that the project's template names. */
	public static Pair<IEntity, IEntity> getSystemAndEcuInstance(String projectName, Class<?> classType,
			boolean resolve, APIOperationStatus status) {
		ConfigurationProject project = ProjectManager.getConfigurationProject(projectName);
		ConfigurationProjectTemplate template = project.getTemplate(status);
		IAUTOSAR root = project.getDataModel().autosar;
		return new Pair<>(DataModelAccess.getEntityByASPath(root, ISystem.class, template.systemPath),
				DataModelAccess.getEntityByASPath(root, IEcuInstance.class, template.ecuInstancePath));
	}

	public static List<String> getAvailableSystemPaths(IAUTOSAR root) {
		return paths(root, ISystem.class);
	}

	/** The ECU instances under a system. */
	public static List<String> getAvailableEcuInstancePaths(IAUTOSAR root, String systemPath) {
		return paths(DataModelAccess.getEntityByASPath(root, systemPath), IEcuInstance.class);
	}

	static List<String> paths(IEntity root, Class<? extends IEntity> type) {
		List<String> paths = new ArrayList<>();
		for (IEntity entity : DataModelAccess.getEntitiesByType(root, type)) {
			paths.add(DataModelAccess.getASPath(entity));
		}
		return paths;
	}
}
