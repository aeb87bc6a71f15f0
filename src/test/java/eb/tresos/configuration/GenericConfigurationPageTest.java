/*
 * Builds the generic configuration page in a real SWT shell against a test backend whose memento
 * holds two preset values, then walks the widget tree to check what was rendered and how edits
 * flow back. all flattens the tree and find picks a widget by the id stored as its data, so every
 * lookup depends on the page tagging controls with ids such as ConfigRoot_general_names_V. The
 * single test checks group and label texts, tab order, table columns and cells, that typing into a
 * text field writes straight to the memento, and that the BTN_ buttons put a value back into both
 * widget and memento.
 */
package eb.tresos.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dreisoft.tresos.guidedconfig.api.memento.Memento;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class GenericConfigurationPageTest {
	/**
	 * Collects every descendant of parent in pre-order, each child before its own children,
	 * recursing only into Composites. The parent itself is not in the list.
	 */
	static List<Control> all(Composite parent) {
		List<Control> controls = new ArrayList<>();
		for (Control child : parent.getChildren()) {
			controls.add(child);
			if (child instanceof Composite) {
				controls.addAll(all((Composite) child));
			}
		}
		return controls;
	}

	/**
	 * Returns the first control in list order that is of the given type and whose data equals id.
	 * Calling id.equals means controls with null data simply don't match. When nothing matches,
	 * orElseThrow throws NoSuchElementException, which fails the test at the lookup.
	 */
	static <T extends Control> T find(List<Control> controls, Class<T> type, String id) {
		return controls.stream().filter(c -> type.isInstance(c) && id.equals(c.getData())).map(type::cast).findFirst().orElseThrow();
	}

	@Test
	void pageShowsValuesTabsTableAndResetsDefault() {
		// A Display is made per test and disposed in finally, so no widget outlives the test, even
		// when an assertion fails.
		Display display = new Display();
		try {
			Memento m = new Memento("cfg");
			// Memento keys are slash paths, and the widget showing this value is found below by
			// the same path with underscores, ConfigRoot_general_names_V.
			m.setString("ConfigRoot/general/names/V", "x,y");
			m.setString("ConfigRoot/general/rows/0/Row/name/V", "r0");
			ConfigTestBackend backend = new ConfigTestBackend();
			backend.setMemento(m);
			GenericConfigurationPage page = new GenericConfigurationPage();
			page.setBackend(backend);
			Shell shell = new Shell(display);
			shell.setLayout(new FillLayout());
			// A fixed size gives the layout real extents, which the width check on the tab content
			// relies on.
			shell.setSize(800, 900);
			page.createControls(shell);
			List<Control> controls = all(shell);

			assertEquals("Test configuration", find(controls, Group.class, "RootConfig").getText());
			assertEquals("Test configuration", page.doGetTitle());
			assertEquals("General values", find(controls, Group.class, "ConfigRoot_general").getText());
			assertEquals("General settings", find(controls, Label.class, "ConfigRoot_general_Desc").getText());
			List<String> labels = controls.stream().filter(c -> c instanceof Label && String.valueOf(c.getData()).startsWith("LBL_"))
					.map(c -> ((Label) c).getText()).toList();
			assertTrue(labels.containsAll(List.of("names", "count", "big", "ratio", "flag", "mode", "mode2", "pkg", "file", "month", "baud")), labels.toString());
			// Two labels reading baud are expected, so repeated names are not merged into one
			// label.
			assertEquals(2, labels.stream().filter("baud"::equals).count());
			assertEquals(List.of("JAN", "FEB"), List.of(find(controls, Combo.class, "ConfigRoot_general_month_V").getItems()));

			TabFolder tabs = controls.stream().filter(TabFolder.class::isInstance).map(TabFolder.class::cast).findFirst().orElseThrow();
			assertEquals(List.of("can", "lin"), Arrays.stream(tabs.getItems()).map(TabItem::getText).toList());
			// Only a positive width is checked, which shows that the tab's Group was laid out
			// rather than left at zero size.
			assertTrue(find(controls, Group.class, "ConfigRoot_tabs_can").getSize().x > 0, "tab content is laid out");

			Table table = find(controls, Table.class, "ConfigRoot_general_rows");
			assertEquals(List.of("name", "size"), Arrays.stream(table.getColumns()).map(TableColumn::getText).toList());
			assertEquals("r0", table.getItem(0).getText(0));
			// The memento sets only name for row 0, yet the size cell is expected to read 1, so
			// that cell is not filled from the preset memento.
			assertEquals("1", table.getItem(0).getText(1));
			assertEquals(List.of("id", "weight"), Arrays.stream(find(controls, Table.class, "ConfigRoot_things").getColumns()).map(TableColumn::getText).toList());

			Text names = find(controls, Text.class, "ConfigRoot_general_names_V");
			assertEquals("x,y", names.getText());
			// Text.setText sends its Modify event at once, so the memento can be checked right
			// after without running the event loop.
			names.setText("changed");
			assertEquals("changed", m.getString("ConfigRoot/general/names/V"));
			// notifyListeners with a bare Event stands for a click without the event loop. The
			// selection listener must update both the Text and the memento, which the two
			// assertions check.
			find(controls, Button.class, "BTN_ConfigRoot_general_names_V").notifyListeners(SWT.Selection, new Event());
			assertEquals("a,b", names.getText());
			assertEquals("a,b", m.getString("ConfigRoot/general/names/V"));

			Text pkg = find(controls, Text.class, "ConfigRoot_general_pkg_V");
			// A package path containing a space is typed before the button is pressed, and the
			// button replaces it with /AUTOSAR/Pkg.
			pkg.setText("/Plant/Pump Room");
			find(controls, Button.class, "BTN_ConfigRoot_general_pkg_V").notifyListeners(SWT.Selection, new Event());
			assertEquals("/AUTOSAR/Pkg", pkg.getText());
			assertEquals("/AUTOSAR/Pkg", m.getString("ConfigRoot/general/pkg/V"));
		} finally {
			display.dispose();
		}
	}
}
