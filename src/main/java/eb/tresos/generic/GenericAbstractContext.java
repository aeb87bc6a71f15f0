/*
 * Declares what every generic tresos context offers: the typed EcuC configuration, AUTOSAR root,
 * system, ECU instance, project, project name, logging and the system model.
 */
package eb.tresos.generic;

import com.welnovik.asr.generic.Log;

import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;

import eb.tresos.EcuC.EcuConfigBase;

public interface GenericAbstractContext<T extends EcuConfigBase> {
    /**
     * Returns the EcuC configuration object, typed as the concrete subclass T.
     */
    T EcuConfig();

    // gets various informations from the system tree
    public IAUTOSAR getAutosarRoot();

    public ISystem getSystem();

    public IEcuInstance getEcuInstance();

    public Project getProject();

    public String getProjectName();

    // get access to Log
    public Log Log();

    public SystemModel SystemModel();
}
