package com.lordetor.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the lists show them. The server sends its empty date as 0001-01-01, which formats as
 * "0001/01/01".
 */
public class DateUtil {

    private static final String EMPTY = "0001/01/01";

    /**
     * @return true for null and for the server's empty date
     */
    public static boolean isEmpty(Date date) {
        // Compares the formatted day, so any time on that day counts as empty.
        return date == null || EMPTY.equals(format("yyyy/MM/dd", date));
    }

    /**
     * Timeline text: "HH:mm" today, "昨天 HH:mm" yesterday, "MM/dd HH:mm" earlier this year,
     * "yyyy/MM/dd" before that (so the empty date gives "0001/01/01"); "" for null.
     */
    public static String retriveTimelineFormat(Date date) {
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return format("yyyy/MM/dd", date);
        }
        // Same year only: Jan 1 after Dec 31 takes the year branch and shows the full date. A
        // future date gives a negative count and falls to "MM/dd HH:mm".
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return format("HH:mm", date);
        }
        if (days == 1) {
            return "昨天 " + format("HH:mm", date);
        }
        return format("MM/dd HH:mm", date);
    }

    private static String format(String pattern, Date date) {
        // A new format each call, as SimpleDateFormat isn't thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
