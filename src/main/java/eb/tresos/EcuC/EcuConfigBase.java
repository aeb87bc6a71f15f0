/*
 * Root wrapper of an ECU configuration that finds its module wrappers by reflection on the
 * subclass's own declared methods. In LoadExisting mode it works on the project's root context and
 * creates each module wrapper on first request. In Empty mode init builds a separate DataModel
 * with one container node per module that has a description and loads the module wrappers from
 * those nodes. finishTransaction then imports their children into the project model. init must run
 * before transactions, get or getModuleNames, because it sets the context they use.
 */
package eb.tresos.EcuC;

import com.welnovik.asr.generic.Log;

import dreisoft.tresos.datamodel2.api.model.CtxtException;
import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.datamodel2.api.model.xpath.CurrentContext;
import dreisoft.tresos.datamodel2.asc.attribute.IAutosarConstants;
import dreisoft.tresos.datamodel2.asc.utility.ASLoadSaveUtility;
import dreisoft.tresos.datamodel2.asc.utility.internal.ARElementInternal;
import dreisoft.tresos.datamodel2.data.DataModel;
import dreisoft.tresos.datamodel2.data.node.INode;
import dreisoft.tresos.datamodel2.data.node.types.ContainerDataNode;
import dreisoft.tresos.datamodel2.utility.ImporterInfo;
import dreisoft.tresos.datamodel2.utility.MergeOptions;
import dreisoft.tresos.datamodel2.utility.SyncAndBindOptions;
import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;
import dreisoft.tresos.launcher2.api.module.ModuleDescription;
import dreisoft.tresos.launcher2.plugin.PlugInLauncher2;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.util.InvalidOperationException;
import dreisoft.tresos.lib2.util.OperationStatus;

import eb.tresos.generic.AdjacentLayerProperties;
import eb.tresos.generic.GenericAbstractContextImpl;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.preference.IPreferenceStore;

public abstract class EcuConfigBase extends EcucComplex<EcucComplex<?, ?>, EcucModuleConfiguration<?>> {
	
	/**
	 * Selects whether modules are bound to the project model or built in a separate model that is
	 * merged into it when the transaction finishes.
	 */
	public enum ConfigMode {
		Empty,
		LoadExisting
	};

	/**
	 * Set by the constructor; init replaces it only when it is given a non-null mode.
	 */
	ConfigMode configMode;
	/**
	 * Passed to every child wrapper's init.
	 */
	ECUConfigContext m_EcuConfigContext;
	
	CodeGeneratorContext generatorContext;
	CurrentContext xPathContext;
	
	/**
	 * Its details become part of the importer info in getMergeOptions, so setSource must be called
	 * before finishTransaction in Empty mode.
	 */
	EcucSource source;
	
	//exist only in mode Empty
	public DataModel sourceDataModel;
	/**
	 * Root context over sourceDataModel with schema checking turned off; module wrappers load from
	 * it in Empty mode.
	 */
	DCtxt sourceRootContext;	
	/**
	 * One module container for each module that had a description; getOutputNodes collects their
	 * children.
	 */
	List<ContainerDataNode> m_DataNodes = new ArrayList<>();
	/**
	 * Keyed by wrapper class in insertion order; filled all at once by init in Empty mode and one
	 * entry at a time by get in LoadExisting mode.
	 */
	Map<Class<? extends EcucModuleConfiguration>,EcucModuleConfiguration> modules = new LinkedHashMap<>();
	
	
	/**
	 * Filled lazily by getList, one list per class.
	 */
	Map<Class<? extends EcucModuleList>,EcucModuleList> moduleLists = new LinkedHashMap<>();
	
	GenericAbstractContextImpl<?> context;
	boolean writeOnChangeOnly = true;
	boolean allowReturnNull = true;
	private AdjacentLayerProperties adjacentLayerProperties;
	
	public EcuConfigBase(ConfigMode mode){		
		this.configMode = mode;		
	}
	
	public EcuConfigBase(){
		this(ConfigMode.LoadExisting);
	}
	
	/**
	 * Empty mode has no project transaction to open, because edits stay in sourceDataModel until
	 * finishTransaction, so it reports success.
	 */
	public boolean startTransaction(String name){
		if(getMode() == ConfigMode.LoadExisting){
			return context.getRoot().startTransaction(name);
		}
		return true;
	}
	
	/**
	 * In Empty mode the collected nodes are imported into the project data model, and the result
	 * is always true whatever the merge status holds.
	 */
	public boolean finishTransaction(){
		if(getMode() == ConfigMode.LoadExisting){
			return context.getRoot().finishTransaction();
		}else{
			SyncAndBindOptions syncOptions = new SyncAndBindOptions();
			syncOptions.setSyncNoAddRemWarning();
			OperationStatus status = OperationStatus.getOkStatus();
			ASLoadSaveUtility.importNodes(getOutputNodes(), context.getProject().getConfigProject().getDataModel(),
			        getMergeOptions(), syncOptions, status);

			List<OperationStatus> mergeStatus = new ArrayList<>();

			// Child statuses whose code is the string "1146" are dropped, and the rest are logged.
			for(OperationStatus child : status.getChilds()){
				if(!child.getCode().equals("1146")){
					mergeStatus.add(child);
				}
			}

			// The log section is opened only when something is left to report, so a clean merge
			// adds no empty section.
			if(!mergeStatus.isEmpty()){
				try(Log mergeLog = context.Log().StartSection("Merging model")){
					for(OperationStatus child : mergeStatus){
						mergeLog.addStatus(child);
					}
				}
			}
			return true;
		}
	}
	
	 public boolean rollbackTransaction() {
		 if(getMode() == ConfigMode.LoadExisting){
			 return context.getRoot().rollbackTransaction();
		 }
		 return true;
	}
	 
    private MergeOptions getMergeOptions(){
        String importerInfo = new ImporterInfo("@CALC", new String[] {getSource().details}).toString();
        MergeOptions mergeOptions = new MergeOptions(importerInfo, true);
        mergeOptions.setSuppressReadonlyWarnings(isSuppressReadonlyWarnings());
        mergeOptions.setMergeAttributes(true);
        return mergeOptions;
    }

    /**
     * Reads a boolean from the launcher plugin's preference store.
     */
    private boolean isSuppressReadonlyWarnings(){
        IPreferenceStore preferenceStore = PlugInLauncher2.getDefault().getPreferenceStore();
        return preferenceStore.getBoolean("_SF_SuppressReadOnlyWarnings");
    }
	 	
	public ConfigMode getMode(){
		return configMode;
	}
	
	/**
	 * Collects the type of each module description, without duplicates and in their original
	 * order.
	 */
	public Set<String> getModuleNames(){
		Set<String> modulesNames = new LinkedHashSet<>();		
		for(ModuleDescription moduleDescription : context.getEcuConfigContext().getModuleDescriptions())
			modulesNames.add(moduleDescription.getType());
		return modulesNames;
	}
	
	/**
	 * Calls every declared method of the runtime class whose return type is a module
	 * configuration, with no arguments, and skips null results. A later module with the same name
	 * replaces an earlier one, and reflection failures are printed and skipped.
	 */
	public Map<String,EcucModuleConfiguration> getModules(){
		Map<String,EcucModuleConfiguration> modules = new LinkedHashMap<>();		
		for(Method method : getClass().getDeclaredMethods())
		if(EcucModuleConfiguration.class.isAssignableFrom(method.getReturnType()))
		try {
			EcucModuleConfiguration module = (EcucModuleConfiguration)method.invoke(this);
			if(module != null)
				modules.put(module.getName(), module);
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			e.printStackTrace();
		}
		return modules;
	}
	
	public void setWriteOnChangeOnly(boolean state){
		writeOnChangeOnly = state;		
	}
	
	public void setAllowReturnNull(boolean state){
		allowReturnNull = state;		
	}
	
	public void setSource(EcucSource.SourceType type,String info) {
		this.source = new EcucSource(type,info);		
	}
	
	public void setSource(EcucSource.SourceType type) {
		this.setSource(type,null);		
	}
	
	@Override
	public EcucSource getSource(){
		return source;
	}
	
	/**
	 * A null mode keeps the mode chosen at construction.
	 */
	public void init(GenericAbstractContextImpl<?> ctx, ConfigMode mode) throws CtxtException, InvalidOperationException {
		
		this.context = ctx;
		
		if(mode != null){
			this.configMode = mode;
		}
		
		switch(configMode){
		
			case LoadExisting:
				setInternal(ctx.getRoot());		
				break;
			
			case Empty:					
				sourceDataModel = new DataModel();
				sourceRootContext = new DCtxt(sourceDataModel);
				sourceRootContext.opt.setNoSchema(true);			
				APIOperationStatus operationStatus = APIOperationStatus.getOkStatus();
				
				//extract the child modules and module list names from methods
				for(Method method : getClass().getDeclaredMethods()){
					
					// The method name serves as the module type when looking up descriptions.
					String name = method.getName();
					
					Class<?> type = method.getReturnType();
					
					if(EcucModuleConfiguration.class.isAssignableFrom(type)){
						
						@SuppressWarnings("unchecked")
						Class<? extends EcucModuleConfiguration> moduleType = (Class<? extends EcucModuleConfiguration>) type; 
						
						List<ModuleDescription> moduleDescriptions = ctx.getEcuConfigContext().getModuleDescriptions(name);
						
						EcucModuleConfiguration<?> child = createChild(moduleType);
						// The name is the simple class name with every "Ecuc" removed, so EcucCom
						// becomes Com.
						child.init(m_EcuConfigContext, moduleType.getSimpleName().replaceAll("Ecuc", ""));
						// The wrapper is stored even when no description exists, so get still
						// returns it but it has no data node.
						modules.put(moduleType,child);
						
						//setup source data nodes for all dummy modules
						
						if(!moduleDescriptions.isEmpty()){
							// Only the first description and its first schema path are used, and
							// the type serves as both package and data name.
							ModuleDescription moduleDescription = moduleDescriptions.get(0);
							String packageName = moduleDescription.getType();
							String dataName = moduleDescription.getType();
							String def = (String) moduleDescription.getSchemaPaths().get(0);
							ContainerDataNode moduleDataNode = ARElementInternal.create(sourceDataModel, packageName, dataName,ContainerDataNode.class, IAutosarConstants.TYPE_DATA_MODULE_CONFIGURATION, def, 0, operationStatus);
							moduleDataNode.sync(256, operationStatus);
							m_DataNodes.add(moduleDataNode);
							// Loading from the node's ASPath makes later edits land in
							// sourceDataModel, which is where getOutputNodes reads them.
							child.load(sourceRootContext.get(moduleDataNode.getPathOfNode("ASPath")));							
						}				

					}else if(EcucModuleList.class.isAssignableFrom(type)){
					}
				}
				break;

		}
		
	}
		
	/**
	 * Creates the list wrapper on first request, caches it per class and initialises it with this
	 * element's nodeName.
	 */
	protected<C extends EcucModuleList> C getList(Class<C> type){
		
		C moduleList = (C) moduleLists.get(type);
		
		if(moduleList == null){						
			moduleList = createChild(type);
			moduleLists.put(type, moduleList);
			moduleList.init(m_EcuConfigContext, nodeName);
		}
			
		return moduleList;
	}
	
	/**
	 * In LoadExisting mode a missing module is created and cached even when the project has no
	 * matching modconf, so later calls return the same unloaded wrapper. In Empty mode only
	 * wrappers created by init are returned, and any other type yields null.
	 */
	protected <C extends EcucModuleConfiguration> C get(Class<C> type){		
		switch(configMode){
		
		case LoadExisting:
			
			C module = (C)(modules.get(type));
			
			
			if(module == null){			

				// For example, EcucCom leads to the query as:modconf('Com')[1].
				String name = type.getSimpleName().replaceAll("Ecuc", "");
				DCtxt dctxtChild = getInternal().xpath.get("as:modconf('" + name + "')[1]");

				module = createChild(type);			
				module.init(m_EcuConfigContext,name);
				if(dctxtChild != null){
					module.load(dctxtChild);
				}
				
				modules.put(type, module);	
			}
			return module;
		
		case Empty:
			return (C) modules.get(type);
					
		
		default:
			return null;
		}
	}
	
	public boolean exists(){
		return super.m_EcucElement != null;
	}

	/**
	 * Needs a no-argument constructor, which may be private. Reflection failures are rethrown as
	 * RuntimeException, and the new child's parent is set to this.
	 */
	private<C extends EcucComplex> C createChild(Class<C> currentClass) {
	
		try {
			
			Constructor<C> constructor = currentClass.getDeclaredConstructor();
			constructor.setAccessible(true);
			C child = constructor.newInstance();
			child.setParent(this);

			return child;
			
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns null when the context cannot be resolved or resolves to another type.
	 */
	@SuppressWarnings("unchecked")
	public<T extends EcucBase<?,?>> T getFromInternal(DCtxt dctxt,Class<T> type){
		
		EcucBase<?, ?> element = getFromInternal(dctxt);
		
		if(type.isInstance(element))
			return (T) element;
		else
			return null;
	}
	
	/**
	 * Keeps one entry per context in the same order, including nulls.
	 */
	List<EcucBase<?,?>> getFromInternal(List<DCtxt> dctxts){
		List<EcucBase<?, ?>> list = new ArrayList<>();
		 for(DCtxt dctxt : dctxts){
			 list.add(getFromInternal(dctxt));			
		 }
		 return list;
	}
	
	/**
	 * Builds the chain root-first by inserting each parent at index 0, then steps down from this
	 * through getChild once per context. A step on a non-complex element leaves it unchanged, so
	 * that element is what gets returned.
	 */
	EcucBase<?,?> getFromInternal(DCtxt dctxt){
		
		if(dctxt == null)
			return null;
		
		//collect the path from the root down to dctxt
		List<DCtxt> elements = new ArrayList<DCtxt>();
		
		for(DCtxt parent = dctxt; parent != null; parent = parent.getParent()){
			elements.add(0,parent);
		}
		EcucBase<?,?> elem = this;
		for(DCtxt element : elements){
			if(elem == null)
				return null;
			if(elem instanceof EcucComplex)
				elem = ((EcucComplex) elem).getChild(element);
		}
		return elem;
	}
	
	@Override
	EcucBase<?,?> getChild(DCtxt element){
		try {
			String moduleName = element.getShortName();			
			for(Method method : getClass().getDeclaredMethods()){
				if(method.getName().equals(moduleName))
					return (EcucBase<?,?>)method.invoke(this);
			}
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns the children of each module container, not the containers themselves.
	 */
	public List<INode> getOutputNodes(){
		List<INode> nodes = new ArrayList<>();		
		for(ContainerDataNode node : m_DataNodes){
			nodes.addAll(node.getChilds());
		}
		return nodes;
	}
	
	
	public String getEcuProperty(String key)
	{
		// Looks up the ECU property through an ecu:get XPath call, with the key placed inside
		// single quotes.
		return xpath().getValue("ecu:get('" + key + "')");
	}
	
	/**
	 * Created on first call and reused after that.
	 */
	public AdjacentLayerProperties AdjacentLayerProperties()
	{
		if(adjacentLayerProperties == null){
			adjacentLayerProperties = new AdjacentLayerProperties(this);
		}
		return adjacentLayerProperties;
	}
	
	/**
	 * The internal element is the context's root.
	 */
	@Override
	protected DCtxt createInternal() {		
		return context.getRoot();
	}
	
	
}
