// Stand-in for EB tresos Studio's APIOperationStatus (not served): the status class of the public API.
package dreisoft.tresos.lib2.api.log;

import dreisoft.tresos.lib2.util.OperationStatus;

import java.util.Date;

public class APIOperationStatus extends OperationStatus {
	public APIOperationStatus(String code, int severity, Object[] parameters, boolean userStatus) {
		this(code, severity, parameters, userStatus, new Date());
	}

	public APIOperationStatus(String code, int severity, Object[] parameters, boolean userStatus, Date timestamp) {
		super(code, severity, parameters, userStatus, timestamp);
	}

	public static APIOperationStatus getOkStatus() {
		return new APIOperationStatus("OK", 0, null, false);
	}
}
