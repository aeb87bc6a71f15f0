// Stand-in for EB tresos Studio's SWTWidgetLayoutData (not served): the grid layout data of a widget's label and control.
package dreisoft.tresos.guidedconfig.api.gui.form;

import org.eclipse.swt.layout.GridData;

public class SWTWidgetLayoutData {
	public final GridData controlData;

	public SWTWidgetLayoutData(GridData labelData, GridData controlData) {
		this.controlData = controlData;
	}
}
