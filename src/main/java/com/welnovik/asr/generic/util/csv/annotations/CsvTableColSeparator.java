/*
 * Runtime-retained annotation on a class or field, readable through reflection, carrying the
 * column separator string.
 */
package com.welnovik.asr.generic.util.csv.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Sets the column separator of a CsvTable.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE,ElementType.FIELD})
@Documented
public @interface CsvTableColSeparator{
	// Has no default, so each use must supply a separator.
	String separator();
}
