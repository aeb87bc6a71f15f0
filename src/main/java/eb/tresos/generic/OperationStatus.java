/*
 * Status type for this package, registered with the tresos status and resource infrastructure.
 * Class loading first registers the resource bundle under the "Generic" prefix, then registers
 * three codes with severities 1, 2 and 4. The nested factory builds statuses whose severity is
 * looked up from the registry by code. The static helpers pass those same severities directly.
 */
package eb.tresos.generic;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.util.IOperationStatusFactory;
import dreisoft.tresos.lib2.util.ResourceHandler;
import dreisoft.tresos.lib2.util.eclipse.OperationStatusRegistry;

import java.util.Date;

public class OperationStatus extends APIOperationStatus {

	/**
	 * Serves as both the resource bundle key and the prefix of every registered code name.
	 */
	public static final String CODEPREFIX = "Generic";

	static {
		// register the prefixes with the global / central ResourceHandler
		ResourceHandler.registerResourceBundle(CODEPREFIX, "eb.tresos.generic.resources.APIOperationStatus",
				OperationStatus.class.getClassLoader());
	}

	/**
	 * IOperationStatusFactory implementation for this class.
	 *
	 * @see dreisoft.tresos.lib2.util.IOperationStatusFactory
	 */
	public static class OperationStatusFactory implements IOperationStatusFactory<OperationStatus> {

		/**
		 * Create a new status object with the current time.
		 */
		@Override
		public OperationStatus newStatus(String code, Object[] params) {
			// Severity is not passed in by the caller but looked up for the code in
			// `OperationStatusRegistry`.
			return new OperationStatus(code, OperationStatusRegistry.getSeverity(OperationStatus.class, code), params,
					false);
		}

		/**
		 * Create a new status with the specified time.
		 **/
		@Override
		public OperationStatus newStatus(String code, Object[] params, Date timestamp) {
			return new OperationStatus(code, OperationStatusRegistry.getSeverity(OperationStatus.class, code), params,
					false, timestamp);
		}

		public Class<OperationStatus> getOperationStatusClass() {
			return OperationStatus.class;
		}
	}

	/**
	 * `register` returns the code string used in statuses. These initializers run after the static
	 * block above because static initialisation follows source order.
	 */
	public static final String CODE_INFO = OperationStatusRegistry.register(OperationStatus.class, "INFO",
			CODEPREFIX + "_INFO", 1);

	public static final String CODE_WARNING = OperationStatusRegistry.register(OperationStatus.class, "WARNING",
			CODEPREFIX + "_WARNING", 2);

	public static final String CODE_ERROR = OperationStatusRegistry.register(OperationStatus.class, "ERROR",
			CODEPREFIX + "_ERROR", 4);

	protected OperationStatus(String code, int severity, Object[] parameters, boolean userStatus) {
		super(code, severity, parameters, userStatus);
	}

	public OperationStatus(String code, int severity, Object[] parameters, boolean userStatus, Date timestamp) {
		super(code, severity, parameters, userStatus, timestamp);
	}

	/**
	 * Must match the key used in the static `registerResourceBundle` call, or message lookup would
	 * use a different bundle.
	 */
	public String getResourceBundleName() {
		return CODEPREFIX;
	}

	/**
	 * The severity literal here has to stay equal to the value registered for `CODE_INFO`; the
	 * same holds for `WARNING` and `ERROR`.
	 */
	public static final OperationStatus INFO(String message) {
		return new OperationStatus(CODE_INFO, 1, new Object[] { message }, false);
	}

	public static final OperationStatus WARNING(String message) {
		return new OperationStatus(CODE_WARNING, 2, new Object[] { message }, false);
	}

	public static final OperationStatus ERROR(String message) {
		return new OperationStatus(CODE_ERROR, 4, new Object[] { message }, false);
	}
}
