/*
 * Base context that owns the EcuC configuration, the system model, the root log and the project.
 * Subclasses supply getEcuConfigContext and getProjectName. Their constructors call initEcuConfig,
 * which builds the config class by reflection and calls init with this context. The system and ECU
 * instance are looked up together on first request and then cached.
 */
package eb.tresos.generic;

import com.welnovik.asr.generic.Log;
import com.welnovik.asr.generic.LogImpl;

import dreisoft.tresos.datamodel2.api.model.CtxtException;
import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.api.util.Pair;
import dreisoft.tresos.lib2.util.InvalidOperationException;
import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.ProjectAccess;
import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;

import eb.tresos.EcuC.EcuConfigBase;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Class to hold generic tresos functionalities. Most important: hold the EcuC and system model objects.
 */

public abstract class GenericAbstractContextImpl<T extends EcuConfigBase> implements GenericAbstractContext<T> {

    // the EcuConfig component
    T ecuConfig;
    /**
     * Built in the base constructor with this context, so subclass fields are not yet assigned
     * when SystemModel's constructor runs.
     */
    SystemModel SystemModel;

    Log logRoot;
    Project project;
    APIOperationStatus rootAPIOperationStatus;
    AdjacentLayerProperties adjacentLayerProperties;

    protected GenericAbstractContextImpl() {

        // Also replaces the static LogImpl.root, so the most recently constructed context owns the
        // process-wide root log.
        setLogRoot(new LogImpl(APIOperationStatus.getOkStatus()));
        SystemModel = new SystemModel(this);

    }

    @Override
    public T EcuConfig() {
        return ecuConfig;
    }

    protected void setLogRoot(LogImpl logImpl) {
        this.logRoot = logImpl;
        LogImpl.root = logImpl;
        // The cast requires the log's operation status to be an APIOperationStatus.
        // GenericAbstractWizard returns this status as its run result.
        this.rootAPIOperationStatus = (APIOperationStatus) logImpl.getOperationStatus();
    }

    abstract public ECUConfigContext getEcuConfigContext();

    public DCtxt getRoot() {
        return getEcuConfigContext().getDCtxt();
    }

    @Override
    public Log Log() {
        return logRoot;
    }

    @Override
    public IAUTOSAR getAutosarRoot() {

        // Goes through the subclass's getEcuConfigContext, so it depends on that context being
        // set.
        return DataModelAccess.getRootFromAutosarModel(IAUTOSAR.class, getRoot());
    }

    ISystem system;
    IEcuInstance ecuInstance;

    @Override
    public ISystem getSystem() {
        // One lookup fills both system and ecuInstance. If it leaves them null, the lookup runs
        // again on the next call.
        if (system == null)
            getProjectSystemSettings();
        return system;
    }

    @Override
    public IEcuInstance getEcuInstance() {
        if (ecuInstance == null)
            getProjectSystemSettings();
        return ecuInstance;
    }

    private void getProjectSystemSettings() {
        // Uses getProjectName from the subclass and the root operation status of this context.
        Pair<IEntity, IEntity> projectSystemSettings =
            ProjectAccess.getSystemAndEcuInstance(getProjectName(), getAutosarRoot().getClassType(), true,
            rootAPIOperationStatus);
        system = (ISystem) projectSystemSettings.getFirst();
        ecuInstance = (IEcuInstance) projectSystemSettings.getLast();
    }

    public <C extends EcuConfigBase> C createEcuConfig(Class<C> c) {

        return createEcuConfig(c, null);
    }

    public <C extends EcuConfigBase> C createEcuConfig(Class<C> c, EcuConfigBase.ConfigMode configMode) {

        C ecuConfig = null;
        try {
            // Needs a no-argument constructor. setAccessible lets it be non-public.
            Constructor<C> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            ecuConfig = constructor.newInstance();
            // init receives this context, so the configuration can call back into it. The
            // one-argument overload passes a null configMode.
            ecuConfig.init(this, configMode);
        } catch (InvalidOperationException | CtxtException | InstantiationException | IllegalAccessException
            | NoSuchMethodException | SecurityException | IllegalArgumentException | InvocationTargetException e) {
            // Any of the listed checked or reflective failures is rethrown as an unchecked
            // RuntimeException.
            throw new RuntimeException("EcuConfig init failed", e);
        }
        return ecuConfig;
    }

    public void initEcuConfig(Class<T> c) {

        ecuConfig = createEcuConfig(c);
    }

    public void initEcuConfig(Class<T> c, EcuConfigBase.ConfigMode configMode) {

        ecuConfig = createEcuConfig(c, configMode);
    }

    @Override
    public SystemModel SystemModel() {
        return SystemModel;
    }

    @Override
    public Project getProject() {
        if (project == null) {
            // Created once, on first request, and then reused.
            project = new Project(this);
        }
        return project;
    }

}
