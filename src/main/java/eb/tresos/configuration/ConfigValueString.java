/*
 * String-typed configuration value that keeps the loaded text unchanged, can split it into a list,
 * and edits it through a plain text widget whose default comes from the string default.
 */
package eb.tresos.configuration;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTText;
import dreisoft.tresos.guidedconfig.api.gui.form.internal.ISWTWidgetElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class ConfigValueString extends ConfigValuePrimitive<String>
{
	@Override
	protected String load(String stringValue)
	{
		return stringValue;
	}

	/**
	 * The token is a regular expression as in String.split, so trailing empty pieces drop ("a,b,"
	 * gives [a, b]); the result is a new mutable list, empty when no value is set.
	 */
	public List<String> split(String token)
	{
		if (getValue() != null)
		{
			return new ArrayList<String>(Arrays.asList(getValue().split(token)));
		}
		return new ArrayList<String>();
	}

	@Override
	protected String getType()
	{
		return "String";
	}

	@Override
	protected String getDefault()
	{
		return getStringDefault();
	}

	@Override
	protected ISWTWidgetElement doCreateValueControl(String argMementoId, String widgetId, Composite parent, WidgetFactory factory)
	{
		SWTText widget = factory.createText(parent, widgetId, argMementoId, WidgetFactory.TextFormat.TEXT);
		widget.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		return widget;
	}

	/**
	 * The cast holds only when the widget came from doCreateValueControl.
	 */
	@Override
	protected void doSetDefault()
	{
		((SWTText)widget).getController().doSetValue(getDefault());
		
	}

}
