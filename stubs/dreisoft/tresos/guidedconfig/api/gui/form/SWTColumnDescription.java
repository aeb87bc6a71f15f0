// Stand-in for EB tresos Studio's SWTColumnDescription (not served): a table column (title, memento id of its cells, width, default).
package dreisoft.tresos.guidedconfig.api.gui.form;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;

public class SWTColumnDescription {
	public final String title;
	public final String mementoId;
	public final int width;
	public final String defaultValue;

	public SWTColumnDescription(String title, String mementoId, WidgetFactory.TextFormat format, int width, String defaultValue) {
		this.title = title;
		this.mementoId = mementoId;
		this.width = width;
		this.defaultValue = defaultValue == null ? "" : defaultValue;
	}
}
