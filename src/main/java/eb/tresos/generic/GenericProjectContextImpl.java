/*
 * Context for use outside a wizard or generator. It takes the ECUConfigContext singleton and uses
 * a fixed configuration id.
 */
package eb.tresos.generic;

import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;

import eb.tresos.EcuC.EcuConfigBase;
import eb.tresos.EcuC.EcucSource;

/**
 * Class to hold tresos functionalities not related to wizard. Most important: hold the generic EcuC object.
 */
public class GenericProjectContextImpl<T extends EcuConfigBase> extends GenericAbstractContextImpl<T>
    implements GenericProjectContext<T> {

    Project project;

    public GenericProjectContextImpl(Class<T> cls) {

        this(cls, null);
    }

    public GenericProjectContextImpl(Class<T> cls, EcuConfigBase.ConfigMode configMode) {

        initEcuConfig(cls, configMode);
        // Tags the configuration source as CALC with the id "Dummy".
        EcuConfig().setSource(EcucSource.SourceType.CALC, getConfigurationId());
    }

    @Override
    public ECUConfigContext getEcuConfigContext() {
        return ECUConfigContext.getInstance();
    }

    @Override
    public String getProjectName() {
        return project.getName();
    }

    @Override
    public String getConfigurationId() {
        // The same fixed id for every instance.
        return "Dummy";
    }
}
