// Stand-in for EB tresos Studio's WidgetSelectionEvent (not served): the selection of a widget.
package dreisoft.tresos.guidedconfig.api.gui.eventing;

public class WidgetSelectionEvent {
}
