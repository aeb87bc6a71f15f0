// Stand-in for EB tresos Studio's ProjectManager (not served): the projects by name and their states.
package dreisoft.tresos.launcher2.project;

import dreisoft.tresos.lib2.util.OperationStatus;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IProject;

public class ProjectManager {
	static final Map<String, ConfigurationProject> projects = new LinkedHashMap<>();

	public static void init(OperationStatus status) {
	}

	public static ConfigurationProject register(ConfigurationProject project) {
		projects.put(project.getName(), project);
		return project;
	}

	public static ConfigurationProject getConfigurationProject(String name) {
		return projects.get(name);
	}

	/** Registers the project that folder/.project names. */
	public static IProject importProject(File folder, boolean copy, Object monitor, OperationStatus status) throws IOException {
		Matcher m = Pattern.compile("<name>(.*?)</name>").matcher(Files.readString(new File(folder, ".project").toPath()));
		m.find();
		return register(new ConfigurationProject(m.group(1), folder)).getProject();
	}

	public static TresosProject getTresosProject(IProject project) {
		return projects.get(project.getName());
	}

	public static TresosProject openProject(IProject project, OperationStatus status) {
		TresosProject opened = getTresosProject(project);
		opened.state = "open";
		return opened;
	}

	public static void loadProject(TresosProject project, OperationStatus status) {
		project.state = "loaded";
	}

	public static void saveProject(ConfigurationProject project, OperationStatus status) {
		project.state = "saved";
	}

	public static void unloadProject(ConfigurationProject project, OperationStatus status) {
		project.state = "open";
	}

	public static void closeProject(ConfigurationProject project, OperationStatus status) {
		project.state = "closed";
	}
}
