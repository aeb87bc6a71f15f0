// Stand-in for EB tresos Studio's APIInvalidOperationException (not served): a checked API failure.
package dreisoft.tresos.lib2.api.log;

@SuppressWarnings("serial")
public class APIInvalidOperationException extends Exception {
	public APIInvalidOperationException(String message) {
		super(message);
	}
}
