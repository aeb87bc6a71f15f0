// Stand-in for EB tresos Studio's SWTComboBox (not served): a read-only SWT combo bound to a memento value.
package dreisoft.tresos.guidedconfig.api.gui.form;

import dreisoft.tresos.guidedconfig.api.gui.form.internal.ISWTWidgetElement;
import dreisoft.tresos.guidedconfig.api.memento.Memento;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class SWTComboBox implements ISWTWidgetElement {
	final Combo combo;
	final Memento memento;
	final String mementoId;
	final Controller controller = new Controller();

	public SWTComboBox(Composite parent, String id, Memento memento, String mementoId, String[] range) {
		this.memento = memento;
		this.mementoId = mementoId;
		combo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		combo.setData(id);
		setRange(range);
		combo.addListener(SWT.Selection, e -> memento.setString(mementoId, combo.getText()));
	}

	@Override
	public Combo getControl() {
		return combo;
	}

	/** Sets the items and selects the memento value among them. */
	public void setRange(String[] range) {
		combo.setItems(range);
		String value = memento.getString(mementoId);
		if (value != null) {
			combo.select(combo.indexOf(value));
		}
	}

	public Controller getController() {
		return controller;
	}

	public class Controller {
		public void doSetValue(String value) {
			combo.deselectAll();
			if (value != null) {
				combo.select(combo.indexOf(value));
			}
			memento.setString(mementoId, value);
		}
	}
}
