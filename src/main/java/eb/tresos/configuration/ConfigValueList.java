/*
 * Holds a list of record entries whose row type is found by reflection among the nested classes of
 * the concrete subclass. The constructor picks that class and one of its constructors; createChild
 * builds rows, which getChild hands out by node name and doLoad rebuilds from a memento's
 * children. Validation combines every row, and the editor is a table with one column per declared
 * field of the row class.
 */
package eb.tresos.configuration;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTColumnDescription;
import dreisoft.tresos.guidedconfig.api.memento.Memento;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

public abstract class ConfigValueList<C extends ConfigValueRecord> extends ConfigValueComplex implements Iterable<C> {
    
    /**
     * Nested class chosen as the row type; it stays null if no declared class passes checkField.
     */
    protected Class<C> childSchema;
    protected Constructor<C> childConstructor;
    protected List<C> valueList = new ArrayList<>();
    /**
     * Set according to whether ConfigValuePrimitive appears somewhere in the row class's
     * superclass chain.
     */
    private boolean isListOfPrimitives = false;
    
    public ConfigValueList() {
        try {
            if (getClass().getDeclaredClasses().length == 0) return;
            for (Class<?> innerClass : getClass().getDeclaredClasses()) {
                if (checkField(innerClass)) {
                    childSchema = (Class<C>) innerClass;
                    isListOfPrimitives = isListOfPrimitiv(childSchema);
                    // The first declared constructor with zero or one parameters wins, and
                    // getDeclaredConstructors has no guaranteed order. A one-parameter constructor
                    // is called with this list, matching the enclosing-instance argument of a
                    // non-static inner class.
                    for (Constructor<?> constructor : innerClass.getDeclaredConstructors()) {
                        constructor.setAccessible(true);
                        if (constructor.getParameterCount() == 0) {
                            childConstructor = (Constructor<C>) constructor;
                            return;
                        }
                        if (constructor.getParameterCount() == 1) {
                            childConstructor = (Constructor<C>) constructor;
                            return;
                        }
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    
    @Override
    protected String getType() {
        return "List";
    }

    private boolean isListOfPrimitiv(Class<?> childSchema) {
        if (childSchema == null) return false;
        if (childSchema.equals(ConfigValuePrimitive.class)) return true;
        return isListOfPrimitiv(childSchema.getSuperclass());
    }

    private C createChild() {
        try {
            C child = null;
            if (childConstructor.getParameterCount() == 0)
                child = childConstructor.newInstance();
            else
                child = childConstructor.newInstance(this);
            child.setParent(this);
            return child;
        } catch (InstantiationException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException e) {
            // Reflective failures, including exceptions thrown by the row's constructor, are
            // rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the live backing list, so changes made by callers affect this entry directly.
     */
    public List<C> getAll() {
        return valueList;
    }
    
    @Override
    public List<ConfigValueAbstract> getElements() {
        return new ArrayList<ConfigValueAbstract>(getAll());
    }

    public C get(Integer index) {
        return valueList.get(index);
    }

    @SuppressWarnings("unchecked")
	@Override
	protected C getChild(String nodeName) {
		// Matching is by simple class name, ignoring case; the new row is not added to valueList,
		// which is the job of addToList.
		if (childSchema.getSimpleName().equalsIgnoreCase(nodeName)) {
			return createChild();
		}
		return null;
	}

	protected void addToList(C child) {
		// Duplicate detection relies on the row's equals.
		if (!valueList.contains(child)) {
			valueList.add(child);
		}
	}
	
	protected void loadDefaults() {
		
	}
	
    @Override
    protected boolean doValidate() {
        boolean valid = true;
        for (C c : valueList) {
            // &= does not short-circuit, so every row's isValid runs even after one fails; an
            // empty list is valid.
            valid &= c.isValid();
        }
        return valid;
    }

	
    @Override
    protected boolean doLoad(Memento memento) {
		Memento ownMemento = getMemento(memento);

		boolean valid = true;
		// Old rows are dropped first, so the list mirrors the memento's children in their order.
		valueList.clear();
		for (Memento childMemento : ownMemento.getChildren()) {
			C row = createChild();
			row.doLoad(childMemento);
			valueList.add(row);
		}
		return valid;
	}

	@Override
	protected Composite doCreateControl(Composite parent, WidgetFactory factory) {
		
		Field[] fields = childSchema.getDeclaredFields();
		List<SWTColumnDescription> columns = new ArrayList<>();
		for (Field field : fields) {
			// skip compiler-generated fields
			if (!field.getName().contains("$")) {
				// For example, a row class Row with a field speed gets a column "speed" bound to
				// the memento id "Row/speed/V".
				String def = ConfigValuePrimitive.getDefaultAsString(field, field.getType());
				String mementoId = childSchema.getSimpleName() + "/" + field.getName() + "/V"; 
				columns.add( new SWTColumnDescription(
						field.getName(),
						mementoId,
						ConfigValuePrimitive.getTextFormat(field.getType()),
						ConfigValuePrimitive.getDefaultWidth(field.getType()),
						def
						));
			}
			
		}
		factory.createTable(
				parent,
				getId(),
				getPath(),
				getLongName(),
				10,
				columns.toArray( new SWTColumnDescription[columns.size()] )
				);
		
		
		return null;
	}

	@Override
	public Iterator<C> iterator() {
		return getAll().iterator();
	}

	@Override
	public String toString() {
		return valueList.toString();
	}

}
