// Stand-in for EB tresos Studio's ImporterExporterTemplate (not served): an importer with its additions and input files.
package dreisoft.tresos.launcher2.importexport.template;

import dreisoft.tresos.comimporter.importer.ComImporterTemplateAddition;
import dreisoft.tresos.launcher2.project.ConfigurationProject;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.util.OperationStatus;
import dreisoft.tresos.sysdimporter.ui.SysDescriptionImporterConfigTemplateAddition;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImporterExporterTemplate {
	public final String name;
	public final Map<String, Object> additions = new LinkedHashMap<>();
	/** What validate() reports. */
	public String[] messages = new String[0];

	public ImporterExporterTemplate(String name) {
		this.name = name;
		additions.put("dreisoft.tresos.sysdimporter.TemplateAdditionIdPage1", new SysDescriptionImporterConfigTemplateAddition());
		additions.put("dreisoft.tresos.comimporter.ComImporterTemplateAdditionId", new ComImporterTemplateAddition());
	}

	public Object getTemplateAdditionInstance(String id, OperationStatus status) {
		return additions.get(id);
	}

	public String[] validate() {
		return messages;
	}

	/** Reads each input file (relative to the project folder): an info status per file, an error for a missing one. */
	public void run(ConfigurationProject project, int mode, OperationStatus status) {
		SysDescriptionImporterConfigTemplateAddition files = (SysDescriptionImporterConfigTemplateAddition) additions
				.get("dreisoft.tresos.sysdimporter.TemplateAdditionIdPage1");
		for (String file : files.getInputFileEntries()) {
			boolean read = new File(project.folder, file).isFile();
			status.addStatus(new APIOperationStatus(read ? "FILE_IMPORTED" : "FILE_NOT_FOUND", read ? 1 : 4,
					new Object[] { file }, false));
		}
	}
}
