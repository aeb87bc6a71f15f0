/*
 * Holds a Double entry: text is parsed with Double.parseDouble, the default comes from the
 * ConfigValueDefault annotation's _double member, and the editor is a FLOAT-formatted text field.
 */
package eb.tresos.configuration;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTText;
import dreisoft.tresos.guidedconfig.api.gui.form.internal.ISWTWidgetElement;

import eb.tresos.configuration.annotation.ConfigValueDefault;

import org.eclipse.swt.widgets.Composite;

public class ConfigValueDouble extends ConfigValuePrimitive<Double> {

	@Override
	protected Double load(String stringValue) {
		// Unparsable text such as "1,5" throws NumberFormatException rather than yielding null.
		return Double.parseDouble(stringValue);
	}

	@Override
	protected String getType() {
		return "Double";
	}

	@Override
	protected Double getDefault() {
		final ConfigValueDefault annotation = getAnnotation(ConfigValueDefault.class);
		if (annotation != null) {
			return annotation._double();
		}
		return null;
	}
	
	@Override
	protected ISWTWidgetElement doCreateValueControl(String argMementoId, String widgetId, Composite parent,
			WidgetFactory factory) {
		return factory.createText(parent, widgetId, argMementoId, WidgetFactory.TextFormat.FLOAT);
	}

    /**
     * Writes the default's toString form, so 2.5 becomes "2.5", or null to clear the field when no
     * annotation is present.
     */
    @Override
    protected void doSetDefault() {
        ((SWTText)widget).getController().doSetValue(getDefault() == null ? null : getDefault().toString());
    }
}
