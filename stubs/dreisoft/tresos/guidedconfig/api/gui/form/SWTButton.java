// Stand-in for EB tresos Studio's SWTButton (not served): an SWT push button that tells its listeners when pressed.
package dreisoft.tresos.guidedconfig.api.gui.form;

import dreisoft.tresos.guidedconfig.api.gui.eventing.ButtonSelectionEvent;
import dreisoft.tresos.guidedconfig.api.gui.form.internal.ISWTWidgetElement;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class SWTButton implements ISWTWidgetElement {
	final Button button;
	final Controller controller = new Controller();

	public SWTButton(Composite parent, String id, String text, Image image) {
		button = new Button(parent, SWT.PUSH);
		button.setData(id);
		button.setText(text == null ? "" : text);
		button.setImage(image);
		button.addListener(SWT.Selection, e -> {
			for (ISelectionEventListener listener : controller.listeners) {
				listener.selectionChanged(new ButtonSelectionEvent(id));
			}
		});
	}

	@Override
	public Button getControl() {
		return button;
	}

	public Controller getController() {
		return controller;
	}

	public static class Controller {
		final List<ISelectionEventListener> listeners = new ArrayList<>();

		public void addSelectionEventListener(ISelectionEventListener listener) {
			listeners.add(listener);
		}
	}
}
