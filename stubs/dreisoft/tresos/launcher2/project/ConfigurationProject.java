// Stand-in for EB tresos Studio's ConfigurationProject (not served): a project's folder, data model, template and generators.
package dreisoft.tresos.launcher2.project;

import dreisoft.tresos.datamodel2.asc.utility.internal.ARElementInternal;
import dreisoft.tresos.datamodel2.data.DataModel;
import dreisoft.tresos.datamodel2.data.node.types.ContainerDataNode;
import dreisoft.tresos.generator.api.generator.ICodeGenerator2;
import dreisoft.tresos.launcher2.importexport.template.ImporterExporterTemplate;
import dreisoft.tresos.launcher2.module.ModuleRegistry;
import dreisoft.tresos.launcher2.module.template.ModuleConfigurationTemplate;
import dreisoft.tresos.lib2.util.InvalidOperationException;
import dreisoft.tresos.lib2.util.OperationStatus;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;

public class ConfigurationProject extends TresosProject {
	final String name;
	public final File folder;
	final DataModel dataModel = new DataModel();
	public ConfigurationProjectTemplate template = new ConfigurationProjectTemplate();
	public final List<ICodeGenerator2> generators = new ArrayList<>();

	public ConfigurationProject(String name, File folder) {
		this.name = name;
		this.folder = folder;
	}

	public String getName() {
		return name;
	}

	public DataModel getDataModel() {
		return dataModel;
	}

	public String getTarget() {
		return template.getEcuType();
	}

	public IProject getProject() {
		return (IProject) Proxy.newProxyInstance(IProject.class.getClassLoader(), new Class<?>[] { IProject.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "getName" -> name;
				case "getLocation" -> Path.fromOSString(folder.getAbsolutePath());
				case "hashCode" -> name.hashCode();
				case "equals" -> proxy == args[0];
				// Any other IProject method gives null in this stub, so one returning a primitive,
				// such as exists(), throws NullPointerException, unlike an Eclipse workspace
				// project.
				default -> null;
				});
	}

	public File getPathInProject(String path) throws InvalidOperationException {
		return new File(folder, path);
	}

	public ConfigurationProjectTemplate getTemplate(OperationStatus status) {
		return template;
	}

	public ImporterExporterTemplate getImporterExporterTemplate(String importerName) {
		return template.importers.get(importerName);
	}

	/** Applies a template: its modules are added, copied from their registered definitions; one without a definition is refused. */
	public void update(ConfigurationProjectTemplate newTemplate, Object monitor, OperationStatus status)
			throws InvalidOperationException {
		template = newTemplate;
		for (ModuleConfigurationTemplate module : template.modules) {
			if (dataModel.find("ASPath:/" + module.type + "/" + module.type) == null) {
				ContainerDataNode definition = ModuleRegistry.get(module.id).definition;
				if (definition == null) {
					throw new InvalidOperationException("No definition of module " + module.type);
				}
				ContainerDataNode config = ARElementInternal.create(dataModel, module.type, module.type,
						ContainerDataNode.class, null, "/" + module.type, 0, status);
				for (ContainerDataNode child : definition.children) {
					config.add(child.copy(true));
				}
			}
		}
	}
}
