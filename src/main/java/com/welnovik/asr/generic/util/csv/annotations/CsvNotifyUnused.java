package com.welnovik.asr.generic.util.csv.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * true: Notify unused but set cols/rows<br> 
 * false: do not notify unused cols/rows<br> 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE,ElementType.FIELD})
@Documented
public @interface CsvNotifyUnused{
	boolean notifyUnused();
}
