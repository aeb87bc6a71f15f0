// Stand-in for EB tresos Studio's IContext (not served): a named context handed to backends.
package dreisoft.tresos.guidedconfig.api.context;

public interface IContext {
}
