package eb.tresos.EcuC;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

/**
 * abstract class for all virtual ('fixed') parameters
 *
 * @param <V> The type of the primitive value.
 * @param <P> The type of the parent.
 * @param <ModuleType>
 */
public abstract class EcucPrimitive<V, P extends EcucComplex<?, ?>, ModuleType extends EcucModuleConfiguration> extends EcucBase<P, ModuleType>
{
	/**
	 * @return true if the node in the model holds a value.
	 */
	public boolean isSet()
	{
		return doGetValue(getInternal()) != null;
	}

	protected abstract V doGetValue(DCtxt varElement);

	/**
	 * set value to  the node in the model
	 *
	 * @param varElement The element whose value to set.
	 * @param value value to set.
	 */ 
	protected  abstract void doSetValue(DCtxt varElement, V value);
	
	public void setValue(V value)
	{
		// auto enable??
		setEnabled();

		if (!getEcuConfig().writeOnChangeOnly || !compare(doGetValue(getInternal()), value))
		{
			doSetValue(getInternal(), value);
			setImporterInfo(getInternal());
		}
	}

	/**
	 * Retrieve this parameter's value from the module
	 * configuration.
	 * @return the current value.
	 */
	public V getValue(V defaultValue) 
	{
		if (isEnabled())
		{
			V value = doGetValue(getInternal());
			
			if (value != null)
				return value;
		}
		
		return defaultValue;
	}

	public V getValue() 
	{   // use this.getValue(V v)
		return handleReturnNull(getValue(null));
	}


	DCtxt create()
	{
		return getInternal();
	}

	protected <T> boolean compare(T op1, T op2)
	{
		if (op1 == null && op2 == null)
			return true;
		else if (op1 == null ||  op2 == null)
			return false;
		else
			return op1.equals(op2);
	}

	@Override public String getPath()
	{
		return (super.getPath() + '/' + this.getNodeName());
	}
}
