/*
 * Guided-config page whose id is its class's canonical name and whose title and description come
 * from a Describable backend. Control creation casts the backend to GenericConfigurableBackend,
 * initializes its configuration, builds the child widgets, then lays out the parent.
 */
package eb.tresos.configuration;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.gui.page.AbstractPage;

import org.eclipse.swt.widgets.Composite;

public class GenericConfigurationPage extends AbstractPage {
    @Override
    public String doGetId() {
        return this.getClass().getCanonicalName();
    }

    @Override
    public String doGetTitle() {
    	// A backend that is not Describable gives a RuntimeException, not a fallback title.
    	if (getBackend() instanceof Describable) {
    		return ((Describable) getBackend()).getLongName();
    	} else {
    		throw new RuntimeException("doGetTitel can only be used with a Backend implementing 'Describable'");
    	}
    }

    @Override
    public String doGetDescription() {
    	if (getBackend() instanceof Describable) {
    		return ((Describable) getBackend()).getDescription();
    	} else {
    		throw new RuntimeException("doGetDescription can only be used with a Backend implementing 'Describable'");
    	}
    }

    @Override
    protected void doCreateControls(Composite parent) {
        WidgetFactory factory = getWidgetFactory();
       	// Any other backend type fails here with ClassCastException.
       	final GenericConfigurableBackend backend = (GenericConfigurableBackend) getBackend();
       	// Must come before createChildControls, which reads the child map.
       	backend.initConfiguration();
       	backend.createChildControls(parent, factory);
        factory.layout(parent);
    }
}
