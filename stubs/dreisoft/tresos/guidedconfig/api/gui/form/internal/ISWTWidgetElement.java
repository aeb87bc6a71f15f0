// Stand-in for EB tresos Studio's ISWTWidgetElement (not served): a form widget wrapping one SWT control.
package dreisoft.tresos.guidedconfig.api.gui.form.internal;

import dreisoft.tresos.guidedconfig.api.gui.form.SWTWidgetLayoutData;

import org.eclipse.swt.widgets.Control;

public interface ISWTWidgetElement {
	Control getControl();

	default void setLayoutData(SWTWidgetLayoutData data) {
		getControl().setLayoutData(data.controlData);
	}

	default void setToolTipText(String text) {
		getControl().setToolTipText(text);
	}
}
