package eb.tresos.EcuC;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

import java.util.List;

/**
 * Interface base for all API interfaces exported by BASE
 * All these interfaces need to support the following methods
 *
 */
public class GenericAPI
{
	EcucBase context;
	
	GenericAPI(EcucBase context)
	{
		this.context = context;
	}
	
	/**
	 * All DMModel Element objects also implement the IEntity interface, which allows access  
	 * to the access methods of the Data Model Access  API.
	 * 
	 * @return the current DCtxt
	 */
	public DCtxt getDCtxt()
	{
		return context.getEcucElement();
	}
	
	/**
	 * @param name String with name to be looked for in the data model tree.
	 * @return data model Element object or null if non-existant.
	 */
	public EcucBase get(String name)
	{
		return context.getEcuConfig().getFromInternal(context.m_EcucElement.get(name));
	}
	
	/**
	 * @return a List of data model Element objects
	 */
	public List<EcucBase<?,?>> getChilds()
	{
		return context.getEcuConfig().getFromInternal(context.m_EcucElement.getChildren());
	}
	
	/**
	 * Sets the value if the context is an integer parameter.
	 * 
	 * @param value 
	 */
	public void setInt(long value)
	{
		if (context instanceof EcucInteger)
			((EcucInteger)context).setValue(Long.valueOf(value));
	}
	
	/**
	 * Sets the value if the context is a boolean parameter.
	 * 
	 * @param value 
	 */
	public void setBool(boolean value)
	{
		if(context instanceof EcucBoolean)
			((EcucBoolean)context).setValue(value);
	}
}
