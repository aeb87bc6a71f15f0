// Stand-in for EB tresos Studio's ButtonSelectionEvent (not served): a button was pressed; the action is the button's id.
package dreisoft.tresos.guidedconfig.api.gui.eventing;

public class ButtonSelectionEvent extends WidgetSelectionEvent {
	final String action;

	public ButtonSelectionEvent(String action) {
		this.action = action;
	}

	public String getAction() {
		return action;
	}
}
