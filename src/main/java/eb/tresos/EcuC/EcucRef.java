package eb.tresos.EcuC;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.IEntity;

/**
 * Class implementing the ECUC reference Interface for Reference type model nodes of xml-based ECUC files.
 * The reference value is stored as an ASPath.
 *
 * @param <P>          The type of this element's parent in the data model tree
 * @param <ModuleType> The type of this element's parent module bean
 * @see EcucRefEcuc
 *
 */
public abstract class EcucRef <P extends EcucComplex<?, ?>, ModuleType extends EcucModuleConfiguration> extends EcucParam<String, P, ModuleType>
{
	@Override protected DCtxt createInternal()
	{   
		return this.getParent().getInternal().ref.nsAddRef("REFERENCE", this.nodeName, null);
	}
	
	public void setValue(IEntity refValue)
	{
		setValue(DataModelAccess.getASPath(refValue));
	}
	
	@Override protected void doSetValue(DCtxt internal, String val)
	{
		internal.ref.setValue("ASPath:" + val);
	}
		
	@Override
	protected String doGetValue(DCtxt internal)
	{
		String value = internal.ref.getValue();
		if (value != null)
			value = value.replace("ASPath:", "");
		
		return value;
	}
	
	public boolean isValidRef()
	{
		if (!isEnabled())
			return false;
		
		DCtxt dest = getInternal().ref.getRef();
		
		return (dest != null);
	}
}
