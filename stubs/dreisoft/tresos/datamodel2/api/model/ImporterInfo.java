// Stand-in for EB tresos Studio's ImporterInfo (not served): the data of a node's importer information.
package dreisoft.tresos.datamodel2.api.model;

public class ImporterInfo {
	final String[] data;

	public ImporterInfo(String[] data) {
		this.data = data;
	}

	public String[] getData() {
		return data;
	}
}
