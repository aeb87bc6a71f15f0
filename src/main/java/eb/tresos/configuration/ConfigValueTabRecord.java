/*
 * Builds a configuration record whose children are found by reflection over its own fields and are
 * shown as one tab each. During construction, the field initializer walks the class hierarchy and
 * creates a child for every qualifying field. Each child is stored both in that field and in a map
 * keyed by lower-case name. That map then drives lookup, validation, loading from a memento and
 * control creation. Superclass fields come first in the map, then fields in the order reflection
 * reports them, and this is also the tab order.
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
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class ConfigValueTabRecord extends ConfigValueComplex {

    /**
     * This runs after the superclass constructor but before any subclass field initializers, so a
     * subclass field with its own initializer would overwrite the child injected here.
     */
    protected Map<String, ConfigValueRecord> childList = findChilds(this, this.getClass());

    @Override
    protected String getType() {
        return "Record";
    }

    public boolean hasChild(String name) {
        // children are stored under lower case names
        return name != null && childList.containsKey(name.toLowerCase());
    }

    /**
     * Recurses to the root class first, so inherited fields land earlier in the linked map. It
     * skips static fields, any field named parent in any case, and names starting with this, such
     * as a synthetic outer-instance reference like this$0.
     */
    protected static Map<String, ConfigValueRecord> findChilds(ConfigValueParent self, Class<?> clazz) {
        Map<String, ConfigValueRecord> childList = new LinkedHashMap<>();
        Class<?> superClass = clazz.getSuperclass();
        if (superClass != null) {
            childList.putAll(findChilds(self, superClass));
        }
        for (Field field : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) ||
                    field.getName().equalsIgnoreCase("parent") ||
                    field.getName().startsWith("this")) {
                continue;
            }
            if (!checkField(self, field.getType())) {
                continue;
            }
            field.setAccessible(true);

            try {
                ConfigValueRecord val = createChild(self, field);
                if (val != null) {
                    // Keys are lower-cased, so two children whose names differ only in case
                    // collide. The later put replaces the earlier value but keeps its position,
                    // while both fields are still assigned.
                    childList.put(val.getName().toLowerCase(), val);
                    field.set(self, val);
                }
            } catch (IllegalArgumentException | IllegalAccessException e) {
                // field.set should always succeed since we set the fields to
                // accessible
            }
        }
        return childList;
    }

    /**
     * Walks the superclass chain of the field type. It returns true once it reaches
     * ConfigValueAbstract, and false at the end of the chain or at self's exact class. For
     * example, a field of type Foo extends ConfigValueAbstract goes Foo, then ConfigValueAbstract,
     * so true. A field typed as the record's own class stops at once, so it is never built.
     */
    private static boolean checkField(ConfigValueParent self, Class clazz) {
        if (clazz == null) {
            return false;
        } else if (clazz == self.getClass()) {
            return false;
        } else if (clazz == ConfigValueAbstract.class) {
            return true;
        } else {
            return checkField(self, clazz.getSuperclass());
        }
    }

    /**
     * Uses the first declared constructor, in reflection order, that takes one or zero arguments;
     * the one-argument form receives self. If that call throws, the trace is printed and later
     * constructors are tried. Null means none worked, and the caller then leaves the field
     * untouched.
     */
    private static ConfigValueRecord createChild(ConfigValueParent self, Field field) {
        Class<?> currentClass = field.getType();
        for (Constructor<?> constructor : currentClass.getDeclaredConstructors()) {
            if (constructor.getParameterCount() == 1) {
                constructor.setAccessible(true);
                try {
                    ConfigValueRecord child = (ConfigValueRecord) constructor.newInstance(self);
                    child.setParent(self, field);
                    return child;
                } catch (InstantiationException | IllegalAccessException | IllegalArgumentException
                        | InvocationTargetException e) {
                    e.printStackTrace();
                }
            } else if (constructor.getParameterCount() == 0) {
                constructor.setAccessible(true);
                try {
                    ConfigValueRecord child = (ConfigValueRecord) constructor.newInstance();
                    child.setParent(self, field);
                    return child;
                } catch (InstantiationException | IllegalAccessException | IllegalArgumentException
                        | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Instance form of the static walk with the same skipping rules. It adds into this object's
     * existing childList and assigns fields on this, using the single-argument checkField and
     * createChild(Field).
     */
    protected void findChilds(Class<?> clazz) {
        Class<?> superClass = clazz.getSuperclass();
        if (superClass != null) {
            findChilds(superClass);
        }
        for (Field field : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) ||
                    field.getName().equalsIgnoreCase("parent") ||
                    field.getName().startsWith("this")) {
                continue;
            }
            if (!checkField(field.getType())) {
                continue;
            }
            field.setAccessible(true);

            try {
                ConfigValueRecord val = createChild(field);
                if (val != null) {
                    childList.put(val.getName().toLowerCase(), val);
                    field.set(this, val);
                }
            } catch (IllegalArgumentException | IllegalAccessException e) {
                // field.set should always succeed since we set the fields to
                // accessible
            }

        }
    }

    /**
     * Same constructor choice as the static createChild, with this as both owner and one-argument
     * constructor argument.
     */
    private ConfigValueRecord createChild(Field field) {
        Class<?> currentClass = field.getType();
        for (Constructor<?> constructor : currentClass.getDeclaredConstructors()) {
            if (constructor.getParameterCount() == 1) {
                constructor.setAccessible(true);
                try {
                    ConfigValueRecord child = (ConfigValueRecord) constructor.newInstance(this);
                    child.setParent(this, field);
                    return child;
                } catch (InstantiationException | IllegalAccessException | IllegalArgumentException
                        | InvocationTargetException e) {
                    e.printStackTrace();
                }
            } else if (constructor.getParameterCount() == 0) {
                constructor.setAccessible(true);
                try {
                    ConfigValueRecord child = (ConfigValueRecord) constructor.newInstance();
                    child.setParent(this, field);
                    return child;
                } catch (InstantiationException | IllegalAccessException | IllegalArgumentException
                        | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected ConfigValueAbstract getChild(String name) {
        // Lookups ignore case because keys were lower-cased on insert; unlike hasChild, a null
        // name is not guarded here.
        return childList.get(name.toLowerCase());
    }

    @Override
    protected boolean doValidate() {
        boolean valid = true;
        for (ConfigValueAbstract child : childList.values()) {
            // The &= operator does not short-circuit, so every child is validated even after one
            // fails. The result is true only if all pass, and an empty record is valid.
            valid &= child.isValid();
        }
        return valid;
    }

    @Override
    protected boolean doLoad(final Memento memento) {
        // Children read from the memento returned by getMemento, not the one passed in, and every
        // child is loaded even if an earlier one fails.
        Memento ownMemento = getMemento(memento);
        boolean valid = true;
        for (ConfigValueAbstract child : childList.values()) {
            valid &= child.load(ownMemento);
        }
        return valid;
    }

    @Override
    public List<ConfigValueAbstract> getElements() {
        // Returns a fresh list in map order, so callers can change it without touching the map.
        return new ArrayList<>(getChilds().values());
    }

    public Map<String, ConfigValueRecord> getChilds() {
        // Returns the live map itself, not a copy.
        return childList;
    }

    @Override
    protected Composite doCreateControl(Composite parent, WidgetFactory factory) {
        return createChildControls(parent, factory, getId(), getPath(), getLongName(), getDescription(), childList);
    }

    static Composite createChildControls(Composite parent, WidgetFactory factory,
            String widgetId, String path, String longName, String description, Map<String, ConfigValueRecord> childList) {
        // Wraps the tabs in a titled group with vertical layout, using the long name as title and
        // the description as tooltip.
        SWTGroup group = factory.createGroup(parent, widgetId,
                WidgetFactory.GroupDecoration.TITLE, WidgetFactory.GroupLayout.VERTICAL, longName);
        group.setToolTipText(description);

        createChildControls(group, factory, widgetId, path, description, childList);

        return group;
    }

    static void createChildControls(Composite parent, WidgetFactory factory,
            String widgetId, String path, String description, Map<String, ConfigValueRecord> childList) {
        // make the composite a tab folder
        TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
        // Aligns the folder to the start without horizontal stretching, while it fills and grabs
        // spare vertical space.
        GridData gridData = new GridData(SWT.BEGINNING, SWT.FILL, false, true);
        tabFolder.setLayoutData(gridData);
        // Two columns, with every margin and spacing set to zero so the folder adds no padding of
        // its own.
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.marginBottom = 0;
        gridLayout.marginTop = 0;
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        gridLayout.marginLeft = 0;
        gridLayout.marginRight = 0;
        gridLayout.verticalSpacing = 0;
        gridLayout.horizontalSpacing = 0;
        tabFolder.setLayout(gridLayout);

        /*
         * create tabs for every subElement of this composite
         */
        for (ConfigValueRecord configElement : childList.values()) {
            // One tab per child in map order, labelled with its short name. Each child builds its
            // controls inside its own composite, which is set as the tab's control.
            TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
            tabItem.setText(configElement.getShortName());
            Composite tabComposite = new Composite(tabFolder, SWT.NONE);
            tabComposite.setLayout(new GridLayout());
            tabItem.setControl(tabComposite);

            configElement.doCreateControl(tabComposite, factory);
        }
    }
}
