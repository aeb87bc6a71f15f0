/*
 * Column type that parses cell text as Boolean, accepting only "true" or "false" in any letter
 * case.
 */
package com.welnovik.asr.generic.util.csv;

import com.welnovik.asr.generic.util.csv.annotations.CsvColDefault;

public class CsvColBoolean<R extends CsvRow> extends CsvColBase<R, Boolean> {

    @Override
    boolean validate() {
        return false;
    }

    @Override
    Boolean doGetDefault(CsvColDefault annotation) {
        return annotation._boolean();
    }

    @Override
    protected Boolean loadCellValue(Integer rowIndex, String string) {
        // Boolean.parseBoolean maps any other text to false, so this check is needed; text such as
        // "yes" is logged and gives null.
        if (string.equalsIgnoreCase("true") || string.equalsIgnoreCase("false")) {
            return Boolean.parseBoolean(string);
        }
        logInvalid(rowIndex, string);
        return null;
    }

}
