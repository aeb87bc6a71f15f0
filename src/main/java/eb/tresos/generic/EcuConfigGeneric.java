package eb.tresos.generic;

import eb.tresos.EcuC.EcuConfigBase;

/**
 * Class to use as default for the generic EcuConfig.
 */
public class EcuConfigGeneric extends EcuConfigBase {

}
