/*
 * Maps one CSV column onto a typed field of a row. A CsvColDef is built once per column field:
 * loadHeaderRow resolves the column index, then loadRow, run for each data row, creates a fresh
 * column object, links it into the row's field and has it parse its cell. loadCell turns the text
 * into a value through the subclass's loadCellValue, falls back to an annotated default for a
 * missing or empty cell, and tracks the result in isValid.
 */
package com.welnovik.asr.generic.util.csv;

import com.welnovik.asr.generic.Log;
import com.welnovik.asr.generic.util.csv.annotations.CsvAllowEmpty;
import com.welnovik.asr.generic.util.csv.annotations.CsvColDefault;
import com.welnovik.asr.generic.util.csv.annotations.CsvColIndex;
import com.welnovik.asr.generic.util.csv.annotations.CsvColName;
import com.welnovik.asr.generic.util.csv.annotations.CsvIsOptional;
import com.welnovik.asr.generic.util.csv.annotations.CsvNumberFormat;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public abstract class CsvColBase<R extends CsvRow, T> extends CsvBase<R> {

    public static class CsvColDef {
        CsvColDef(Field field, CsvRow.RowDef rowDef) {
            this.field = field;
            this.rowDef = rowDef;
            field.setAccessible( true );
            @SuppressWarnings("unchecked")
            Class<? extends CsvColBase<?, ?>> colClass = (Class<? extends CsvColBase<?, ?>>) field.getType();
            this.colClass = colClass;
        }
        
        CsvRow.RowDef rowDef;
        Field field;
        Integer colIndex;
        String name;
        Class<? extends CsvColBase<?, ?>> colClass;
        
        Log Log() {
            return rowDef.Log();
        }
        
        boolean loadHeaderRow( String[] header ) {
            // The name comes from CsvColName if present, else from the field name, and is also
            // used in the error for a missing column.
            final String colName = this.getAnnotation( CsvColName.class ) != null ? this.getAnnotation( CsvColName.class ).name() : field.getName();
            CsvColIndex indexAnnotation = this.getAnnotation( CsvColIndex.class  );
            // A CsvColIndex annotation skips the header search entirely, so the header is not
            // checked for this column.
            if (indexAnnotation != null) {
                colIndex = indexAnnotation.index();
                this.name = colName;
                Log().Info("'%s' staticly defined as index '%s'", colName, colIndex);
                return true;
            }
            else {
                for( int i = 0; i < header.length; i++ ) {
                    final String cell = header[ i ];
                    // Matching ignores case and surrounding spaces in the header cell, and the
                    // first match wins, so ' Name ' and 'NAME' both match a column called name.
                    if (colName.equalsIgnoreCase(cell.trim())
                    ) {
                        colIndex = i;
                        this.name = colName;
                        Log().Info("Found '%s' at '%s'", colName, colIndex);
                        return true;
                    }
                }
            }
            // A missing optional column still succeeds but leaves colIndex null, so loadRow later
            // passes a null cell and the default path is taken.
            if (isOptional()) {
                Log().Info("Optional column not found: '%s'", colName);
                return true;
            }
            Log().Error("Mandatory column not found: '%s'", colName );
            return false;
        }

        
        <A extends Annotation> A getAnnotation(Class<A> annotationClass) {
            final A annotation = field.getAnnotation(annotationClass);
            if (annotation != null) {
                return annotation;
            }
            // Falls back to annotations on the column class itself, so a field annotation
            // overrides what the column type declares.
            return field.getType().getAnnotation(annotationClass);
        }

        boolean isOptional() {
            final CsvIsOptional annotation = this.getAnnotation(CsvIsOptional.class);
            if (annotation != null) {
                return annotation.isOptional();
            }
            return false;
        }

        @SuppressWarnings("unchecked")
        boolean loadRow(CsvRow csvRow, String[] row, Integer rowIndex) {
            try {
                String stringValue = null;
                // if known index lets load it 
                if( colIndex != null ) {
                    stringValue = row[ colIndex ];
                }
                // init the value coresponding to column class
                CsvColBase<CsvRow, ?> csvCol = (CsvColBase<CsvRow, ?>) CsvBase.newSubclass(csvRow, colClass);
                csvCol.def = this;
                csvCol.row = csvRow;
                // let column init it's parent so the column is registered in row
                csvCol.init(csvRow, field);
                
                return csvCol.loadCell(rowIndex, stringValue);
            }catch( IllegalArgumentException e) {
                throw new RuntimeException("failed to initialize csv parser", e);       
            }
        }

    }

    CsvColDef def;

    protected R row;
    
    public T getValue() {
        return value;
    }

    public boolean isEmpty() {
        return value == null;
    }

    public T getValue(T def) {
        T value = getValue();
        if (value == null) {
            value = def;
        }
        return value;
    }
    
    public boolean loadCell(Integer rowIndex, String string) {
        // null string happens when config does not have this column
        if( string != null && !string.isEmpty() ) {
            value = loadCellValue(rowIndex, string);
        }else {
            // Both a null and an empty string take the CsvColDefault value, or null when there is
            // no such annotation.
            value = getDefault();
        }
        // The isValid check keeps one error per cell: an unknown enum text has already been logged
        // and has cleared isValid inside loadCellValue, so no second '<Empty>' error follows.
        if (value == null && !allowEmpty() && isValid) {
            isValid = false;
            logInvalid(rowIndex, "<Empty>");
        }
        return isValid;
    }

    CsvNumberFormat.NumberFormat getNumberFormat() {
        final CsvNumberFormat annotation = getAnnotation( CsvNumberFormat.class );
        if (annotation != null) {
            return annotation.format();
        }
        // Without a CsvNumberFormat annotation the format is auto.
        return CsvNumberFormat.NumberFormat.auto;
    }
    
    protected abstract T loadCellValue(Integer rowIndex, String string);

    boolean allowEmpty() {
        final CsvAllowEmpty annotation = getAnnotation( CsvAllowEmpty.class );
        if (annotation != null) {
            return annotation.allowEmpty();
        }
        return false;
    }
    
    private T getDefault() {
        final CsvColDefault annotation = getAnnotation( CsvColDefault.class );
        if (annotation != null) {
            return doGetDefault(annotation);
        }
        return null;
    }
    
    abstract T doGetDefault(CsvColDefault annotation);
    
    void logInvalid(Integer rowIndex, String string) {
        isValid = false;
        Log().Error("Invalid cell value : %s = '%s'", rowIndex, string);
    }
    
    public String getId() {
        return "";
    }
    
    T value;
    /**
     * Starts true and is only ever cleared, so any failure marks the cell invalid.
     */
    boolean isValid = true;

    /**
     * Unlike the inherited lookup, this falls back to the field's declared type rather than the
     * runtime class, and it needs field to have been set by init.
     */
    @Override
    <A extends Annotation> A getAnnotation(Class<A> annotationClass) {
        final A annotation = field.getAnnotation(annotationClass);
        if (annotation != null) {
            return annotation;
        }
        return field.getType().getAnnotation(annotationClass);
    }

    boolean isOptional() {
        final CsvIsOptional annotation = this.getAnnotation(CsvIsOptional.class);
        if (annotation != null) {
            return annotation.isOptional();
        }
        return false;
    }
}
