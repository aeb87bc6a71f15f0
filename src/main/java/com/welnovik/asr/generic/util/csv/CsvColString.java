/*
 * Column type whose cells keep their raw text and whose default is the annotation's _string value.
 */
package com.welnovik.asr.generic.util.csv;

import com.welnovik.asr.generic.util.csv.annotations.CsvColDefault;

public class CsvColString<R extends CsvRow> extends CsvColBase<R, String> {

    @Override
    boolean validate() {
        return false;
    }

    @Override
    String doGetDefault(CsvColDefault annotation) {
        return annotation._string();
    }

    @Override
    protected String loadCellValue(Integer rowIndex, String string) {
        // There is no parsing here, so this method never calls logInvalid.
        return string;
    }

}
