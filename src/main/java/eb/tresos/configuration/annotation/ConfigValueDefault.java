/*
 * Runtime-retained annotation for types or fields that holds one default per supported kind:
 * string, int, long, double, boolean or string list.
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
public @interface ConfigValueDefault {
	String _string() default "";
	int _int() default 0;
	long _long() default 0L;
	double _double() default 0.0;
	boolean _boolean() default false;
	String[] _list() default {};
}
