package com.welnovik.asr.generic.util.csv.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Set the expected number format<br>
 * auto   - automatically recognize the format  
 * dec 	  - decimal values e.g.: 82
 * hex 	  - hexadecimal values  e.g.: 0x6f, 0x6F
 * bin 	  - binary values	 e.g.: 0b01110100 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE,ElementType.FIELD})
@Documented

public @interface CsvNumberFormat{
	public enum NumberFormat{
		auto,
		dec,
		hex,
		bin
	}
	
	NumberFormat format();

}
