package com.welnovik.asr.generic.util.csv.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * true: Notify if optional column and row are empty<br> 
 * false: do not notify optional col/row<br> 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE,ElementType.FIELD})
@Documented
public @interface CsvNotifyOptional{
	boolean notifyOptional();
}
