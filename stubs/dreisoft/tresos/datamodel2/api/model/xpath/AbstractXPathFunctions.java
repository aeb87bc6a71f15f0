// Stand-in for EB tresos Studio's AbstractXPathFunctions (not served): hands XPath arguments and results through.
package dreisoft.tresos.datamodel2.api.model.xpath;

import dreisoft.tresos.lib2.api.log.APIInvalidOperationException;

public class AbstractXPathFunctions {
	protected static String toString(Object object) throws APIInvalidOperationException {
		return object == null ? null : object.toString();
	}

	protected static Object getReturnValue(CurrentContext context, Object value) {
		return value;
	}
}
