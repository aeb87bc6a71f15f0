/*
 * Supplies static helpers for XPath functions: building a context bound to a configuration class,
 * converting values to strings, and preparing return values, where each EcucBase element in a
 * collection is swapped for the result of its getEcucElement method, called by reflection.
 */
package eb.tresos.generic;

import dreisoft.tresos.datamodel2.api.model.xpath.AbstractXPathFunctions;
import dreisoft.tresos.datamodel2.api.model.xpath.CurrentContext;
import dreisoft.tresos.lib2.api.log.APIInvalidOperationException;

import eb.tresos.EcuC.EcuConfigBase;
import eb.tresos.EcuC.EcucBase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GenericXPath extends AbstractXPathFunctions {
	protected static <T extends EcuConfigBase> GenericXPathContextImpl<T> createContext(CurrentContext con,
			Class<T> configType) {
		return new GenericXPathContextImpl<>(con, configType);
	}

	protected static String toString(Object object) {
		try {
			return AbstractXPathFunctions.toString(object);
		} catch (APIInvalidOperationException e) {
			// Wraps the checked exception unchecked so callers need not declare it.
			throw new RuntimeException(e);
		}
	}

	protected static Object getReturn(Object object, CurrentContext con) {
		try {
			if (object instanceof Collection) {
				Method getDctxt = EcucBase.class.getDeclaredMethod("getEcucElement");
				// Allows the call whatever access getEcucElement declares.
				getDctxt.setAccessible(true);
				List<Object> newList = new ArrayList<Object>();
				for (Object element : ((Collection<?>) object)) {
					if (element instanceof EcucBase) {
						newList.add(getDctxt.invoke(element));
					} else {
						// Other elements keep their place unchanged.
						newList.add(element);
					}
				}
				return getReturnValue(con, newList);
			} else {
				return getReturnValue(con, object);
			}
		} catch (NoSuchMethodException | SecurityException | IllegalAccessException
				| IllegalArgumentException | InvocationTargetException e) {
			e.printStackTrace();
		}
		// Reached only after a reflection failure, so the result is built from null.
		return getReturnValue(con, null);
	}
}
