// Stand-in for EB tresos Studio's InvalidOperationException (not served): a checked failure.
package dreisoft.tresos.lib2.util;

@SuppressWarnings("serial")
public class InvalidOperationException extends Exception {
	public InvalidOperationException(String message) {
		super(message);
	}
}
