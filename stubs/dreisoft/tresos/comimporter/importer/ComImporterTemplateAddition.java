// Stand-in for EB tresos Studio's ComImporterTemplateAddition (not served): the overwrite-system-model flag of an importer.
package dreisoft.tresos.comimporter.importer;

public class ComImporterTemplateAddition {
	boolean overwriteSystemModel;

	public boolean isOverwriteSystemModel() {
		return overwriteSystemModel;
	}

	public void setOverwriteSystemModel(boolean overwrite) {
		overwriteSystemModel = overwrite;
	}
}
