/*
 * Presents a string entry of type "combo" whose editor is a combo box with two fixed choices; it
 * has no default, and stored text is kept unchanged.
 */
package eb.tresos.configuration;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTComboBox;
import dreisoft.tresos.guidedconfig.api.gui.form.internal.ISWTWidgetElement;

import org.eclipse.swt.widgets.Composite;

public class ConfigValueCombo extends ConfigValuePrimitive<String> {
    @Override
    protected String getDefault() {
        return null;
    }

    @Override
    protected String load(String stringValue) {
        return stringValue;
    }

    @Override
    protected ISWTWidgetElement doCreateValueControl(String argMementoId,
            String widgetId, Composite parent, WidgetFactory factory) {
    	// The same two-element array feeds both the combo's items and its allowed range via
    	// setRange.
    	String[] values = new String[2];
    	values[0] = "JAN";
    	values[1] = "FEB";
    	SWTComboBox combo = factory.createCombo(
    			parent, widgetId, argMementoId,
    			WidgetFactory.TextFormat.TEXT,
    			values
    			);
    	combo.setRange(values);
    	
        return combo;
    }

    /**
     * Left empty since getDefault always returns null here, so there is nothing to write into the
     * combo.
     */
    @Override
    protected void doSetDefault() {
    }

    @Override
    protected String getType() {
        return "combo";
    }

}
