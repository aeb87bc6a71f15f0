// Stand-in for EB tresos Studio's OperationStatusRegistry (not served): remembers each code's severity.
package dreisoft.tresos.lib2.util.eclipse;

import java.util.HashMap;
import java.util.Map;

public class OperationStatusRegistry {
	static final Map<String, Integer> severities = new HashMap<>();

	public static String register(Class<?> statusClass, String name, String code, int severity) {
		severities.put(code, severity);
		return code;
	}

	public static int getSeverity(Class<?> statusClass, String code) {
		return severities.getOrDefault(code, 0);
	}
}
