/*
 * Wraps an ArPath value as a configuration entry typed "AutosarPath": stored strings become ArPath
 * objects, and validity needs both the base check and the path's own isValid. The editor is a
 * plain text field, and resetting to default writes the default path string back into it.
 */
package eb.tresos.configuration;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTText;
import dreisoft.tresos.guidedconfig.api.gui.form.internal.ISWTWidgetElement;

import org.eclipse.swt.widgets.Composite;

public class ConfigValueArPath extends ConfigValuePrimitive<ArPath> {

    @Override
    protected ArPath load(String stringValue) {
        return new ArPath(stringValue);
    }

    @Override
    protected boolean doValidate() {
        // Base validation runs first; if it fails, resolvedValue is never consulted, so the ArPath
        // check only sees values that passed it.
        if (!super.doValidate()) return false;
        return resolvedValue.isValid();
    }
    
    @Override
    protected String getType() {
        return "AutosarPath";
    }

    @Override
    protected ArPath getDefault() {
        String stringDefault = getStringDefault();
        if (stringDefault != null) {
            return new ArPath(stringDefault);
        }
        return null;
    }

    @Override
    protected ISWTWidgetElement doCreateValueControl(
            String argMementoId, String widgetId, Composite parent,
            WidgetFactory factory) {
        return factory.createText(parent, widgetId, argMementoId, WidgetFactory.TextFormat.TEXT);
    }

    @Override
    protected void doSetDefault() {
        ((SWTText) widget).getController().doSetValue(getDefault() == null ? null : getDefault().getPath());
    }
}
