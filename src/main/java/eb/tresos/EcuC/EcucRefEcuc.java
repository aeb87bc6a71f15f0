package eb.tresos.EcuC;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

/**
 * Class implementing the ECUC reference Interface for Reference type model nodes of xml-based ECUC files.
 * This class is used for Multiple configuration container targets.
 *
 * @see EcucRef
 *
 */
public abstract class EcucRefEcuc <V extends EcucContainer<?, ?>, P extends EcucComplex<?, ?>, ModuleType extends EcucModuleConfiguration> extends EcucParam<V, P, ModuleType>
{
	@Override protected DCtxt createInternal()
	{   
		return this.getParent().getInternal().ref.nsAddRef("REFERENCE", this.nodeName, null);
	}
	
	
	@Override protected void doSetValue(DCtxt internal, V val)
	{
		internal.ref.setRef(val.getInternal());
	}
	
	public void setValue(DCtxt ref)
	{
		// Strips the "ASPath:" prefix, which setValue(String) adds back.
		setValue(ref.getPath("ASPath").replace("ASPath:", ""));
	}
	
	/**
	 * @param ref String with the ASPath to object
	 */	
	public void setValue(String ref)
	{
		// auto enable??
		setEnabled();
		// setEnabled runs even when nothing is written. With writeOnChangeOnly, an unchanged path
		// is not rewritten.
		if (!getEcuConfig().writeOnChangeOnly || !compare(getString(), ref))
		{
			getInternal().ref.setValue("ASPath:" + ref);
			setImporterInfo(getInternal());
		}
	}
	
	@Override
	public boolean isSet()
	{
		// A blank value counts as not set, like those appended by EcucParamList in LoadExisting
		// mode.
		return (getInternal().ref.isEnabled() && getInternal().ref.getValue() != null && !getInternal().ref.getValue().equals(""));
	}
	
	@Override
	protected V doGetValue(DCtxt internal)
	{
		// Returns null when disabled. It also returns null when the target is not an
		// EcucContainer, the only type the erased cast checks.
		if (!isEnabled())
			return null;

		try
		{
			return (V) getEcuConfig().getFromInternal(internal.ref.getRef());
		}
		catch (ClassCastException e)
		{
			return null;
		}
	}
	
	
	public String getString()
	{
		String value = getInternal().ref.getValue();
		// Null when no value is stored.
		return value == null ? null : value.replace("ASPath:", "");
	}
	
	
	public boolean isValidRef()
	{
		return isEnabled() && getInternal().ref.isValidRef();
	}
	
	
}
