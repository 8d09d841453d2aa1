/*
 * A lazily created single instance with two formatters that group thousands with commas, using US
 * symbols whatever the device locale.
 */
package com.talvirex.facepalette;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Utils {

    private static Utils instance;

    public static Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    public String getFormattedCurrency(int amount) {
        // 1234567 gives "1,234,567", and 0 gives "0" because of the final 0 in the pattern.
        return new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US)).format(amount);
    }

    public String getFormattedCurrency(double amount) {
        // Prints up to two decimals and drops trailing zeros: 1234.5 gives "1,234.5" and 12.0
        // gives "12". Extra digits are rounded half-even, the DecimalFormat default.
        return new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(amount);
    }
}
