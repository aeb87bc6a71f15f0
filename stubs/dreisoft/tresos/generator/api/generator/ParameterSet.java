// Stand-in for EB tresos Studio's ParameterSet (not served): the parameters of a generator run.
package dreisoft.tresos.generator.api.generator;

public class ParameterSet {
}
