// Stand-in for EB tresos Studio's ErrorLogOperationStatus (not served): error statuses naming their arguments.
package dreisoft.tresos.lib2.generated.operationstatus;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;

public class ErrorLogOperationStatus {
	public static APIOperationStatus EXCEPTION_OCCURED(Exception e) {
		return new APIOperationStatus("EXCEPTION_OCCURED", 4, new Object[] { e }, false);
	}
}
