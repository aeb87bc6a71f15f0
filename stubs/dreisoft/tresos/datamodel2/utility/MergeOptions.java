// Stand-in for EB tresos Studio's MergeOptions (not served): holds the options of a merge.
package dreisoft.tresos.datamodel2.utility;

public class MergeOptions {
	public final String importerInfo;
	public final boolean overwrite;
	public boolean suppressReadonlyWarnings;
	public boolean mergeAttributes;

	public MergeOptions(String importerInfo, boolean overwrite) {
		this.importerInfo = importerInfo;
		this.overwrite = overwrite;
	}

	public void setSuppressReadonlyWarnings(boolean suppress) {
		suppressReadonlyWarnings = suppress;
	}

	public void setMergeAttributes(boolean merge) {
		mergeAttributes = merge;
	}
}
