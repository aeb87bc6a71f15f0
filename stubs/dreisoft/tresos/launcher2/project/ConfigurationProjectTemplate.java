// Stand-in for EB tresos Studio's ConfigurationProjectTemplate (not served): target, release, system, importers and modules of a project.
package dreisoft.tresos.launcher2.project;

import dreisoft.tresos.launcher2.importexport.template.ImporterExporterTemplate;
import dreisoft.tresos.launcher2.module.template.ModuleConfigurationTemplate;
import dreisoft.tresos.lib2.util.InvalidOperationException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfigurationProjectTemplate {
	public String ecuType;
	public String releaseVersion;
	public String systemPath;
	public String ecuInstancePath;
	public final Map<String, ImporterExporterTemplate> importers = new LinkedHashMap<>();
	public final List<ModuleConfigurationTemplate> modules = new ArrayList<>();

	public String getEcuType() {
		return ecuType;
	}

	public String getReleaseVersion() {
		return releaseVersion;
	}

	public void setSystemPath(String path) {
		systemPath = path;
	}

	public void setEcuInstancePath(String path) {
		ecuInstancePath = path;
	}

	public void addImporterExporterTemplate(ImporterExporterTemplate importer) {
		importers.put(importer.name, importer);
	}

	public void removeImporterExporterTemplate(String name) {
		importers.remove(name);
	}

	public void addModuleConfiguration(ModuleConfigurationTemplate module) throws InvalidOperationException {
		modules.add(module);
	}
}
