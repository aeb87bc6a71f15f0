package eb.tresos.EcuC;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This interface allows access to the list of configured instances of a module.
 * Because only the top level config beans create child instances of a module list, this is only used automatically
 * by the User and so can't be instantiated manually.
 *
 *
 * @see EcucList
 */
public abstract class EcucModuleList <T extends EcucModuleConfiguration<?>, P extends EcuConfigBase> extends EcucComplex<P, EcucModuleConfiguration<?>> implements Iterable<T>
{
	/**
	 * We link our children via the DCtxt element and have to keep them (with the same order);
	 */
	Map<DCtxt, T> instances = new LinkedHashMap<DCtxt, T>();

    ECUConfigContext m_EcuConfigContext;
    Class<T> type;
    
    @SuppressWarnings({ "unchecked"})
    void init(ECUConfigContext ecuConfigContext, String nodeName)
    {
    	// store convenience fields
    	this.m_EcuConfigContext = ecuConfigContext;
    	
    	// Requires the runtime class to extend EcucModuleList directly with a concrete first type
    	// argument. Otherwise one of the casts throws ClassCastException.
    	this.type =  (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    	
    	// NodeNames of the BeanClasses differs from ASNode names of the DB!!
		nodeName = type.getSimpleName().replaceAll("^Ecuc", "");
		
		// The nodeName argument is ignored and replaced by the bean class name without its leading
		// "Ecuc", so EcucBswM queries modconf('BswM').
		List<DCtxt> dctxtModules = getInternal().xpath.getAll("as:modconf('"+nodeName+"')");
		
		for (DCtxt dctxtModule : dctxtModules)
		{
			// Each module found is created, initialized and loaded, then keyed by its DCtxt.
			// Iteration and get() follow the query's order.
			T module = createChild(type);          // create the concrete subclass obj
			module.init(m_EcuConfigContext, nodeName); // and initialize it
			module.load(dctxtModule);
			
			instances.put(dctxtModule, module);
		}
    }

	@Override protected DCtxt getInternal()
	{
		// The list has no node of its own and lazily shares its parent's.
		if (m_EcucElement == null)
			m_EcucElement = createInternal();
		return m_EcucElement;
	}

	@Override	protected DCtxt createInternal()
	{
		return getParent().getInternal();
	}

	/**
	 * @return the only instance of the module list.
	 */
	public T get()
	{
		// Only the first instance is returned. With none loaded, the result is whatever
		// handleReturnNull yields.
		return instances.isEmpty() ? handleReturnNull("Missing required module '%s'", type.getSimpleName()) : iterator().next();
	}	
		
    /**
     * Retrieve a typed child by index
     * @param index modulelist-index
     * @return element's child O index <i>index</i>
     */
    public T get(int index)
	{
		 // Throws IndexOutOfBoundsException outside 0..count()-1.
		 return getAll().get(index);
	}
    
    /**
     * Retrieve a all typed children as list
     * @return list of typed children
     */
    public List<T> getAll()
    {
    	// A copy, so callers cannot change the instance map.
    	return new ArrayList<T>(instances.values());
    }
    
    @SuppressWarnings("unchecked")
	private <C extends EcucModuleConfiguration> C createChild(Class<C> currentClass) 
    {
    	C child;
        try
		{
			Constructor<C> constructor = currentClass.getDeclaredConstructor();
	        // Lets non-public no-arg constructors be used. Any reflective failure is rethrown
	        // unchecked.
	        constructor.setAccessible(true);
	        
			child = constructor.newInstance();
	        child.setParent(this);
	        
		} catch (InstantiationException | IllegalAccessException
				| IllegalArgumentException | InvocationTargetException | NoSuchMethodException
				| SecurityException e)
		{
			throw new RuntimeException(e);
		}
        
        return child;
    }

	@Override
	EcucBase<?, ?> getChild(DCtxt element) 
	{
		return null;
	}

	@Override
	public Iterator<T> iterator() 
	{
		// WARNING: Do NOT modify the returned collection!!
		return instances.values().iterator();
	}

	@Override
	public boolean isEnabled() 
	{
		// Enabled only when at least one instance was loaded.
		return count() > 0;
	}

	/**
	 * @return returns number of entries in the module list
	 * so 1 for a non multi-instance module as BswM. Else the number of (default) instances.
	 */
	public int count() 
	{
		return instances.size();
	}
}
