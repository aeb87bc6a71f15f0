/*
 * Contract for objects that expose a name, long and short display names, and a description.
 */
package eb.tresos.configuration;

public interface Describable {
    public String getName();
    public String getLongName();
    public String getShortName();
    public String getDescription();
}
