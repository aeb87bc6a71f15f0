// Stand-in for EB tresos Studio's SWTLabel (not served): a plain SWT label.
package dreisoft.tresos.guidedconfig.api.gui.form;

import dreisoft.tresos.guidedconfig.api.gui.form.internal.ISWTWidgetElement;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SWTLabel implements ISWTWidgetElement {
	final Label label;

	public SWTLabel(Composite parent, String id, String text) {
		label = new Label(parent, SWT.WRAP);
		label.setData(id);
		label.setText(text == null ? "" : text);
	}

	@Override
	public Label getControl() {
		return label;
	}
}
