// Stand-in for EB tresos Studio's PlugInLauncher2 (not served): the launcher plug-in with its preferences.
package dreisoft.tresos.launcher2.plugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

public class PlugInLauncher2 {
	static final PlugInLauncher2 instance = new PlugInLauncher2();
	final PreferenceStore preferences = new PreferenceStore();

	public static PlugInLauncher2 getDefault() {
		return instance;
	}

	public IPreferenceStore getPreferenceStore() {
		return preferences;
	}
}
