/*
 * Column type that turns CSV cell text into BigInteger, reading a 0x prefix as hexadecimal and
 * anything else as decimal.
 */
package com.welnovik.asr.generic.util.csv;

import com.welnovik.asr.generic.util.csv.annotations.CsvColDefault;

import java.math.BigInteger;

public class CsvColBigInteger<R extends CsvRow> extends CsvColBase<R, BigInteger> {

    @Override
    boolean validate() {
        return false;
    }

    @Override
    BigInteger doGetDefault(CsvColDefault annotation) {
        // A non-empty _string default wins over _long, which allows values beyond the long range.
        if (!annotation._string().isEmpty()) {
            return new BigInteger(annotation._string());
        }
        return BigInteger.valueOf(annotation._long());
    }

    @Override
    protected BigInteger loadCellValue(Integer rowIndex, String string) {
        try {
            if (string.startsWith("0x")) {
                // For example "0x1F" becomes 31, while "-0x1F" goes to decimal parsing and is
                // logged as invalid.
                return new BigInteger(string.replaceAll("^0x", ""), 16);
            }
            return new BigInteger(string);
        }catch( NumberFormatException e) {
            logInvalid(rowIndex, string);
        }
        return null;
    }

}
