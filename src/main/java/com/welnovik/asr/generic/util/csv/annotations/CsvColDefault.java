package com.welnovik.asr.generic.util.csv.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Define the default value of an optional column. Every column type has its own element: 
 * <br><br>
 * {@link Enum} has a string which identifies the value e.g.: "checksum"
 * {@link Enum} has an int which identifies the value e.g.: 17 
 * {@link String} e.g.: "checksum"
 * {@link Integer} e.g.: 17
 * {@link Long} 
 * {@link Double} 
 * {@link Boolean} 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE,ElementType.FIELD})
@Documented
public @interface CsvColDefault{
	String _string() default ""; //can not be null
	int _int() default 0; //can not be null
	
	long _long() default 0; //can not be null
	double _double() default 0; //can not be null
	boolean _boolean() default false; //can not be null
	
	String[] _list() default {}; //can not be null
}
