/*
 * Static helpers that read the device clock through Calendar and return parts of it as strings,
 * plus a converter from one SimpleDateFormat pattern to another. The month and day helpers
 * zero-pad to two digits, so callers can join them into fixed-width keys.
 */
package com.lorvora.dateutil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String currentDateTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return df.format(c.getTime());
    }

    /**
     * Parses source with sourcePattern, then formats the resulting Date with destinationPattern. A
     * parse error is only printed, and date stays null.
     */
    public static String convertDate(String source, String sourcePattern, String destinationPattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(sourcePattern);
        Date date = null;
        try {
            date = sdf.parse(source);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        sdf = new SimpleDateFormat(destinationPattern);
        return sdf.format(date);
    }

    public static String currentYear() {
        int currentY = Calendar.getInstance().get(Calendar.YEAR);
        return String.valueOf(currentY);
    }

    public static String currentMonth() {
        int currentM = Calendar.getInstance().get(Calendar.MONTH);
        // Calendar.MONTH counts from zero, so March gives 2, which becomes 3 here and is then
        // padded to "03".
        currentM += 1;
        return (currentM < 10) ? "0" + String.valueOf(currentM) : String.valueOf(currentM);
    }

    public static String currentDay() {
        int currentD = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Padded the same way as the month: day 7 becomes "07", and day 15 stays "15".
        return (currentD < 10) ? "0" + String.valueOf(currentD) : String.valueOf(currentD);
    }
}
