// Stand-in for EB tresos Studio's FrameworkOperationStatus (not served): error statuses naming their arguments.
package dreisoft.tresos.launcher2.generated.operationstatus;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;

public class FrameworkOperationStatus {
	public static APIOperationStatus UNKNOWN_IMPORTER(String importer) {
		return new APIOperationStatus("UNKNOWN_IMPORTER", 4, new Object[] { importer }, false);
	}

	public static APIOperationStatus BROKEN_CONFIGURATION(String importer, String messages) {
		return new APIOperationStatus("BROKEN_CONFIGURATION", 4, new Object[] { importer, messages }, false);
	}

	public static APIOperationStatus MESSAGE_IMPORT_STOPPED(String project, String importer) {
		return new APIOperationStatus("MESSAGE_IMPORT_STOPPED", 4, new Object[] { project, importer }, false);
	}
}
