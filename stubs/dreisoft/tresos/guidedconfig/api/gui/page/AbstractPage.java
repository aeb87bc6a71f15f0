// Stand-in for EB tresos Studio's AbstractPage (not served): a wizard page; the host sets its backend and calls createControls.
package dreisoft.tresos.guidedconfig.api.gui.page;

import dreisoft.tresos.guidedconfig.api.backend.AbstractBackend;
import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;

import org.eclipse.swt.widgets.Composite;

public abstract class AbstractPage {
	AbstractBackend backend;

	public abstract String doGetId();

	public abstract String doGetTitle();

	public abstract String doGetDescription();

	protected abstract void doCreateControls(Composite parent);

	public void setBackend(AbstractBackend backend) {
		this.backend = backend;
	}

	public AbstractBackend getBackend() {
		return backend;
	}

	public WidgetFactory getWidgetFactory() {
		return new WidgetFactory(backend.getMemento());
	}

	public void createControls(Composite parent) {
		doCreateControls(parent);
	}
}
