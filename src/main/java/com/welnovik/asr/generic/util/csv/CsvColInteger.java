/*
 * Column type that parses cell text as Integer. It picks the radix from the column's
 * CsvNumberFormat or from a 0x or 0b prefix, and logs text that does not parse, returning null.
 */
package com.welnovik.asr.generic.util.csv;

import com.welnovik.asr.generic.util.csv.annotations.CsvColDefault;
import com.welnovik.asr.generic.util.csv.annotations.CsvNumberFormat;

public class CsvColInteger<R extends CsvRow> extends CsvColBase<R, Integer> {

    @Override
    boolean validate() {
        return false;
    }

    @Override
    Integer doGetDefault(CsvColDefault annotation) {
        return annotation._int();
    }

    @Override
    protected Integer loadCellValue(Integer rowIndex, String string) {
        try {
            // Hex is tested first, so a hex-formatted column reads "0b10" as hexadecimal 0xB10 =
            // 2832, not as binary.
            if (getNumberFormat() == CsvNumberFormat.NumberFormat.hex || string.startsWith("0x")) {
                return Integer.parseInt(string.replaceAll("^0x", ""), 16);
            }
            if (getNumberFormat() == CsvNumberFormat.NumberFormat.bin || string.startsWith("0b")) {
                return Integer.parseInt(string.replaceAll("^0b", ""), 2);
            }
            // Values outside the int range, such as "2147483648", throw NumberFormatException and
            // are logged.
            return Integer.parseInt(string);
        }catch( NumberFormatException e) {
            logInvalid(rowIndex, string);
        }
        return null;
    }


}
