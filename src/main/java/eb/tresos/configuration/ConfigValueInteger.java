/*
 * Holds an Integer entry that accepts decimal, hexadecimal and binary text and returns null
 * instead of throwing on bad input; the default comes from the ConfigValueDefault annotation's
 * _int member.
 */
package eb.tresos.configuration;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTText;
import dreisoft.tresos.guidedconfig.api.gui.form.internal.ISWTWidgetElement;

import eb.tresos.configuration.annotation.ConfigValueDefault;

import org.eclipse.swt.widgets.Composite;

public class ConfigValueInteger extends ConfigValuePrimitive<Integer> {

	@Override
	protected Integer load(String stringValue) {
		String v = stringValue;
		Integer base = 10;
		// An optional leading 0 followed by x or b selects the base and is stripped: "0x1F" parses
		// "1F" in base 16 to 31, and "b101" parses "101" in base 2 to 5.
		if (stringValue.matches("^0?[xX].*")) {
			v = v.replaceAll("^0?[xX]", "");
			base = 16;
		} else if (stringValue.matches("^0?[bB].*")) {
			v = v.replaceAll("^0?[bB]", "");
			base = 2;
		}
		
		return internalLoad(v, base);
	}

	@Override
	protected String getType()
	{
		return "Integer";
	}

	/**
	 * An empty remainder, such as what is left of "0x", also throws inside parseInt and so yields
	 * null.
	 */
	private Integer internalLoad(String stringValue, Integer base) {
		try {
		    return Integer.parseInt(stringValue, base);
		} catch (NumberFormatException e) {
		    return null;
		}
	}

	@Override
	protected Integer getDefault() {
		final ConfigValueDefault annotation = getAnnotation(ConfigValueDefault.class);
		if (annotation != null) {
			return annotation._int();
		}
		return null;
	}
	

	@Override
	protected ISWTWidgetElement doCreateValueControl(String argMementoId, String widgetId, Composite parent,
			WidgetFactory factory) {
		return factory.createText(parent, widgetId, argMementoId, WidgetFactory.TextFormat.INTEGER);
	}

    @Override
    protected void doSetDefault() {
        ((SWTText)widget).getController().doSetValue(getDefault() == null ? null : getDefault().toString());
    }

}
