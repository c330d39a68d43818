/*
 * Formats a Double with exactly two decimals, so 3.5 becomes "3.50".
 */
package com.lorvora.format;

import java.text.DecimalFormat;

public class MoneyFormatter {

    private static String label = "Methods";

    public static String format2(Double _price) {
        return new DecimalFormat("0.00").format(_price);
    }
}
