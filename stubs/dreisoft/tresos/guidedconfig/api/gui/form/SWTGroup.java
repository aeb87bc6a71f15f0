// Stand-in for EB tresos Studio's SWTGroup (not served): a titled SWT group with a vertical grid layout.
package dreisoft.tresos.guidedconfig.api.gui.form;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class SWTGroup extends Group {
	public SWTGroup(Composite parent, String id, String title) {
		super(parent, SWT.NONE);
		setData(id);
		setText(title == null ? "" : title);
		setLayout(new GridLayout(1, false));
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	}

	@Override
	protected void checkSubclass() {
	}
}
