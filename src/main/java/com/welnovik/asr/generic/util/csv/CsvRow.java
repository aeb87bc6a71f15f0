/*
 * Base class for typed CSV rows. RowDef finds column fields by reflection on a table's nested
 * classes, checks the header through them, and builds one row object per data line. Each CsvColDef
 * handles both the header and each cell. A row stays valid only while every column loads, and
 * validate reports that flag.
 */
package com.welnovik.asr.generic.util.csv;

import com.welnovik.asr.generic.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.internal.layout.Row;

public class CsvRow extends CsvBase<CsvTable<?>> {


    static class RowDef {

        List<CsvColBase.CsvColDef> colDefs = new ArrayList<>();
        Class<? extends CsvRow> rowClass;
        CsvTable<?> csvTable;

        Log Log() {
            return csvTable.Log();
        }

        
        @SuppressWarnings("unchecked")
        public RowDef(CsvTable<?> csvTable) {
            super();
            this.csvTable = csvTable;
            // Every nested class of the table is cast to a row class. With several, rowClass ends
            // as the last one visited, while colDefs gather fields from all of them.
            for (final Class<?> rowClass : csvTable.getClass().getDeclaredClasses()) {
                this.rowClass = (Class<? extends CsvRow>) rowClass;
                try {
                    final Field[] declaredFields = rowClass.getDeclaredFields();
                    for (final Field field : declaredFields) {
                        // Only fields typed as CsvColBase or a subclass become column definitions.
                        if (CsvColBase.class.isAssignableFrom( field.getType() )) {
                            this.colDefs.add(new CsvColBase.CsvColDef(field, this));
                        }
                    }
                }catch( SecurityException e) {
                    throw new RuntimeException("failed to initialize csv parser", e);       
                }
            }
            
        }

        public boolean loadHeaderRow(String[] header) {
            boolean valid = true;
            // The section is closed by try-with-resources, and the non-short-circuit &= checks
            // every column even after a failure.
            try(Log logHeader = Log().StartSection("Checking columns'") ){
                for( CsvColBase.CsvColDef colDef: this.colDefs ) {
                    valid &= colDef.loadHeaderRow( header );
                }
            }
            return valid;
        }

        public CsvRow loadRow(String[] row, int rowIndex, CsvTable table) {
            // init new row
            CsvRow csvRow = CsvBase.newSubclass(this.csvTable, rowClass);
            // pass the row in
            csvRow.rowNumber = rowIndex;
            csvRow.table = table;
            csvRow.parent = table;
            
            for( CsvColBase.CsvColDef colDef: this.colDefs ) {
                // As with the header, every cell is loaded and any single failure marks the whole
                // row invalid.
                csvRow.isValid &= colDef.loadRow(csvRow, row, rowIndex);
            }
            return csvRow;
        }
        
    }

    /**
     * Starts true and is cleared only by a column failing in RowDef.loadRow.
     */
    boolean isValid = true;
    Integer rowNumber;
    CsvTable<?> table;
    
    @Override
    boolean validate() {
        return isValid;
    }
    
    public Integer getRowNumber() {
        return rowNumber;
    }


    public void loadRow(Row row) {
        
    }


}
