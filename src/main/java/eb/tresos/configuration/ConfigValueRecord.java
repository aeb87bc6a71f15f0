/*
 * Configuration value made of named child values. On construction it scans its own fields and its
 * superclasses' fields by reflection. For each field whose type derives from ConfigValueAbstract
 * it creates a child, assigns it to the field and records it under its lower-cased name. Loading,
 * validation and control creation then walk that map in insertion order, superclass fields first.
 * Controls form a titled group with an optional description, then all scalar children in a
 * two-column grid, then each complex child.
 */
package eb.tresos.configuration;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTGroup;
import dreisoft.tresos.guidedconfig.api.memento.Memento;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class ConfigValueRecord extends ConfigValueComplex {

	/**
	 * Childs of this element, keyed by lower-case name
	 */
	protected Map<String, ConfigValueAbstract> childList = findChilds(this, getClass());

	@Override
	protected String getType() {
		return "Record";
	}

	public boolean hasChild(String name) {
		return name != null && childList.containsKey(name.toLowerCase());
	}

	protected static  Map<String, ConfigValueAbstract> findChilds( ConfigValueParent self, Class<?> clazz) {
		Map<String, ConfigValueAbstract> childList = new LinkedHashMap<String, ConfigValueAbstract>();
		// Superclass fields are collected first, so they come before the class's own fields in the
		// map and in every loop over it.
		Class<?> superClass = clazz.getSuperclass();
		if (superClass != null) {
			childList.putAll(findChilds(self, superClass));
		}
		for (Field field : clazz.getDeclaredFields()) {
			if( Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			// Fields named parent in any letter case, or whose names start with this, are never
			// treated as children.
			if( field.getName().equalsIgnoreCase("parent") || field.getName().startsWith("this")) {
				continue;
			}

			if (!checkField(self,field.getType())) {
				continue;
			}
			field.setAccessible(true);
			try {

				ConfigValueAbstract val = createChild(self, field);
				if (val == null) {
					continue;
				}

				// A later field whose name matches an earlier one ignoring case replaces it but
				// keeps the earlier position; an exception from the reflective set leaves that
				// field out silently.
				childList.put(val.getName().toLowerCase(), val);
				field.set(self, val);
			} catch (IllegalArgumentException | IllegalAccessException e) {
			}
		}
		return childList;
	}

	private  static boolean checkField( ConfigValueParent self,Class<?> clazz) {
		// Walks up the superclass chain of the field's type: true once ConfigValueAbstract is
		// reached, false at the top of the chain or at the record's own class. Refusing the
		// record's own class stops a field of that type from constructing the same record again,
		// without end.
		if (clazz == null)
		 {
			return false;
		}
		if (clazz == self.getClass())
		 {
			return false;
		}
		if (clazz == ConfigValueAbstract.class)
		{
			return true;
		}
		return checkField(self,clazz.getSuperclass());
	}

	private static ConfigValueAbstract createChild(ConfigValueParent self, Field field) {
		Class<?> currentClass = field.getType();

		// Uses the first declared constructor with one or zero parameters, and a one-parameter
		// constructor receives the parent record. If that constructor throws, the trace is printed
		// and later constructors are tried; null means none worked.
		for (Constructor<?> constructor : currentClass.getDeclaredConstructors()) {
			if (constructor.getParameterCount() == 1) {
				constructor.setAccessible(true);
				ConfigValueAbstract child;
				try {
					child = (ConfigValueAbstract) constructor.newInstance(self);
					child.setParent(self, field);
					return child;
				} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					e.printStackTrace();
				}

			} else if (constructor.getParameterCount() == 0) {
				constructor.setAccessible(true);
				ConfigValueAbstract child;
				try {
					child = (ConfigValueAbstract) constructor.newInstance();
					child.setParent(self, field);
					return child;
				} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Instance form of the static scan with the same rules, but it adds to the existing childList,
	 * assigns this object's fields and uses the one-argument checkField in place of the self-type
	 * check above.
	 */
	protected void findChilds(Class<?> clazz) {
		Class<?> superClass = clazz.getSuperclass();
		if (superClass != null) {
			findChilds(superClass);
		}
		for (Field field : clazz.getDeclaredFields()) {
			if( Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			if( field.getName().equalsIgnoreCase("parent") || field.getName().startsWith("this")) {
				continue;
			}

			if (!checkField(field.getType())) {
				continue;
			}
			field.setAccessible(true);

			try {
				ConfigValueAbstract val = createChild(field);
				if (val == null) {
					continue;
				}

				childList.put(val.getName().toLowerCase(), val);
				field.set(this, val);
			} catch (IllegalArgumentException | IllegalAccessException e) {
			}
		}
	}

	/**
	 * Same constructor choice as the static createChild, with this as the parent.
	 */
	private ConfigValueAbstract createChild(Field field) {
		Class<?> currentClass = field.getType();

		for (Constructor<?> constructor : currentClass.getDeclaredConstructors()) {
			if (constructor.getParameterCount() == 1) {
				constructor.setAccessible(true);
				ConfigValueAbstract child;
				try {
					child = (ConfigValueAbstract) constructor.newInstance(this);

					child.setParent(this, field);
					return child;
				} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					e.printStackTrace();
				}

			} else if (constructor.getParameterCount() == 0) {
				constructor.setAccessible(true);
				ConfigValueAbstract child;
				try {
					child = (ConfigValueAbstract) constructor.newInstance();
					child.setParent(this, field);
					return child;
				} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	@Override
	ConfigValueAbstract getChild(String name) {
		// Lower-casing matches the form used as keys when the children were collected, so lookups
		// ignore case.
		return childList.get(name.toLowerCase());
	}

	@Override
	protected boolean doValidate() {
		boolean valid = true;
		// &= keeps going, so every child is validated even after one fails.
		for( ConfigValueAbstract child : childList.values()) {
			valid &= child.isValid();
		}

		return valid;
	}

	@Override
	protected boolean doLoad(Memento memento) {
		Memento ownMemento = getMemento(memento);
		boolean valid = true;
		for( ConfigValueAbstract child :  childList.values()) {
			// Children load from the memento returned by getMemento, not from the one passed in,
			// and every child is loaded even after a failure.
			valid &= child.load( ownMemento);
		}
		return valid;
	}

	@Override
	public List<ConfigValueAbstract> getElements( ){

		return new ArrayList<ConfigValueAbstract>(getChilds().values());
	}
	/**
	 * Returns the live map rather than a copy, so any change to it changes what loading,
	 * validation and controls see.
	 */
	public Map<String, ConfigValueAbstract> getChilds() {
		return childList;
	}

	@Override
	protected Composite doCreateControl(Composite parent, WidgetFactory factory) {
		return createChildControls(parent, factory, getId(), getPath(), getLongName(), getDescription(), childList);
	}

	static Composite createChildControls(Composite parent, WidgetFactory factory, String widgetId, String path,
			String longName, String description, Map<String, ConfigValueAbstract> childList) {

		// The group takes the long name as its title and the description as its tooltip; the
		// children are placed inside it.
		SWTGroup group = factory.createGroup(parent, widgetId, WidgetFactory.GroupDecoration.TITLE, WidgetFactory.GroupLayout.VERTICAL, longName);
		group.setToolTipText(description);
		createChildControls(group, factory,widgetId,path,  description, childList);

		return group;

	}
	static void createChildControls(Composite parent, WidgetFactory factory, String widgetId, String path,
			String description, Map<String, ConfigValueAbstract> childList) {
		if ((description != null) && !description.isEmpty()) {
			// The description browser is added only for non-empty text, with id suffix _Desc and
			// memento id path plus "/Desc".
			factory.createBrowser(parent, widgetId + "_Desc", path + "/Desc", description, 4, 1, 0, 30, true);
		}
		List<ConfigValueComplex> listComplex = new ArrayList<ConfigValueComplex>();
		List<ConfigValuePrimitive<?>> listText = new ArrayList<ConfigValuePrimitive<?>>();
		for (ConfigValueAbstract configElement : childList.values()) {
			// Every child that is not a ConfigValueComplex is cast to ConfigValuePrimitive, so a
			// child of any other kind throws ClassCastException here.
			if ((configElement instanceof ConfigValueComplex)) {
				listComplex.add((ConfigValueComplex) configElement);
				continue;
			}
			listText.add((ConfigValuePrimitive<?>)configElement);
		}


		if (!listText.isEmpty()) {

			// All scalar values share one two-column composite with no margins or spacing, and
			// each adds its label and value composite as one row.
			Composite primitveComposite = new Composite(parent, SWT.NONE);

			GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
			primitveComposite.setLayoutData(gridData);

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

			for (ConfigValuePrimitive<?> configItem : listText) {
				configItem.doCreateControl(primitveComposite, factory);
			}
		}
		// Complex children come after all scalar ones, whatever the field order, and each is
		// placed directly on parent.
		for (ConfigValueComplex configItem : listComplex) {

			configItem.doCreateControl(parent, factory);
		}

	}
	public String toString() {
		return childList.toString();
	}

}
