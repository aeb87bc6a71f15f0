/*
 * Wraps one named configuration project and drives it through the project manager. It can open the
 * project (importing it from the workspace folder when it is not yet known), save, close and
 * reload it, run importers, unattended wizards and generators, edit module configurations and copy
 * files into the project folder. Most methods look the project up by name again through
 * getConfigProject instead of caching it, so the project usually has to be open first. The inner
 * Executeable subclasses share start and end messages and return an OperationStatus, and their
 * void overloads merge that status into one the caller supplies.
 */
package eb.tresos.generic;

import dreisoft.tresos.comimporter.importer.ComImporterTemplateAddition;
import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.datamodel2.data.node.INodeMarker;
import dreisoft.tresos.datamodel2.generated.operationstatus.GeneratorOperationStatus;
import dreisoft.tresos.guidedconfig.api.backend.internal.AutoconfigureBackendRunner;
import dreisoft.tresos.guidedconfig.api.context.ContextManager;
import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;
import dreisoft.tresos.guidedconfig.api.context.IContext;
import dreisoft.tresos.guidedconfig.api.context.SystemConfigContext;
import dreisoft.tresos.guidedconfig.api.internal.autoconfig.AutoConfigureCommandLineArgHandler;
import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.guidedconfig.api.memento.internal.RootMementoRegistry;
import dreisoft.tresos.guidedconfig.api.trigger.AutoConfigureTrigger;
import dreisoft.tresos.guidedconfig.api.trigger.TriggerRegistry;
import dreisoft.tresos.launcher2.generated.operationstatus.FrameworkOperationStatus;
import dreisoft.tresos.launcher2.generator.ECUCGeneratorProject;
import dreisoft.tresos.launcher2.importexport.template.ImporterExporterTemplate;
import dreisoft.tresos.launcher2.module.ModuleRegistry;
import dreisoft.tresos.launcher2.module.SchemaRegistry;
import dreisoft.tresos.launcher2.module.template.ModuleConfigurationTemplate;
import dreisoft.tresos.launcher2.project.ConfigurationProject;
import dreisoft.tresos.launcher2.project.ConfigurationProjectTemplate;
import dreisoft.tresos.launcher2.project.ProjectManager;
import dreisoft.tresos.launcher2.project.TresosProject;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.api.util.Pair;
import dreisoft.tresos.lib2.generated.operationstatus.ErrorLogOperationStatus;
import dreisoft.tresos.lib2.util.InvalidOperationException;
import dreisoft.tresos.lib2.util.OperationStatus;
import dreisoft.tresos.sysdimporter.ui.SysDescriptionImporterConfigTemplateAddition;
import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.ProjectAccess;
import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;

import eb.tresos.EcuC.EcuConfigBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.OperationCanceledException;

public class Project 
{
  /**
   * Supplies the default project name, logging, the ECU config, the AUTOSAR root and, in
   * addModules, the project that is actually edited.
   */
  GenericAbstractContext<?> context;
  String name;
  
  /**
   * Tag that copy uses to pick the #tag# variants of files when copyIntoProject is called without
   * an explicit filter.
   */
  String defaultFileFilter = "ACG9";
  
  public Project(GenericAbstractContext<?> context) 
  {
    this(context, context.getProjectName() );
  }
  
  public Project(GenericAbstractContext<?> context, String name) 
  {
    this.name=name;
    this.context = context;
  }

  public ConfigurationProject getConfigProject()
  {
    // Returns null when no project of this name is known; exists and open both rely on that null.
    return ProjectManager.getConfigurationProject(  getName() );
  }

  public boolean exists()
  {
    return getConfigProject() != null;
  }

  public void open(OperationStatus status)
  {
    status.addStatus( open() );
  }
  
  /**
   * When the project is unknown, the workspace folder's .project file is renamed to this name,
   * then imported, opened and loaded. Any exception, including a null project after a failed
   * import, is reduced to one "failed" error and its details are lost.
   */
  public OperationStatus open()
  {
    OperationStatus status = OperationStatus.getOkStatus();
    try
    {
      ConfigurationProject configProject = getConfigProject();
      if ( configProject == null)
      {
    
        File projectDescFile = new File(getProjectLocation(), ".project");
        String  content= new String(Files.readAllBytes(projectDescFile.toPath()));
        // Replaces every name element whose text is word characters only, so "<name>Demo_1</name>"
        // becomes this project's name. A name containing a hyphen or dot is left as it is.
        content=content.replaceAll("<name>\\w+</name>", "<name>"+name+"</name>");
        Files.write(projectDescFile.toPath(), content.getBytes(StandardCharsets.UTF_8));
        
        
        IProject newProject = ProjectManager.importProject( getProjectLocation(), false, null, status );
        
        ProjectManager.getTresosProject(newProject);
        
        // Looks the project up again after the import so that openProject gets the newly
        // registered project instead of the earlier null.
        configProject = getConfigProject();
      }
      TresosProject project = ProjectManager.openProject( configProject.getProject(), status);
      ProjectManager.loadProject(project, status);
    }
    catch(Exception e)
    {
      status.addStatus( Error("failed") );
    }
    return status;
  }
  
  public void save(OperationStatus status)
  {
    status.addStatus( save() );
  }
  
  public OperationStatus save()
  {
    OperationStatus status = OperationStatus.getOkStatus();
    ProjectManager.saveProject( getConfigProject(), status );
    return status;
  }
  
  public void close(OperationStatus status)
  {
    status.addStatus( close() );
  }

  /**
   * Unloads before closing, and looks the project up by name separately for each step.
   */
  public OperationStatus close()
  {
    OperationStatus status = OperationStatus.getOkStatus();
    ProjectManager.unloadProject( getConfigProject(), status );
    ProjectManager.closeProject( getConfigProject(), status );
    return status;
  }
  
  public void reload(OperationStatus status)
  {
    status.addStatus( reload() );
  }
  
  /**
   * Unloads and then loads the same project, so the data model is read again from disk.
   */
  public OperationStatus reload()
  {
    OperationStatus status = OperationStatus.getOkStatus();
    ProjectManager.unloadProject( getConfigProject(), status );
    ProjectManager.loadProject(getConfigProject(),status);
    return status;
  }

  
  /**
   * Base of the named actions. run() builds a fresh status, and run(status) appends that result to
   * a status the caller owns.
   */
  abstract public class Executeable
  {
    String name;
    Project project;
    
    Executeable(Project project, String name)
    {
      this.name=name;
      this.project = project;
    }
    
    public void run(OperationStatus status)
    {
      status.addStatus( run() );
    }
    
    abstract public OperationStatus run();

    protected OperationStatus start()
    {
      // For example, an Importer named "SysD" yields "Running Importer 'SysD'", because getType
      // gives the runtime class name.
      return Info( "Running %s '%s'", getType(), name );
    }

    protected OperationStatus end(String status)
    {
      return Info( "Running %s '%s' finished %s", getType(), name, status );
    }
    
    protected OperationStatus end()
    {
      return end("ok");
    }
    
    protected String getType()
    {
      return getClass().getSimpleName();
    }

    String getName()
    {
      return name;
    }

  }
  
  /**
   * Runs and edits the importer/exporter template that has this name in the configuration project.
   */
  public class Importer extends Executeable
  {
    
    Importer(Project project, String name)
    {
      super(project, name);
    }
    
    @Override
    public void run(OperationStatus status)
    {
      status.addStatus( run() );
    }
    
    public OperationStatus run()
    {
      OperationStatus status = start();
      int mode=2;
      ConfigurationProject configProject = getConfigProject();
      ImporterExporterTemplate template = getTemplate();
      if (template == null)
      {
        // With no template of this name, the importer reports UNKNOWN_IMPORTER and runs nothing.
        status.addStatus(FrameworkOperationStatus.UNKNOWN_IMPORTER(name));
        return status;
      }
      String[] messages = template.validate();
      if(messages != null && messages.length > 0)
      {
        // All validation messages go into one status; for example, two messages appear as "[a,
        // b]".
        status.addStatus(FrameworkOperationStatus.BROKEN_CONFIGURATION(name, Arrays.toString(messages)));
        return status;
      }
      template.run(configProject, mode, status);
      // Stop if the import did not complete successfully
      if(status.isOk() == false)
      {
        status.addStatus(FrameworkOperationStatus.MESSAGE_IMPORT_STOPPED(configProject.getName(),name));
        return status;
            
      }
      status.addStatus( end() );
      return status;
    }
    
    /**
     * Reads the input file list from the system description addition. The lookup status is local
     * and is discarded.
     */
    public List<String> getFiles()
    {
      OperationStatus status = OperationStatus.getOkStatus();
      SysDescriptionImporterConfigTemplateAddition sd = getSysDAddition( getTemplate(), status );
      return sd.getInputFileEntries();
    }
    
    public void setFiles( List<String> files )
    {
      OperationStatus status = OperationStatus.getOkStatus();
      ImporterExporterTemplate template = getTemplate();
      getSysDAddition(template, status).setInputFileEntries(files);
      update(template, status);
    }
    
    public void addFiles( String ... files)
    {
      addFiles( Arrays.asList( files ) );
    }
    
    /**
     * Reads the current list, appends to it and writes it back, so a file already listed is added
     * a second time.
     */
    public void addFiles( List<String> files)
    {
      List<String> current = getFiles();
      current.addAll(files);
      setFiles(current);
    }
    
    public boolean getOverwriteSystemmodel()
    {
      OperationStatus status = OperationStatus.getOkStatus();
      ComImporterTemplateAddition addition = getComImportAddition(getTemplate(), status);
      return addition.isOverwriteSystemModel();
    }

    public void setOverwriteSystemmodel(boolean overwrite)
    {
      OperationStatus status = OperationStatus.getOkStatus();
      ImporterExporterTemplate template = getTemplate();
      getComImportAddition(template, status).setOverwriteSystemModel(overwrite);
      update(template, status);
    }
    
    /**
     * Fetched again on every call, so each setter edits a fresh template object that update then
     * writes back into the project.
     */
    private ImporterExporterTemplate getTemplate()
    {
      return getConfigProject().getImporterExporterTemplate(name);
    }

    private SysDescriptionImporterConfigTemplateAddition getSysDAddition(ImporterExporterTemplate template, OperationStatus status)
    {
      // Casts the addition found under this id, so the template must carry that addition type.
      return (SysDescriptionImporterConfigTemplateAddition) template.getTemplateAdditionInstance("dreisoft.tresos.sysdimporter.TemplateAdditionIdPage1", status);
    }
    
    private ComImporterTemplateAddition getComImportAddition(ImporterExporterTemplate template, OperationStatus status)
    {
      return (ComImporterTemplateAddition) template.getTemplateAdditionInstance("dreisoft.tresos.comimporter.ComImporterTemplateAdditionId", status);
    }

    /**
     * Swaps the stored template of this name for the edited one and applies the project template.
     * A rejected update is only logged, and the caller gets no status.
     */
    private void update(ImporterExporterTemplate template, OperationStatus status)
    {
      ConfigurationProject configProject = project.getConfigProject();
      ConfigurationProjectTemplate projectTemplate = configProject.getTemplate(status);
      projectTemplate.removeImporterExporterTemplate(name);
      projectTemplate.addImporterExporterTemplate(template);
      try
      {
        configProject.update(projectTemplate, null, status);
      }
      catch (InvalidOperationException e)
      {
        context.Log().exception(e);
      }
    }

    
  }
  
  public Importer getImporter(String importerName)
  {
    return new Importer(this,importerName);
  }
  
  public void runImporter(OperationStatus status,String importerName)
  {
    getImporter(importerName).run(status);
  }
  
  public OperationStatus runImporter(String importerName)
  {
    return getImporter(importerName).run();
  }
  
  /**
   * Starts with an info entry and adds the status of every data model marker that is not
   * absolutely ok.
   */
  public OperationStatus verifyConfig()
  {
    OperationStatus status=Info("verify configuration");
    for (INodeMarker marker : getConfigProject().getDataModel().getMarkers() )
    {
      OperationStatus markerStatus = marker.getStatus();
      if ( !markerStatus.isAbsolutelyOk())
      {
        status.addStatus( markerStatus );
      }
    }
    return status;
  }

  /**
   * Wraps the autoconfigure trigger whose configuration id equals the name, together with the
   * memento that holds its settings.
   */
  public class UnattendedWizard extends Executeable
  {
    AutoConfigureTrigger trigger;
    public Memento memento;
    
    UnattendedWizard(Project project, String name)
    {
      super(project, name);
      this.trigger = getAutoconfigureTrigger(name, getConfigProject());
      // The memento stays null when no trigger matches, because building a Config would need the
      // trigger.
      this.memento = trigger == null ? null : getConfig().getMemento();
    }

    /**
     * Saves this memento, registers a wizard configuration named newName for the same trigger,
     * notifies the ECU context and copies the memento file. Any failing step returns null, and its
     * status is local and discarded.
     */
    public UnattendedWizard copy(String newName)
    {
      save();
      AutoConfigureTrigger selected = trigger;

      AutoconfigureBackendRunner backendRunner = getBackendRunner();
      TresosProject project = backendRunner.getProject();
      OperationStatus status = OperationStatus.getOkStatus();
      project.getLauncherNaturePreferencesAccessor().addWizardConfiguration(newName,status);
      if (!status.isOk())
      {
        return null;
      }
      project.getLauncherNaturePreferencesAccessor().setWizardConfiguration(newName, selected.getId(), status);
      if (!status.isOk())
      {
        return null;
      }
      // Notify the ECU configuration context about the new wizard configuration
      ECUConfigContext context = (ECUConfigContext) ContextManager.getInstance().getContext("ECUConfigContext");
      context.notifyUpdate();
      File sourceFile= RootMementoRegistry.getMementoFile(selected.getConfigurationId(), project, status);
      if (!status.isOk())
      {
        return null;
      }
      // The copy sits next to the source file; for example, newName "Cfg2" gives "Cfg2.mem".
      File destFile = new File(sourceFile.getParentFile(), newName+".mem");
      try
      {
        dreisoft.tresos.lib2.util.Files.copyFile(sourceFile, destFile);
      }
      catch (IOException ex)
      {
        status.addStatus(ErrorLogOperationStatus.EXCEPTION_OCCURED(ex));
        return null;
      }
      return new UnattendedWizard(this.project, newName);
    }
    
    /**
     * Each setter writes into the memento and saves it at once. The setValue overloads do the same
     * as setBoolean, setString and setFloat, and doubles are stored through setFloat.
     */
    public void setValue(String path, boolean value)
    {
      memento.setBoolean(path, value);
      save();
    }
    
    public void setValue(String path, String value)
    {
      memento.setString(path, value);
      save();
    }
    
    public void setValue(String path, double value)
    {
      memento.setFloat(path, value);
      save();
    }
    
    public void setBoolean(String path, boolean value)
    {
      memento.setBoolean(path, value);
      save();
    }
    
    public void setString(String path, String value)
    {
      memento.setString(path, value);
      save();
    }
    
    public void setFloat(String path, double value)
    {
      memento.setFloat(path, value);
      save();
    }
    
    public void save()
    {
      OperationStatus status = OperationStatus.getOkStatus();
      // Persists under the wizard name. Its status is dropped, so a failed save goes unreported.
      RootMementoRegistry.saveMemento(memento, name, getConfigProject(), status);
    }
    
    public void setDescription(String desc)
    {
      trigger.setDescription(desc);
    }
    
    public Config getConfig()
    {
      // Every call builds a new backend runner that is switched to this wizard.
      return new Config();
    }  
    
    public class Config
    {
      final AutoconfigureBackendRunner runner;
      Config()
      {
        // Looks the trigger up by name again and does not use the trigger field.
        AutoConfigureTrigger wizard = getAutoconfigureTrigger(name, getConfigProject());
        runner = getBackendRunner();
        runner.changeWizard(wizard.getWizardId(), wizard.getConfigurationId());
      }

      public Memento getMemento()
      {      
        return runner.getMemento();
      }
      
      public void save()
      {
        runner.save();
      }
    }
    
    @Override
    public OperationStatus run()
    {
      OperationStatus status = start();
      
      ConfigurationProject tresosProject = getConfigProject();
      if(tresosProject == null)
      {
        status.addStatus( Error("Project is not open" ));
        return status;
      }
      AutoConfigureTrigger wizard = getAutoconfigureTrigger(name,tresosProject);
      if(wizard == null)
      {
        status.addStatus(Error("Did not find wizard '%s'",name));
        return status;
      }
      AutoconfigureBackendRunner runner = getBackendRunner();
      List<APIOperationStatus> results = new ArrayList<>();
      runner.run(wizard,results,true);
      int maxSeverity=0;
      for ( APIOperationStatus result : results )
      {
        maxSeverity = Integer.max( maxSeverity, result.getMaxSeverity() );
        status.addStatus( result );
      }
      // A highest severity of 0 or 1 ends ok, 2 gives a warning and anything higher gives an
      // error. For example, results with severities 1 and 2 give a maximum of 2 and a warning.
      if ( maxSeverity <= 1)
      {
        status.addStatus( end("ok") );
      }
      else if ( maxSeverity <= 2 )
      {
        status.addStatus( Warning( "Running unattended wizard '%s' finished with warnings",name ) );
      }
      else
      {
        status.addStatus( Error( "Running unattended wizard '%s' finished with errors",name ) );
      }
      
      
      return status;
    }
  

    /**
     * Points each system and ECU configuration context in the map from cloneContext at this
     * project before building the runner. Contexts of other types are passed on unchanged.
     */
    public AutoconfigureBackendRunner getBackendRunner()
    {
      ConfigurationProject configProject = getConfigProject();
      Map<String, IContext> contexts = ContextManager.getInstance().cloneContext();
      for (IContext context : contexts.values())
      {
        if (context instanceof SystemConfigContext)
        {
          ((SystemConfigContext) context).updateContext(configProject);
        }
        else if (context instanceof ECUConfigContext)
        {
          ((ECUConfigContext) context).updateContext(true, configProject);
        }
      }
      return new AutoconfigureBackendRunner(configProject, contexts);
    }
    
    public Memento getMemento()
    {
      return getBackendRunner().getMemento();
    }

    /**
     * Linear search by configuration id: the first match wins, and null is returned when none
     * matches.
     */
    AutoConfigureTrigger getAutoconfigureTrigger(String wizardName, ConfigurationProject configProject)
    {
      Collection<AutoConfigureTrigger> triggers = TriggerRegistry.getInstance().getAutoConfigureTriggers(configProject);
      for (AutoConfigureTrigger trigger : triggers)
      {
        if (trigger.getConfigurationId().equals(wizardName))
        {
          return trigger;
        }
      }
      return null;
    }
  }
  
  public UnattendedWizard getWizard(String wizardName)
  {
    return new UnattendedWizard(this,wizardName);
  }
  
  public void runWizard(OperationStatus status,String wizardName)
  {
    getWizard(wizardName).run(status);
  }

  public OperationStatus runWizard(String wizardName)
  {
    return getWizard(wizardName).run();
  }

  /**
   * Runs the project's generators in the mode given as the name.
   */
  public class Generator extends Executeable
  {
    Generator(Project project, String name)
    {
      super(project,name);
    }

    public OperationStatus run()
    {
      OperationStatus status = start();
      ConfigurationProject configProject = getConfigProject();
      try
      {
        ECUCGeneratorProject.runGenerators(name,configProject, null, null, false, status);
      }
      catch (OperationCanceledException ex)
      {
        // Cancellation becomes a GENERATION_CANCELED status instead of propagating out of run.
        status.addStatus( GeneratorOperationStatus.GENERATION_CANCELED( configProject.getName() ) );
      }
      // Severity 2 or less still counts as "finished ok" here, so generator warnings do not
      // downgrade the result the way they do for wizards.
      if ( status.getMaxSeverity() <= 2 )
      {
        status.addStatus( Info("Generate '%s' finished ok", name ) );
      }
      else
      {
        status.addStatus( Error("Generate '%s' failed", name ) );
      }
      
      return status;
    }
  }

  public Generator getGenerator()
  {
    // Mode "generate" is the default.
    return getGenerator( "generate" );
  }
  
  public Generator getGenerator(String generatorMode)
  {
    return new Generator(this,generatorMode);
  }

  public void runGenerator(OperationStatus status,String generatorMode)
  {
    getGenerator(generatorMode).run(status);
  }

  public OperationStatus runGenerator(String generatorMode)
  {
    return getGenerator(generatorMode).run();
  }
  
  

  public void runGenerator(OperationStatus status)
  {
    getGenerator().run(status);
  }
  
  public OperationStatus runGenerator()
  {
    return getGenerator().run();
  }
  
  /**
   * Maps each command to the verb that the command-line handler expects.
   */
  public enum TresosCommands
  {
    wizard("autoconfigure"), 
    sysdImport("import"), 
    projectImport("importProject");

    final String cmd;

    private TresosCommands(String cmd)
    {
      this.cmd = cmd;
    }
  }
  
  public EcuConfigBase EcuConfig()
  {
    return context.EcuConfig();
  }
  
  /**
   * Builds the argument list, redirects the handler's static error and info streams into buffers,
   * runs the command, restores the previous streams and turns the captured text into status
   * entries.
   */
  public OperationStatus callCommandline(TresosCommands command, String...args)
  {
    List<String> argsList = new ArrayList<>();
    // For example, wizard with argument "W1" processes "autoconfigure" with [name, "W1"];
    // projectImport leaves out the project name.
    if (command != TresosCommands.projectImport)
    {
      argsList.add(name);
    }
    argsList.addAll( Arrays.asList(args) );
    ByteArrayOutputStream errorStream = new ByteArrayOutputStream();
    ByteArrayOutputStream infoStream = new ByteArrayOutputStream();
    OperationStatus status = OperationStatus.getOkStatus();

    {
      PrintStream oldErrorStream = AutoConfigureCommandLineArgHandler.getErrorOutputStream();
      AutoConfigureCommandLineArgHandler.setErrorOutputStream( new PrintStream( errorStream ) );

      PrintStream oldInfoStream = AutoConfigureCommandLineArgHandler.getInfoOutputStream();
      AutoConfigureCommandLineArgHandler.setInfoOutputStream( new PrintStream( infoStream ) );

      AutoConfigureCommandLineArgHandler cmdHandler = new AutoConfigureCommandLineArgHandler();
      int ret = cmdHandler.process( command.cmd, argsList, status );

      AutoConfigureCommandLineArgHandler.setErrorOutputStream( oldErrorStream );
      AutoConfigureCommandLineArgHandler.setInfoOutputStream( oldInfoStream );
      String error=errorStream.toString();
      String info=infoStream.toString();

      // Success requires both an empty error buffer and a return of zero or less. Non-blank info
      // text then becomes a single Info entry.
      if ( error.isEmpty() && ret <= 0 )
      {
        if ( !info.trim().isEmpty() )
        {
          status.addStatus( Info( "%s", info.trim() )  );
        }
      }
      else
      {
        System.out.println( "Commandline failed" );
        status.addStatus( Error( "Commandline failed" )  );
        status.addStatus( Error( "%s", error.trim() )  );
        
      }
      return status;
    }
  }

  /**
   * Resolves the system and ECU instance pair for the context's project name, not this object's
   * name, and returns the ECU instance half.
   */
  public IEcuInstance getEcuInstance()
  {
    Pair<IEntity, IEntity> projectSystemSettings =
        ProjectAccess.getSystemAndEcuInstance(context.getProjectName(),
            context.getAutosarRoot().getClassType(), true,  (APIOperationStatus) OperationStatus.getOkStatus());

    return (IEcuInstance) projectSystemSettings.getLast();  
  }
  
  public ISystem getSystem()
  {
    Pair<IEntity, IEntity> projectSystemSettings =
        ProjectAccess.getSystemAndEcuInstance(context.getProjectName(),
            context.getAutosarRoot().getClassType(), true,  (APIOperationStatus) OperationStatus.getOkStatus());

    return (ISystem) projectSystemSettings.getFirst();
    
  }

  /**
   * Picks the first system and its first ECU instance, and changes nothing when either list is
   * empty.
   */
  public void setEcuInstance()
  {
    IAUTOSAR root = context.getAutosarRoot();
    List<String> systems = ProjectAccess.getAvailableSystemPaths(root);
    if (!systems.isEmpty())
    {
      String system = systems.get(0);
      List<String> ecus = ProjectAccess.getAvailableEcuInstancePaths(root, system);
      if (!ecus.isEmpty())
      {
        setEcuInstance(system, ecus.get(0));
      }
      
    }
  }

  public void setEcuInstance(String system, String ecu)
  {
    // The paths are written into a fresh template and applied; failures are only logged.
    ConfigurationProjectTemplate template = getTemplate();
    template.setEcuInstancePath(ecu);
    template.setSystemPath(system);
    update(template);
  }
  
  /**
   * Lists the modules registered for the project's ECU type and release version.
   */
  public Collection<ModuleRegistry> getAvailableModules()
  {
    ConfigurationProject project = getConfigProject();
    ConfigurationProjectTemplate template = project.getTemplate(OperationStatus.getOkStatus());
    return Arrays.asList(ModuleRegistry.getModuleRegistrationsForTargetAndVersion(template.getEcuType(), template.getReleaseVersion()));
  }

  private ConfigurationProjectTemplate getTemplate()
  {
    return getTemplate(getConfigProject());
  }
  
  private ConfigurationProjectTemplate getTemplate(ConfigurationProject project)
  {
    OperationStatus status = OperationStatus.getOkStatus();
    return project.getTemplate( status );
  }
  
  private void update( ConfigurationProjectTemplate template )
  {
    update(getConfigProject(),template);
  }
  
  /**
   * Returns false after logging when the project rejects the template. The update status itself is
   * discarded.
   */
  boolean update( ConfigurationProject project, ConfigurationProjectTemplate template )
  {
    OperationStatus status = OperationStatus.getOkStatus();
    try
    {
      project.update(template, null,status);
    }
    catch ( InvalidOperationException e )
    {
      context.Log().exception(e);
      return false;
    }
    return true;
  }
  
  /**
   * Adds every available non-Stub module whose type was requested, with its default
   * pre-configuration, then applies the template. For example, requesting {Can, Foo} when only Can
   * exists applies Can, yet logs "[Foo]" and returns false.
   */
  public boolean addModule(Set<String> names )
  {
    // Copy of the request, so the caller's set stays untouched and leftover types keep their order
    // for the message.
    Set<String> request = new LinkedHashSet<>(names); 
    ConfigurationProject project = getConfigProject();
    ConfigurationProjectTemplate template = getTemplate(project);
    
    for ( ModuleRegistry module : getAvailableModules() )
    {
      String type=module.getType();
      // If several non-Stub modules share one requested type, each of them is added.
      if ( names.contains( type ) && !module.getCategory().equals( "Stub" ) )
      {
        request.remove(type);
        try
        {
          ModuleConfigurationTemplate moduleConfigTemplate = new ModuleConfigurationTemplate( template, module.getType(), module.getId(), null, null, null,
              true, true, null, null, false );
          String preconfig = SchemaRegistry.getDefaultPreConfiguration(module.getId());
          moduleConfigTemplate.setPreConfig(preconfig);
          template.addModuleConfiguration(moduleConfigTemplate);
        }
        catch ( InvalidOperationException e )
        {
          context.Log().Error("Failed to add module '%s'", type);
          // Returns before update, so none of the modules gathered so far are applied.
          return false;
        }
      }
    }
    
    if ( !update(project,template) )
    {
      return false;
    }
    if ( request.isEmpty() )
    {
      return true;
    }
    
    context.Log().Error("Failed to add module(s) '%s'", request);
    return false;
  }
  
  public boolean addModule(String ... name)
  {
    return addModule( new LinkedHashSet<>( Arrays.asList( name ) ) );
  }
  
  /**
   * Returns null after logging when the project rejects the path.
   */
  public File getPathInProject(String path)
  {
    try
    {
      return getConfigProject().getPathInProject(path);
    }
    catch ( InvalidOperationException e )
    {
      context.Log().exception(e);
    }
    return null;
  }

  /**
   * Builds an enabled, dirty module template for each instance and lets the instance fill in its
   * configuration. It reads and updates the context's project, not necessarily this one, and
   * applies nothing if any module fails.
   */
  public boolean addModules(Map<String, ModuleInstance> moduleInstances)
  {
    Set<String> addedModules = new LinkedHashSet<>();
    ConfigurationProject project=context.getProject().getConfigProject();
    ConfigurationProjectTemplate template = getTemplate(project);
        
    for (ModuleInstance moduleInstance : moduleInstances .values())
    {
      ModuleRegistry moduleRegistry=moduleInstance.getModuleDef().getModuleRegistry();
      try
      {
        ModuleConfigurationTemplate moduleConfigTemplate = new ModuleConfigurationTemplate( template, moduleRegistry.getType(), moduleRegistry.getId(), null, null, null,
            true, true, null, null, false );
        moduleConfigTemplate.setEnable(true);
        moduleConfigTemplate.setDirty(true);
        moduleInstance.updateRecConfig(moduleConfigTemplate,context);
        template.addModuleConfiguration(moduleConfigTemplate);
        moduleConfigTemplate.setProjectTemplate(template);
        addedModules.add(moduleInstance.moduleName);
        moduleConfigTemplate.setLoadConfig( false );
      }
      catch ( InvalidOperationException e )
      {
        context.Log().Error("Failed to add module '%s'", moduleInstance.moduleName);
        return false;
      }
    }
    context.Log().Info("Added modules: '%s'",addedModules);
    // The log lists the modules added before the update, even when the update itself then fails.
    return context.getProject().update(project,template);
  }

  public List<ModuleDef> getAvailableModuleDefs()
  {
    List<ModuleDef> modules=new ArrayList<>();
    for ( ModuleRegistry moduleRegistry : getAvailableModules() )
    {
      modules.add( new ModuleDef(moduleRegistry) );
    }
    return modules;
  }

  public String getName()
  {
    return name;
  }

  public void setDefaultFileFilter(String filter)
  {
    defaultFileFilter=filter;
  }
  
  public void copyIntoProject(OperationStatus status, String source,String filter)
  {
    copyIntoProject( status, new File(source),filter );
    
  }

  public OperationStatus copyIntoProject(String source)
  {
    return copyIntoProject( source,defaultFileFilter );
  }
  
  public OperationStatus copyIntoProject(String source,String filter)
  {
    return copyIntoProject( new File(source),filter );
    
  }

  public void copyIntoProject(OperationStatus status, File source,String filter)
  {
    status.addStatus( copyIntoProject(source,filter) );
  }
  
  /**
   * The first entry names the source, and each copied file adds one entry. The result of copy is
   * ignored, so failures show only as Error entries.
   */
  public OperationStatus copyIntoProject(File source,String filter)
  {
    OperationStatus status = Info( "Copy from %s", source.getAbsolutePath() );
    copy(status, source, getProjectLocation(),filter);
    return status;
  }

  public File getProjectLocation()
  {
    // Assumes that the project folder sits directly in the workspace root under the project name.
    return new File(getWorkspace()+"/"+name);
  }

  private String getWorkspace()
  {
    IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
    return root.getLocation().toPortableString();

  }
  
  /**
   * Splits a name into prefix, optional dot, #tag# and rest. For example, "Config.#ACG9#.xdm"
   * gives "Config", "ACG9" and ".xdm", and "#ACG9#Os" gives "" and "Os".
   */
  final static Pattern filterPattern=Pattern.compile("^(.*?)\\.?#(\\w+)#(.*)$");
  
  /**
   * The destination name is tested, not the source. A file or folder whose tag equals the filter
   * is copied with the tag removed, one with any other tag is skipped entirely, and an untagged
   * one is copied.
   */
  private boolean copy( OperationStatus status,File source, File dest,String filter)
  {
    Matcher m=filterPattern.matcher(dest.getName());
    if ( m.matches() )
    {
      String acgName = m.group(2);
      if (acgName.equals(filter) )
      {
        String newName = m.group(1)+m.group(3);
        // Recurses with the stripped name, so a name carrying a second tag is filtered again.
        return copy(status,source, new File(dest.getParent()+"/"+newName),filter);
      }
      else
      {
        return true;
      }
    }
    
    try
    {
      if ( source.isDirectory() )
      {
        for ( File subFile : source.listFiles() )
        {
          // Child results are ignored, so a directory always reports true even when some copies
          // failed.
          copy(status, subFile, new File(dest,subFile.getName()),filter);
        }
        return true;
      }
      // Creates missing parent folders and overwrites any existing target file.
      dest.getParentFile().mkdirs();
      Files.copy( source.toPath(),dest.toPath(),  StandardCopyOption.REPLACE_EXISTING );
      status.addStatus( Info( "Copy %s -> %s ", source, dest  ) );
      return true;
    }
    catch ( IOException e )
    {
      status.addStatus( Error( "Copy Failed %s -> %s ", source, dest  ) );
      e.printStackTrace();
      return false;
    }
    
    

  }

  /**
   * The message is a String.format pattern, so a literal percent sign needs "%%"; free text is
   * therefore passed as "%s" with the text as argument.
   */
  public static eb.tresos.generic.OperationStatus Info( String message, Object ... args )
  {
    return eb.tresos.generic.OperationStatus.INFO( String.format( message, args ) );
  }
  public static eb.tresos.generic.OperationStatus Warning( String message, Object ... args )
  {
    return eb.tresos.generic.OperationStatus.WARNING( String.format( message, args ) );
  }
  public static eb.tresos.generic.OperationStatus Error( String message, Object ... args )
  {
    return eb.tresos.generic.OperationStatus.ERROR( String.format( message, args ) );
  }

  
  public DCtxt getRootDCtxt()
  {
    // Clones the ECU config context and points the clone at this project, then returns the clone's
    // data context.
    ECUConfigContext configContext = ECUConfigContext.getInstance().clone();
    configContext.updateContext( true, getConfigProject() );
    return configContext.getDCtxt();
  }
  
  public String getTarget()
  {
    return getConfigProject().getTarget();
  }

  
}
