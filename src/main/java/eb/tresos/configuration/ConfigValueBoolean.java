/*
 * Check-box configuration value that parses stored strings to Boolean and takes its default from
 * the ConfigValueDefault annotation.
 */
package eb.tresos.configuration;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTCheckBox;
import dreisoft.tresos.guidedconfig.api.gui.form.internal.ISWTWidgetElement;

import eb.tresos.configuration.annotation.ConfigValueDefault;

import org.eclipse.swt.widgets.Composite;

public class ConfigValueBoolean extends ConfigValuePrimitive<Boolean> {

    @Override
    protected Boolean load(String stringValue) {
        // Only "true", ignoring case, gives true; anything else, null included, gives false.
        return Boolean.parseBoolean(stringValue);
    }

    @Override
    protected String getType() {
        return "Boolean";
    }

    @Override
    protected Boolean getDefault() {
    	final ConfigValueDefault annotation = getAnnotation(ConfigValueDefault.class);
    	if (annotation != null) {
    		return annotation._boolean();
    	}
    	// No annotation means no default, so null.
    	return null;
    }

	@Override
	protected ISWTWidgetElement doCreateValueControl(String argMementoId, String widgetId, Composite parent,
			WidgetFactory factory) {
		return factory.createCheckBox(parent, widgetId, argMementoId);
	}

    /**
     * Casts widget to SWTCheckBox and passes it getDefault, which may be null.
     */
    @Override
    protected void doSetDefault() {
        ((SWTCheckBox)widget).getController().doSetValue(getDefault());
    }

}
