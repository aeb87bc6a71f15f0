/*
 * Marker interface that fixes the generic context contract for XPath-based configuration access.
 */
package eb.tresos.generic;

import eb.tresos.EcuC.EcuConfigBase;

public interface GenericXPathContext<T extends EcuConfigBase> extends GenericAbstractContext<T> {
}
