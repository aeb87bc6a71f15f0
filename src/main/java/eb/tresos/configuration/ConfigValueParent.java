/*
 * Contract a config value parent offers: path, name, project and child elements.
 */
package eb.tresos.configuration;

import eb.tresos.generic.Project;

import java.util.List;

public interface ConfigValueParent {

	String getPath();
	List<ConfigValueAbstract> getElements( );
	Project getProject();
	String getName();
}
