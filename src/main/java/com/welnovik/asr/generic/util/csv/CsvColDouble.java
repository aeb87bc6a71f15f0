/*
 * Column type that parses cell text with Double.parseDouble, logging text that does not parse and
 * returning null for that cell.
 */
package com.welnovik.asr.generic.util.csv;

import com.welnovik.asr.generic.util.csv.annotations.CsvColDefault;

public class CsvColDouble<R extends CsvRow> extends CsvColBase<R, Double> {

    @Override
    boolean validate() {
        return false;
    }

    @Override
    Double doGetDefault(CsvColDefault annotation) {
        return annotation._double();
    }

    @Override
    protected Double loadCellValue(Integer rowIndex, String string) {
        try {
            // parseDouble trims surrounding whitespace and accepts forms such as "1e3" (1000.0)
            // and "NaN".
            return Double.parseDouble(string);
        }catch( NumberFormatException e) {
            logInvalid(rowIndex, string);
        }
        return null;
    }

}
