package eb.tresos.EcuC;

import java.util.ArrayList;
import java.util.List;

/**
 * Interface for XPath operations
 *
 */
public class XPath
{
	EcucBase context;
	
	XPath(EcucBase context)
	{
		this.context = context;
	}
	
	/**
     * Evaluates a XPath Expression and returns the result as a boolean value. The
     * boolean value is false, if the expression describe an empty list, contains
     * the string "false" or contains the Double value 0. In all other cases the
     * returned boolean value is true. In case of any error, false is returned and
     * an error will be logged.
     * 
	 * @param expression
	 * @return
	 */
	public boolean isTrue(String expression)
	{
		return context.getInternal().xpath.isTrue(expression);
	}
	
	/**
     * Evaluates the expression and returns all matching elements.
     * 
	 * @param xpath
	 * @return the matching elements
	 */
	public List<EcucBase<?, ?>> getAll(String xpath)
	{
		return context.getEcuConfig().getFromInternal(context.getInternal().xpath.getAll(xpath));
	}
	
	/**
     * Evaluates the expression and returns all matching elements of the given type.
     * 
	 * @param xpath
	 * @param type
	 * @return the matching elements of the given type
	 */
	public <T extends EcucBase<?, ?>> List<T> getAll(String xpath, Class<T> type)
	{
		List<T> list = new ArrayList<T>();
		for (EcucBase<?, ?> item : getAll(xpath))
		{   
			if (type.isInstance(item))
				list.add((T)item);
		}
		
		return list;
	}
	
	/**
     * Evaluates the expression and returns the matching element.
     * 
	 * @param xpath
	 * @return the matching element
	 */
	public EcucBase<?, ?> get(String xpath)
	{
		return context.getEcuConfig().getFromInternal(context.getInternal().xpath.get(xpath));
	}
	
	/**
     * Evaluates the expression and returns the matching element if it is of the given type.
     * 
	 * @param xpath
	 * @param type
	 * @return the matching element of the given type
	 */
	public <T extends EcucBase<?, ?>> T get(String xpath, Class<T> type)
	{
		EcucBase<?, ?> item = get(xpath);
		
		if (type.isInstance(item))
			return (T)item;
		
		return (T)context.handleReturnNull("no element for expression (%s) '%s'", context.getPath(), xpath);
	}


	public String getValue(String xPath)
	{
	    return context.getInternal().xpath.getValue(xPath);
	}        

	public Boolean getBoolean(String xPath)
	{
	    return Boolean.valueOf(context.getInternal().xpath.getValue(xPath));
	}
}
