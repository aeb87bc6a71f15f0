/*
 * Wizard context built from a tresos backend. It takes the ECUConfigContext from the backend's
 * context map and the configuration id from the backend. Then it creates the EcuC configuration
 * tagged with source CALC. The project name comes from the context's "projectname" attribute.
 */
package eb.tresos.generic;

import dreisoft.tresos.guidedconfig.api.backend.AbstractBackend;
import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;

import eb.tresos.EcuC.EcuConfigBase;
import eb.tresos.EcuC.EcucSource;

/**
 * Class to hold tresos functionalities of a wizard backend. Most important: hold the generic EcuC object.
 */
public class GenericWizardContextImpl<T extends EcuConfigBase> extends GenericAbstractContextImpl<T>
    implements GenericWizardContext<T> {

    AbstractBackend backend;
    ECUConfigContext ecuConfigContext;

    public GenericWizardContextImpl(AbstractBackend backend, Class<T> cls) {

        this(backend, cls, null);
    }

    public GenericWizardContextImpl(AbstractBackend backend, Class<T> cls, EcuConfigBase.ConfigMode configMode) {

        // Both fields are set before initEcuConfig passes this context to the config's init, so
        // getEcuConfigContext and getConfigurationId already work there.
        this.backend = backend;
        // A backend without an "ECUConfigContext" entry leaves this null.
        ecuConfigContext = (ECUConfigContext) backend.getContexts().get("ECUConfigContext");
        initEcuConfig(cls, configMode);
        EcuConfig().setSource(EcucSource.SourceType.CALC, getConfigurationId());

    }

    // get access to system settings
    @Override
    public String getProjectName() {
        // The attribute is cast to String, so a value of another type throws ClassCastException.
        return (String) ecuConfigContext.getAttribute("projectname");
    }

    @Override
    public ECUConfigContext getEcuConfigContext() {
        return ecuConfigContext;
    }

    @Override
    public String getConfigurationId() {
        return backend.getConfigurationId();
    }
}
