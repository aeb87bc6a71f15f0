// Stand-in for EB tresos Studio's SWTText (not served): an SWT text field bound to a memento value.
package dreisoft.tresos.guidedconfig.api.gui.form;

import dreisoft.tresos.guidedconfig.api.gui.form.internal.ISWTWidgetElement;
import dreisoft.tresos.guidedconfig.api.memento.Memento;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class SWTText implements ISWTWidgetElement {
	final Text text;
	final Memento memento;
	final String mementoId;
	final Controller controller = new Controller();

	public SWTText(Composite parent, String id, Memento memento, String mementoId) {
		this.memento = memento;
		this.mementoId = mementoId;
		text = new Text(parent, SWT.BORDER);
		text.setData(id);
		String value = memento.getString(mementoId);
		text.setText(value == null ? "" : value);
		text.addListener(SWT.Modify, e -> memento.setString(mementoId, text.getText()));
	}

	@Override
	public Text getControl() {
		return text;
	}

	public void setLayoutData(GridData data) {
		text.setLayoutData(data);
	}

	public Controller getController() {
		return controller;
	}

	public class Controller {
		public void doSetValue(String value) {
			text.setText(value == null ? "" : value);
			memento.setString(mementoId, value);
		}
	}
}
