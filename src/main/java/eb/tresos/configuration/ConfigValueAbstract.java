/*
 * Base for configuration values bound to a reflected field under a parent node. Names, labels and
 * visibility come from annotations, checked on the field first and then on the class, falling back
 * to the field or class name. Paths are built by walking up through the parents, and validation
 * runs the pre, do and post stages in that order. Saved state goes through the Memento tree, with
 * one child memento per value name.
 */
package eb.tresos.configuration;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.memento.Memento;

import eb.tresos.configuration.annotation.Description;
import eb.tresos.configuration.annotation.LongName;
import eb.tresos.configuration.annotation.ShortName;
import eb.tresos.generic.Project;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import org.eclipse.swt.widgets.Composite;

public abstract class ConfigValueAbstract implements Describable {

	protected int index = 0;

	protected String xPath;

	protected Field field;

	protected ConfigValueParent parent;

	public Project getProject() {
		// Needs a parent, or this throws a NullPointerException.
		return parent.getProject();
	}

	protected abstract String getType();

	ConfigValueParent getParent() {
		return parent;
	}

	public boolean isVisible() {
		// Check for Deprecated flag
		if (getAnnotation(java.lang.Deprecated.class) != null) {
			return false;
		}

		return true;
	}

	protected abstract boolean doLoad(Memento memento);
	
	boolean load(Memento memento) {
	    return doLoad(memento);
	}

	protected Memento getMemento(Memento memento) {
	    if (memento != null) {
	        // Reuses the child memento named after this value or creates it; a null memento yields
	        // null.
	        Memento ownMemento = memento.getMemento(getName());
	        if (ownMemento == null) {
	            ownMemento = memento.setMemento(getName());
	        }
	        ownMemento.setPersistent(true);
	        return ownMemento;
	    }
	    return null;
	}

	public String getId() {
		// Example: "/Root/Timeout" becomes "_Root_Timeout".
		return getPath().replaceAll("/", "_");
	}

	@Override
	public String getLongName() {
		LongName annotation = getAnnotation(LongName.class);
		if (annotation != null) {
			return annotation.longName();
		}
		// Without annotations, the long name falls back to the short name, and then to getName.
		return getShortName();
	}

	@Override
	public String getShortName() {
		ShortName annotation = getAnnotation(ShortName.class);
		if (annotation != null) {
			return annotation.name();
		}
		return getName();
	}

	@Override
	public String getName() {
		if (field != null) {
			return field.getName();
		}
		// Without a field, the class's simple name names the value.
		return  getClass().getSimpleName();
	}
	
	@Override
	public String getDescription() {
		Description annotation = getAnnotation(Description.class);
		if (annotation != null) {
			return annotation.desc();
		}
		return "";
	}

	
    protected abstract Composite doCreateControl(Composite parent, WidgetFactory factory);

	public String getPath() {
		String path = "/" + getName();
		if (parent != null) {
			// Recurses through the parents, so a child named X under "/Root" yields "/Root/X".
			path = parent.getPath() + path;
		}
		return path;
	}
	
	void setParent(ConfigValueParent parent) {
		this.parent = parent;
	}
	
	public void setParent(ConfigValueParent parent, Field field) {
		this.parent = parent;
		this.field = field;
	}
	
	protected boolean postLoad() {
		return true;
	}

    protected void preLoad() {
    }

	public boolean isValid() {
	    boolean valid = preValidate();
		// &= does not short-circuit, so all three stages run even after one fails.
		valid &= doValidate();
		valid &= postValidate();
		return valid;
	}

    protected boolean preValidate() {
        return true;
    }

    protected boolean doValidate() {
        return true;
    }
	
	protected boolean postValidate() {
	    return true;
	}
	
    protected <T extends Annotation> T getAnnotation(Class<T> type) {
        return getAnnotation(type, this.field, this.getClass());
    }
	
    protected static <T extends Annotation> T getAnnotation(Class<T> type, Field field, Class<?> selfclass) {
        if (field != null) {
            // A field annotation overrides the same annotation on the class.
            T annotation = field.getAnnotation(type);
            if (annotation != null) {
                return annotation;
            }
        }
        
        return selfclass.getAnnotation(type);
    }
	
    protected boolean checkField(Class clazz) {
        if (clazz == null) {
            return false;
        }
        // Walks up from clazz: false on reaching this object's own class or null, true on reaching
        // ConfigValueAbstract.
        if (clazz == this.getClass()) {
            return false;
        }
        if (clazz == ConfigValueAbstract.class) {
            return true;
        }
        return checkField(clazz.getSuperclass());
    }
}
