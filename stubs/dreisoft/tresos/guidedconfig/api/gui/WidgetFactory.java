// Stand-in for EB tresos Studio's WidgetFactory (not served): makes plain SWT controls bound to a memento.
package dreisoft.tresos.guidedconfig.api.gui;

import dreisoft.tresos.guidedconfig.api.gui.form.SWTButton;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTCheckBox;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTColumnDescription;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTComboBox;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTGroup;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTLabel;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTText;
import dreisoft.tresos.guidedconfig.api.memento.Memento;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class WidgetFactory {
	public enum TextFormat { TEXT, INTEGER, FLOAT, BOOLEAN }

	public enum ButtonFlags { PUSH }

	public enum GroupDecoration { TITLE }

	public enum GroupLayout { VERTICAL }

	/** Memento ids are paths below this memento. */
	final Memento memento;

	public WidgetFactory(Memento memento) {
		this.memento = memento;
	}

	public SWTLabel createLabel(Composite parent, String id, String mementoId, String text) {
		return new SWTLabel(parent, id, text);
	}

	public SWTText createText(Composite parent, String id, String mementoId, TextFormat format) {
		return new SWTText(parent, id, memento, mementoId);
	}

	public SWTCheckBox createCheckBox(Composite parent, String id, String mementoId) {
		return new SWTCheckBox(parent, id, memento, mementoId);
	}

	public SWTComboBox createCombo(Composite parent, String id, String mementoId, TextFormat format, String[] range) {
		return new SWTComboBox(parent, id, memento, mementoId, range);
	}

	public SWTButton createButton(Composite parent, String id, String mementoId, String text, Image image, ButtonFlags flags) {
		return new SWTButton(parent, id, text, image);
	}

	public SWTGroup createGroup(Composite parent, String id, GroupDecoration decoration, GroupLayout layout, String title) {
		return new SWTGroup(parent, id, title);
	}

	/** A browser is shown as a label with its text. */
	public SWTLabel createBrowser(Composite parent, String id, String mementoId, String text, int horizontalSpan, int verticalSpan,
			int widthHint, int heightHint, boolean grab) {
		return new SWTLabel(parent, id, text);
	}

	/** A titled table: one row per child memento under mementoPath, cells are the child's values at the columns' memento ids. */
	public Table createTable(Composite parent, String id, String mementoPath, String title, int rows, SWTColumnDescription[] columns) {
		Group box = new Group(parent, SWT.NONE);
		box.setText(title == null ? "" : title);
		box.setLayout(new FillLayout());
		Table table = new Table(box, SWT.BORDER | SWT.FULL_SELECTION);
		table.setData(id);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		for (SWTColumnDescription column : columns) {
			TableColumn tableColumn = new TableColumn(table, SWT.NONE);
			tableColumn.setText(column.title);
			tableColumn.setWidth(column.width);
		}
		Memento list = memento.getMemento(mementoPath);
		for (Memento row : list == null ? List.<Memento>of() : list.getChildren()) {
			TableItem item = new TableItem(table, SWT.NONE);
			for (int i = 0; i < columns.length; i++) {
				String value = row.getString(columns[i].mementoId);
				item.setText(i, value == null ? columns[i].defaultValue : value);
			}
		}
		return table;
	}

	public void layout(Composite parent) {
		parent.layout(true, true);
	}
}
