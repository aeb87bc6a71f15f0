/*
 * Abstract value that is also a parent and finds children by node name.
 */
package eb.tresos.configuration;

public abstract class ConfigValueComplex extends ConfigValueAbstract implements ConfigValueParent {
    abstract ConfigValueAbstract getChild(String nodeName);
}
