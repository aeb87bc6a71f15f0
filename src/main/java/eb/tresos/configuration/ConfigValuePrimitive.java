/*
 * Base for configuration values that hold one scalar. The raw text read from the memento is kept
 * in stringValue and parsed lazily into a typed value by the subclass's load. The subclass's
 * default is used when no text is stored. Each value is drawn as a label plus a small composite
 * holding the subclass's input widget and a "def" button that resets it through doSetDefault.
 * Static helpers map value classes to column widths, text formats and default strings for
 * ConfigValueMap's table columns.
 */
package eb.tresos.configuration;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.gui.eventing.ButtonSelectionEvent;
import dreisoft.tresos.guidedconfig.api.gui.eventing.WidgetSelectionEvent;
import dreisoft.tresos.guidedconfig.api.gui.form.ISelectionEventListener;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTButton;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTLabel;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTWidgetLayoutData;
import dreisoft.tresos.guidedconfig.api.gui.form.internal.ISWTWidgetElement;
import dreisoft.tresos.guidedconfig.api.memento.Memento;

import eb.tresos.configuration.annotation.ConfigValueDefault;

import java.lang.reflect.Field;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public abstract class ConfigValuePrimitive<V> extends ConfigValueAbstract implements ISelectionEventListener {

		protected V defaultValue;
		protected String stringValue;
		/**
		 * Cache of the parsed value; doLoad clears it so that the next getValue parses the new
		 * text.
		 */
		protected V resolvedValue;
		protected boolean isValid = true;
		/**
		 * Set by doCreateControl and used by subclasses' doSetDefault, so it is null until the
		 * control has been built.
		 */
		ISWTWidgetElement widget;

		public V getValue() {
			// With no stored text the default itself is cached, and it stays cached until doLoad
			// resets the cache.
			if (resolvedValue == null) {
				if (stringValue == null) {
					return resolvedValue = getDefault();
				}
				resolvedValue = load(stringValue);
			}
			return resolvedValue;
		}

		public String getRawStringValue() {
			return stringValue;
		}



		@Override
		protected boolean doLoad(Memento memento) {
			resolvedValue = null;
			if (memento != null) {
				// The key is the value's name plus "/V", e.g. "speed/V" for a value named speed.
				stringValue = memento.getString(getName() + "/V");
			}
			// A missing entry is filled with the default's toString and written back, so the
			// memento then holds the default explicitly.
			if ((stringValue == null) && (getDefault() != null)) {
				stringValue = getDefault().toString();
				memento.setString(getName() + "/V", stringValue);
			}
			return true;
		}

		protected abstract V getDefault();

		protected boolean internalLoad(String value) {
			preLoad();
			stringValue = value;
			if (!postLoad()) {
				return false;
			}
			return true;
		}




		@Override
		protected boolean postLoad() {
			return super.postLoad();
		}

		protected abstract V load(String value);

		public boolean isSet() {
			return stringValue != null;
		}


		@Override
		protected boolean doValidate() {
			// Calls getValue so the text is parsed before the isValid flag, which subclasses can
			// change, is checked.
			getValue();
			if (!isValid) {
				return false;
			}
			return super.doValidate();
		}



		static int getDefaultWidth(Class<?> cls) {

			// isAssignableFrom also matches subclasses; boolean and numeric types get 100, while
			// strings and any other class get 250.
			if (ConfigValueBoolean.class.isAssignableFrom(cls))
				return 100;
			if (ConfigValueString.class.isAssignableFrom(cls)) {
				return 250;
			}
			if (ConfigValueDouble.class.isAssignableFrom(cls)) {
				return 100;
			}
			if (ConfigValueLong.class.isAssignableFrom(cls)) {
				return 100;
			}
			if (ConfigValueInteger.class.isAssignableFrom(cls)) {
				return 100;
			}
			return 250;
		}

		static WidgetFactory.TextFormat getTextFormat(Class<?> cls) {

			// Integer and Long both map to INTEGER; unmatched classes such as ConfigValuePath fall
			// back to TEXT.
			if (ConfigValueInteger.class.isAssignableFrom(cls) || ConfigValueLong.class.isAssignableFrom(cls)) {
				return WidgetFactory.TextFormat.INTEGER;
			}
			if (ConfigValueBoolean.class.isAssignableFrom(cls)) {
				return WidgetFactory.TextFormat.BOOLEAN;
			}
			if (ConfigValueDouble.class.isAssignableFrom(cls)) {
				return WidgetFactory.TextFormat.FLOAT;
			}
			return WidgetFactory.TextFormat.TEXT;
		}

		static String getDefaultAsString(Field field, Class<?> cls) {
			// Only the attribute matching the type is read, e.g. ConfigValueInteger with _int 5
			// gives "5"; with no annotation or an unlisted type the result is an empty string.
			ConfigValueDefault def = getAnnotation(ConfigValueDefault.class, field, cls);
			if (def != null) {
				if (ConfigValueBoolean.class.isAssignableFrom(cls))
					return Boolean.toString(def._boolean());
				if (ConfigValueString.class.isAssignableFrom(cls))
					return def._string();
				if (ConfigValueDouble.class.isAssignableFrom(cls))
					return Double.toString(def._double());
				if (ConfigValueLong.class.isAssignableFrom(cls))
					return Long.toString(def._long());
				if (ConfigValueInteger.class.isAssignableFrom(cls))
					return Integer.toString(def._int());
			}
			return "";
		}

		protected String getStringDefault() {

			// Always reads the _string attribute, whatever the value type; null means there is no
			// annotation.
			ConfigValueDefault def = getAnnotation(ConfigValueDefault.class);
			if (def != null) {
				return def._string();
			}
			return null;
		}



		@Override
		protected Composite doCreateControl(Composite parent, WidgetFactory factory) {
			// E.g. path "Cfg/speed" gives memento id "Cfg/speed/V" and widget id "Cfg_speed_V",
			// which is prefixed with LBL_ and BTN_ for the label and the button.
			String argMementoId = getPath() + "/V";
			String widgetId = argMementoId.replaceAll("/", "_");
			// The label goes on parent, while the value widget and the button share the new
			// two-column composite; in a two-column parent each value therefore fills one row.
			SWTLabel label = factory.createLabel(parent, "LBL_" + widgetId, argMementoId, getName());
			label.setToolTipText(getDescription());
			Composite primitveComposite = new Composite(parent, SWT.NONE);
			GridLayout layout = new GridLayout(2, false);
			layout.marginBottom = 0;
			layout.marginTop = 0;
			layout.marginHeight = 0;
			layout.marginWidth = 0;
			layout.marginLeft = 0;
			layout.marginRight = 0;
			layout.verticalSpacing = 0;
			layout.horizontalSpacing = 0;
			primitveComposite.setLayout(layout);
			widget = doCreateValueControl(argMementoId, widgetId, primitveComposite, factory);

			widget.setLayoutData(new SWTWidgetLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, true, false, 1, 1),
					new GridData(SWT.BEGINNING, SWT.BEGINNING, true, false, 1, 1)));
			widget.setToolTipText(getDescription());
			SWTButton button = factory.createButton(primitveComposite, "BTN_" + widgetId, argMementoId, "def", null, WidgetFactory.ButtonFlags.PUSH);
			button.setToolTipText("Set value to default");
			button.setLayoutData(new SWTWidgetLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1),
					new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1)));
			// Registering this routes the button's selection to selectionChanged and from there to
			// doSetDefault.
			button.getController().addSelectionEventListener(this);
			return primitveComposite;
		}

		protected abstract ISWTWidgetElement doCreateValueControl(String  argMementoId, String widgetId, Composite parent, WidgetFactory factory);

		public void selectionChanged(WidgetSelectionEvent event) {
			// The cast relies on this listener being registered on the default button in
			// doCreateControl; any other event type would fail here.
			ButtonSelectionEvent action = (ButtonSelectionEvent) event;
			//Not used at the moment
			action.getAction();
			doSetDefault();
		}

		protected abstract void doSetDefault();

		public String toString() {
			// Returns null, not the text "null", when neither the stored text nor a default gives
			// a value.
			V value = getValue();
			if( value != null) {
				return value.toString();
			}
			return null;
		}


	}
