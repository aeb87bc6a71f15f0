// Stand-in for EB tresos Studio's ResourceHandler (not served): message bundles registered by code prefix.
package dreisoft.tresos.lib2.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceHandler {
	static final Map<String, ResourceBundle> bundles = new LinkedHashMap<>();

	public static void registerResourceBundle(String prefix, String bundle, ClassLoader loader) {
		bundles.put(prefix, ResourceBundle.getBundle(bundle, java.util.Locale.ROOT, loader));
	}

	static String getMessage(String code) {
		for (Map.Entry<String, ResourceBundle> entry : bundles.entrySet()) {
			if (code.startsWith(entry.getKey())) {
				try {
					return entry.getValue().getString(code);
				} catch (MissingResourceException e) {
					return null;
				}
			}
		}
		return null;
	}
}
