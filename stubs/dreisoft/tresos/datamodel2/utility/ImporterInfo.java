// Stand-in for EB tresos Studio's ImporterInfo (not served): an importer name with its data, as one string.
package dreisoft.tresos.datamodel2.utility;

public class ImporterInfo {
	final String name;
	final String[] data;

	public ImporterInfo(String name, String[] data) {
		this.name = name;
		this.data = data;
	}

	@Override
	public String toString() {
		return name + ":" + String.join(",", data);
	}
}
