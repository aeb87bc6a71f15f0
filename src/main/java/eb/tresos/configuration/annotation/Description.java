/*
 * Runtime-retained annotation that attaches a description text to a type or field, readable by
 * reflection.
 */
package eb.tresos.configuration.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
@Documented
public @interface Description {
	// Has no default, so every use must supply it.
	String desc();
}
