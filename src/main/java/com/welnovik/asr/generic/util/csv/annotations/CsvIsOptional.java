/*
 * Runtime-retained annotation for a class or field, readable through reflection, carrying one
 * optional-or-mandatory flag.
 */
package com.welnovik.asr.generic.util.csv.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * true: Element is optional<br> 
 * false: Element is mandatory<br> 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE,ElementType.FIELD})
@Documented
public @interface CsvIsOptional{
	// Defaults to true, so using the annotation without arguments already marks the element
	// optional.
	boolean isOptional() default true;
}
