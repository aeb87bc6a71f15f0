/*
 * Holds a Long entry parsed with Long.parseLong and defaulting from the ConfigValueDefault
 * annotation's _long member. It is edited in an INTEGER-formatted text field and can also be read
 * as a BigInteger.
 */
package eb.tresos.configuration;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTText;
import dreisoft.tresos.guidedconfig.api.gui.form.internal.ISWTWidgetElement;

import eb.tresos.configuration.annotation.ConfigValueDefault;

import java.math.BigInteger;

import org.eclipse.swt.widgets.Composite;

public class ConfigValueLong extends ConfigValuePrimitive<Long> {

	@Override
	protected Long load(String stringValue) {
		// Only plain decimal is accepted: text like "0x10" or "abc" throws NumberFormatException.
		return Long.parseLong(stringValue);
	}

	@Override
	protected String getType() {
		return "Long";
	}

	/**
	 * Converts the current value with BigInteger.valueOf, which is exact for any long.
	 */
	public BigInteger getValueBigInteger() {
		return BigInteger.valueOf(getValue());
	}

	@Override
	protected Long getDefault() {
		final ConfigValueDefault annotation = getAnnotation(ConfigValueDefault.class);
		if (annotation != null) {
			return annotation._long();
		}
		return null;
	}
	
	@Override
	protected ISWTWidgetElement doCreateValueControl(String argMementoId, String widgetId, Composite parent,
			WidgetFactory factory) {
		return factory.createText(parent, widgetId, argMementoId, WidgetFactory.TextFormat.INTEGER);
	}

    /**
     * Clears the field with null when no annotation supplies a default.
     */
    @Override
    protected void doSetDefault() {
        ((SWTText)widget).getController().doSetValue(getDefault() == null ? null : getDefault().toString());
    }

}
