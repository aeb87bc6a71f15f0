// Stand-in for EB tresos Studio's IOperationStatusFactory (not served): makes statuses of one class.
package dreisoft.tresos.lib2.util;

import java.util.Date;

public interface IOperationStatusFactory<T extends OperationStatus> {
	T newStatus(String code, Object[] params);

	T newStatus(String code, Object[] params, Date timestamp);
}
