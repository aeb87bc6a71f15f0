// Stand-in for EB tresos Studio's SWTCheckBox (not served): an SWT check box bound to a memento value ("true"/"false").
package dreisoft.tresos.guidedconfig.api.gui.form;

import dreisoft.tresos.guidedconfig.api.gui.form.internal.ISWTWidgetElement;
import dreisoft.tresos.guidedconfig.api.memento.Memento;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class SWTCheckBox implements ISWTWidgetElement {
	final Button button;
	final Memento memento;
	final String mementoId;
	final Controller controller = new Controller();

	public SWTCheckBox(Composite parent, String id, Memento memento, String mementoId) {
		this.memento = memento;
		this.mementoId = mementoId;
		button = new Button(parent, SWT.CHECK);
		button.setData(id);
		button.setSelection(Boolean.parseBoolean(memento.getString(mementoId)));
		button.addListener(SWT.Selection, e -> memento.setString(mementoId, String.valueOf(button.getSelection())));
	}

	@Override
	public Button getControl() {
		return button;
	}

	public Controller getController() {
		return controller;
	}

	public class Controller {
		public void doSetValue(Boolean value) {
			button.setSelection(Boolean.TRUE.equals(value));
			memento.setString(mementoId, value == null ? null : value.toString());
		}
	}
}
