/*
 * Entry point that initialises the tresos project manager and returns a named `Project` bound to a
 * generic context.
 */
package eb.tresos.generic;

public class ProjectManager {
	public static Project getProject(String name) {
		dreisoft.tresos.launcher2.project.ProjectManager.init(dreisoft.tresos.lib2.util.OperationStatus.getOkStatus());
		GenericProjectContextImpl<EcuConfigGeneric> projectContext = new GenericProjectContextImpl<>(
				EcuConfigGeneric.class);
		Project project = new Project(projectContext, name);
		// The back-link is set only after the `Project` constructor returns, so that constructor
		// sees no project on the context.
		projectContext.project = project;
		return project;
	}
}
