/*
 * Unchecked exception for a required configuration element that is absent, with its message built
 * by String.format.
 */
package eb.tresos.EcuC.exceptions;

import eb.tresos.EcuC.EcucBase;

@SuppressWarnings("serial")
public class EcucMissingElementException extends RuntimeException {
    public EcucMissingElementException(EcucBase accessedElement) {
        // The message carries the element's instance path from getPath().
        this("Missing required element: %s", accessedElement.getPath());
    }

    public EcucMissingElementException(String message, Object... args) {
        super(String.format(message, args));
    }
}
