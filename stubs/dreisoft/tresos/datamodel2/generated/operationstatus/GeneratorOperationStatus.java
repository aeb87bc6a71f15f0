// Stand-in for EB tresos Studio's GeneratorOperationStatus (not served): error statuses naming their arguments.
package dreisoft.tresos.datamodel2.generated.operationstatus;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;

public class GeneratorOperationStatus {
	public static APIOperationStatus GENERATION_CANCELED(String project) {
		return new APIOperationStatus("GENERATION_CANCELED", 4, new Object[] { project }, false);
	}
}
