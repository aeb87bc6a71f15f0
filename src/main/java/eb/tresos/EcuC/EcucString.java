package eb.tresos.EcuC;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

/**
 * Class implementing the ECUC String Interface for String type model nodes of xml-based ECUC files
 *
 * @param <P>          The type of this element's parent in the data model tree
 * @param <ModuleType> The type of this element's parent module bean
 *
 */
public abstract class EcucString <P extends EcucComplex<?, ?>, ModuleType extends EcucModuleConfiguration> extends EcucParam<String, P, ModuleType>
{
	@Override protected DCtxt createInternal()
	{   
		return this.getParent().getInternal().var.nsAddValue("STRING", this.nodeName, null);
	}
	
	@Override protected void doSetValue(DCtxt internal, String val)
	{
		internal.var.setValue(val);
	}
		
	@Override
	protected String doGetValue(DCtxt internal)
	{
		return internal.var.getValue();
	}
}
