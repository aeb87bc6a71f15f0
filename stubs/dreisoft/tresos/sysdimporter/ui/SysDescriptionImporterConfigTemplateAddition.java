// Stand-in for EB tresos Studio's SysDescriptionImporterConfigTemplateAddition (not served): the input files of an importer.
package dreisoft.tresos.sysdimporter.ui;

import java.util.ArrayList;
import java.util.List;

public class SysDescriptionImporterConfigTemplateAddition {
	List<String> inputFiles = new ArrayList<>();

	public List<String> getInputFileEntries() {
		return new ArrayList<>(inputFiles);
	}

	public void setInputFileEntries(List<String> files) {
		inputFiles = new ArrayList<>(files);
	}
}
