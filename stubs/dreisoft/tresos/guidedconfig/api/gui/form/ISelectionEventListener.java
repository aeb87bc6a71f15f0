// Stand-in for EB tresos Studio's ISelectionEventListener (not served): told when a widget is selected.
package dreisoft.tresos.guidedconfig.api.gui.form;

import dreisoft.tresos.guidedconfig.api.gui.eventing.WidgetSelectionEvent;

public interface ISelectionEventListener {
	void selectionChanged(WidgetSelectionEvent event);
}
