// Stand-in for EB tresos Studio's CtxtException (not served): a failure on the data context.
package dreisoft.tresos.datamodel2.api.model;

@SuppressWarnings("serial")
public class CtxtException extends Exception {
}
