/*
 * Configuration value holding a file path: it is stored in the memento as a plain string, parsed
 * into a File, edited in one text field, and can be anchored under the configuration project's
 * folder.
 */
package eb.tresos.configuration;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTText;
import dreisoft.tresos.guidedconfig.api.gui.form.internal.ISWTWidgetElement;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class ConfigValuePath extends ConfigValuePrimitive<File> {

	private static final String FILE_SEPARATOR = "/";

	@Override
	protected File load(String stringValue) {
		// No check is made that the path exists or is well formed.
		return new File(stringValue);
	}

	@Override
	protected String getType() {
		return "String";
	}
	@Override
	protected File getDefault() {
		// The default comes only from the string attribute of the ConfigValueDefault annotation;
		// without the annotation there is no default.
		String stringDefault = getStringDefault();
		if (stringDefault == null) {
			return null;
		}
		return load(stringDefault);
	}
	@Override
	protected ISWTWidgetElement doCreateValueControl(String argMementoId, String widgetId, Composite parent, WidgetFactory factory) {
		SWTText widget = factory.createText(parent, widgetId, argMementoId, WidgetFactory.TextFormat.TEXT);
		widget.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		return widget;
	}
	/**
	 * Uses the widget field set in doCreateControl, so it must only run after the control exists;
	 * null is passed to the controller when there is no default.
	 */
	@Override
	protected void doSetDefault() {
		((SWTText) widget).getController().doSetValue(getDefault() == null ? null : getDefault().getPath());
	}

	/**
	 * Prefixes the given path with the project folder location.
	 * Backslashes in the given path are replaced by slashes.
	 *
	 * @param file	The file to be adjusted.
	 * @return		The path below the project folder.
	 */
	public File getProjectRelativePath( File file){

		IProject project =getProject().getConfigProject().getProject();
        String projectPath = project.getLocation().toString();

        // E.g. project location /ws/proj and path cfg\out.txt give /ws/proj/cfg/out.txt; an
        // absolute path is appended the same way.
        String fileFullPath= projectPath + FILE_SEPARATOR+ file.getPath().replace("\\", FILE_SEPARATOR);
        return new File (fileFullPath);
	}
}
