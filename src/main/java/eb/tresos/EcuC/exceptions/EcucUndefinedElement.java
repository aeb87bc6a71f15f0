/*
 * Unchecked exception for an element the schema does not define, with its message built by
 * String.format.
 */
package eb.tresos.EcuC.exceptions;

import eb.tresos.EcuC.EcucBase;

@SuppressWarnings("serial")
public class EcucUndefinedElement extends RuntimeException {
    public EcucUndefinedElement(EcucBase accessedElement) {
        // Reports the schema path, not the instance path.
        this("Element not defined by Schema: %s",
                accessedElement.getSchemaPath());
    }

    public EcucUndefinedElement(String message, Object... args) {
        super(String.format(message, args));
    }
}
