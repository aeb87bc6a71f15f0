package eb.tresos.EcuC;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

/**
 * abstract class for all virtual ('fixed') parameters
 *
 * @param <V> The type of the primitive value.
 * @param <P> The type of the parent.
 * @param <ModuleType>
 */
public abstract class EcucParam<V, P extends EcucComplex<?, ?>, ModuleType extends EcucModuleConfiguration> extends EcucPrimitive<V, P, ModuleType>
{		
	@Override void load(DCtxt element) 
	{
		this.m_EcucElement = element;
	}

	@Override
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
	
	@Override
	public V getValue() 
	{   // use this.getValue(V v)
		return handleReturnNull(getValue(null));
	}

	@Override
	protected abstract V doGetValue(DCtxt varElement); 

	@Override protected <T> boolean compare(T op1, T op2)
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
