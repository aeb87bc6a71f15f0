/*
 * Keeps a keyed collection of records of one nested record type, loaded from a memento and shown
 * as a table. The constructor finds the record type and a constructor for it by reflection.
 * createChild uses that constructor both for each row in doLoad and for getChild. doLoad rebuilds
 * the map, keying each row by the value of its child named in the Key annotation. The map's
 * insertion order is the order seen by getAll, iterator and getElements.
 */
package eb.tresos.configuration;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTColumnDescription;
import dreisoft.tresos.guidedconfig.api.memento.Memento;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;

public abstract class ConfigValueMap<K, KC extends ConfigValuePrimitive<K>, C extends ConfigValueRecord> extends ConfigValueComplex implements Iterable<C> {

	/**
	 * The attribute that defines the key value
	 *
	 */
	@Retention( RetentionPolicy.RUNTIME)
	@Target({ ElementType.TYPE, ElementType.FIELD})
	@Documented

	public @interface Key {
		// Name of the child, inside each record, whose value becomes that record's map key; doLoad
		// reads it through getAnnotation.
		String key();
	}
	protected Class<C> childSchema;
	protected Constructor<C> childConstructor;

	/**
	 * LinkedHashMap keeps rows in the order doLoad met them; a repeated key replaces the earlier
	 * row but keeps its position.
	 */
	protected Map<K, C> valueMap = new LinkedHashMap<K, C>();

	public ConfigValueMap() {
		try {
			if (getClass().getDeclaredClasses().length == 0) {
				return;
			}
			// Takes the first nested class that checkField accepts as the record type; if none is
			// accepted, childSchema and childConstructor stay null.
			for (Class<?> c : getClass().getDeclaredClasses()) {
				if (checkField(c)) {
					childSchema = (Class<C>) c;

					// Uses the first declared constructor with zero or one parameter and skips
					// constructors with more; setAccessible is called on each one looked at, so
					// private constructors can be used.
					for( Constructor<?> cs:  c.getDeclaredConstructors()) {
						cs.setAccessible(true);
						if( cs.getParameterCount() == 0) {
							childConstructor = (Constructor<C>) cs;
							return;
						}else if( cs.getParameterCount() == 1) {
							childConstructor = (Constructor<C>) cs;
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

	/**
	 *
	 * @return a new record with this map as parent
	 */
	private C createChild() {
		 C child = null;
		try {
			// A one-parameter constructor is given this map as its argument; any reflective
			// failure is rethrown wrapped in a RuntimeException.
			if(childConstructor.getParameterCount() == 0) {
				child = childConstructor.newInstance();
			}else {
				child = childConstructor.newInstance(this);
			}

			child.setParent(this);
			return child;
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}

	public Collection<C> getAll() {
		return valueMap.values();
	}

	@Override
	public List<ConfigValueAbstract> getElements() {
		return new ArrayList<ConfigValueAbstract>(getAll());
	}
	public C get(Integer index) {
		return valueMap.get(index);
	}
	@Override
	protected C getChild(String nodeName) {
		// The match ignores case, so for a record type named Row both "row" and "ROW" give a fresh
		// record; the new record is not put into valueMap.
		if (childSchema.getSimpleName().equalsIgnoreCase(nodeName)) {
			return createChild();
		}
		return null;
	}

	protected void loadDefaults() {

	}

	@Override
	protected boolean doValidate() {
		boolean valid = true;
		// &= rather than && so every record is validated even after one fails.
		for (C c : getAll()) {
			valid &= c.isValid();
		}
		return valid;
	}

	@Override
	protected boolean doLoad(Memento memento) {
		Memento ownMemento = getMemento(memento);
		boolean valid = true;
		// Clearing first means rows absent from the memento do not survive a reload.
		valueMap.clear();
		String key = getAnnotation(Key.class).key();
		for (Memento childMemento : ownMemento.getChildren()) {
			C row = createChild();
			row.doLoad(childMemento);
			// The row must be loaded before its key child is read; e.g. with Key(key = "name") and
			// a row whose name is CAN0, the row is stored under CAN0.
			valueMap.put(((KC) row.getChild(key)).getValue(), row);
		}
		return valid;
	}

	@Override
	protected Composite doCreateControl(Composite parent, WidgetFactory factory) {

		Field[] fields = childSchema.getDeclaredFields();

		List<SWTColumnDescription> columns = new ArrayList<SWTColumnDescription>();
		for (Field field : fields) {
			// Fields with '$' in their name are left out, so only the record's own value fields
			// become columns.
			if (field.getName().contains("$")) {
				continue;
			}
			String def = ConfigValuePrimitive.getDefaultAsString(field, field.getType());
			// E.g. record type Row with field speed gives "Row/speed/V", the same "/V" suffix
			// ConfigValuePrimitive uses; format, width and default come from the field's declared
			// type.
			String mementoId = childSchema.getSimpleName() + "/" + field.getName() + "/V";
			columns.add(new SWTColumnDescription(field.getName(), mementoId, ConfigValuePrimitive.getTextFormat(field.getType()), ConfigValuePrimitive.getDefaultWidth(field.getType()), def));
		}
		factory.createTable(parent, getId(), getPath(), getLongName(), 10, columns.toArray(new SWTColumnDescription[columns.size()]));

		// The table is made by the factory on parent, and no composite is returned.
		return null;

	}

	@Override
	public Iterator<C> iterator() {
		return getAll().iterator();
	}

	@Override
	public String toString() {
		return valueMap.toString();
	}

	public Set<Map.Entry<K, C>> entrySet() {
		return valueMap.entrySet();
	}

	public boolean contains(K name) {
		return valueMap.containsKey(name);
	}
	public C get(K key) {
		return valueMap.get(key);
	}
}
