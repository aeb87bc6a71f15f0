/*
 * Column type that parses cell text as Long. It picks the radix from the column's CsvNumberFormat
 * or from a 0x or 0b prefix, and logs text that does not parse, returning null.
 */
package com.welnovik.asr.generic.util.csv;

import com.welnovik.asr.generic.util.csv.annotations.CsvColDefault;
import com.welnovik.asr.generic.util.csv.annotations.CsvNumberFormat;

public class CsvColLong<R extends CsvRow> extends CsvColBase<R, Long> {

    @Override
    boolean validate() {
        return false;
    }

    @Override
    Long doGetDefault(CsvColDefault annotation) {
        return annotation._long();
    }

    @Override
    protected Long loadCellValue(Integer rowIndex, String string) {
        try {
            if (getNumberFormat() == CsvNumberFormat.NumberFormat.hex || string.startsWith("0x")) {
                return Long.parseLong(string.replaceAll("^0x", ""), 16);
            }
            // A 0b prefix counts only when the format is not hex, so "0b101" in such a column
            // gives 5.
            if (getNumberFormat() == CsvNumberFormat.NumberFormat.bin || string.startsWith("0b")) {
                return Long.parseLong(string.replaceAll("^0b", ""), 2);
            }
            // Otherwise the text is decimal, and "9223372036854775808" overflows long and is
            // logged.
            return Long.parseLong(string);
        }catch( NumberFormatException e) {
            logInvalid(rowIndex, string);
        }
        return null;
    }

}
