// Stand-in for EB tresos Studio's SyncAndBindOptions (not served): holds the options of a sync.
package dreisoft.tresos.datamodel2.utility;

public class SyncAndBindOptions {
	public boolean noAddRemWarning;

	public void setSyncNoAddRemWarning() {
		noAddRemWarning = true;
	}
}
