/*
 * Abstract base whose subclasses each render one C preprocessor line through generate().
 */
package eb.tresos.generic.code;

public abstract class Code {
	
	public abstract String generate();

}
