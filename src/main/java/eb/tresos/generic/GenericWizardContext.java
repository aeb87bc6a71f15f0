/*
 * Adds the ECU configuration context and the running backend's configuration id to the generic
 * context.
 */
package eb.tresos.generic;

import dreisoft.tresos.guidedconfig.api.context.ECUConfigContext;

import eb.tresos.EcuC.EcuConfigBase;

public interface GenericWizardContext<T extends EcuConfigBase> extends GenericAbstractContext<T> {

    public ECUConfigContext getEcuConfigContext();

    public String getConfigurationId();

}
