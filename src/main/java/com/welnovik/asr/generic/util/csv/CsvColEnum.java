/*
 * Column whose cell text is resolved to a constant of an enum, by name or by registered alias,
 * ignoring case; text that matches nothing is logged as an error and leaves the cell invalid.
 */
package com.welnovik.asr.generic.util.csv;

import com.welnovik.asr.generic.util.csv.annotations.CsvColDefault;
import com.welnovik.asr.generic.util.csv.annotations.CsvColEnumType;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CsvColEnum<R extends CsvRow, T extends Enum<T>> extends CsvColBase<R, T> {

    public interface EnumWithAlias {
        /**
         * A field in an interface is static, so this single map holds the aliases of every
         * implementing constant of every enum.
         */
        Map<EnumWithAlias, List<String>> aliasMap = new HashMap<>();

        public default List<String> getAlias() {
            return aliasMap.getOrDefault(this, Collections.emptyList());
        }
        
        public default void initAlias( String[] alias) {
            // Aliases are appended, so repeated calls accumulate and can add duplicates.
            Collections.addAll(aliasMap.computeIfAbsent(this, k -> new ArrayList<>()), alias);
        }
    }
    
    @Override
    boolean validate() {
        return false;
    }

    private T getEnumValue(String string) {
        Class<T> enumClass = getEnumClass();
        // Constants are checked in declaration order, each by name before its aliases; for a
        // constant High with alias 'H', the text 'h' returns High.
        for (T val : enumClass.getEnumConstants()) {
            if ( val.name().equalsIgnoreCase( string )) {
                return val;
            }
            if (val instanceof EnumWithAlias) {
                for( String alias: ((EnumWithAlias) val).getAlias() ) {
                    if( alias.equalsIgnoreCase( string ) ) {
                        return val;
                    }
                }
            }
        }
        isValid = false;
        Log().Error( "%s : '%s' is not in range %s", getId(), string, Arrays.toString( enumClass.getEnumConstants() ));
        return null;
    }

    @SuppressWarnings("unchecked")
    private Class<T> getEnumClass() {
        final CsvColEnumType annotation = getAnnotation( CsvColEnumType.class  );
        if (annotation != null) {
            return (Class<T>) annotation.type();
        }
        // Without CsvColEnumType, the enum is read from the second type argument of the concrete
        // class's superclass, e.g. class PrioCol extends CsvColEnum<MyRow, Priority>.
        return (Class<T>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[1];
    }

    @Override
    T doGetDefault(CsvColDefault annotation) {
        // An annotated default that matches no constant is handled like bad cell text and marks
        // the cell invalid.
        return getEnumValue(annotation._string());
    }

    @Override
    protected T loadCellValue(Integer rowIndex, String string) {
        return getEnumValue( string);
    }

}
