package eb.tresos.EcuC;

import dreisoft.tresos.datamodel2.api.model.DCtxt;

/**
 * Class of all Lists of parameters with multiple entries.
 *
 * @param <T> The type of this list's children. No further definition is needed if no children are instantiated in a Bean.
 * @param <P>
 */
public abstract class EcucParamList <T extends EcucPrimitive<?, ?, ?>, P extends EcucComplex<?, ?>, ModuleType extends EcucModuleConfiguration> extends EcucList<T, P, ModuleType>
{
	@Override
	protected DCtxt createInternal()
	{   // INFO: List handles its data model node itself 
		// Every call adds a new list node named nodeName under the parent's node.
		return this.getParent().getInternal().ref.nsAddLst(null, this.nodeName);
	}

	public T createChild()
	{   
		T newChild = createChildInt();
		
		DCtxt newDCtxt = null;

		// Empty lets the child build its own node. LoadExisting appends an empty entry to this
		// list instead. Any other mode returns the child with nothing loaded.
		switch(getEcuConfig().configMode)
		{
		case Empty:
			newChild.load(setImporterInfo(newChild.create()));
			break;
		case LoadExisting:
			if (newChild instanceof EcucRef<?, ?>) {
				// no default value (e.g. ASPath:/SoAd/SoAdGeneral/SoAdLocalAddress[<idx>] is invalid)
				// must be set after loading
				newDCtxt = getInternal().ref.addValue(""); 
			} else if (newChild instanceof EcucRefEcuc<?, ?, ?>) {
				// no default value (e.g. ASPath:/SoAd/SoAdGeneral/SoAdLocalAddress[<idx>] is invalid)
				// must be set after loading
				newDCtxt = getInternal().ref.addValue(""); 
			} else // for other types use regular value to create filled value (e.g. integer, ...)
				newDCtxt = getInternal().var.addValue(""); 
			
			// Both reference branches use ref.addValue, while all other types use var.addValue.
			newChild.load(setImporterInfo(newDCtxt));
			break;
		default: 
			break;
		}
		return newChild;
	}
	
}
