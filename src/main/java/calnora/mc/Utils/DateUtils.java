/*
 * Builds current-time strings in fixed layouts and formats or parses dates with a fresh
 * SimpleDateFormat per call. formatDate(Date, String) does all formatting: it swaps '-' for '/' in
 * the pattern and swaps '/' back to '-' in the output. parseDate applies the same swap to both
 * pattern and input.
 */
package calnora.mc.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/*日期操作*/
public class DateUtils {
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentTimeWithOffset() {
        Date date = new Date();
        // The "-08:00" is literal pattern text, not the device zone, so every result ends in
        // -08:00.
        String time = formatDate(date, "yyyy-MM-dd") + "T" + formatDate(date, "HH:mm:ss-08:00");
        return time;
    }

    public static String getCurrentTimeMillis() {
        Date date = new Date();
        String format = "yyyy/MM/dd HH:mm:ss.SSS";
        return formatDate(date, format);
    }

    public static String getCurrentTimeUtc() {
        long now = System.currentTimeMillis();
        // Shifting by the default zone's offset, then formatting in that same zone, gives the UTC
        // wall clock behind the literal Z.
        Date date = new Date(now - TimeZone.getDefault().getOffset(now));
        String time = formatDate(date, "yyyy-MM-dd") + "T" + formatDate(date, "HH:mm:ss") + "Z";
        return time;
    }

    public static String getCurrentTimeLocal() {
        Date date = new Date();
        String time = formatDate(date, "yyyy-MM-dd") + "T" + formatDate(date, "HH:mm:ss");
        return time;
    }

    public static String getCurrentCallTime() {
        Date date = new Date();
        String time = formatDate(date, "HH:mm    yyyy/MM/dd");
        return time;
    }

    public static String getCurrentTime(String format) {
        Date date = new Date();
        return formatDate(date, format);
    }

    public static String formatDate(Date date) {
        return formatDate(date, DEFAULT_FORMAT);
    }

    public static Date parseDate(String strdate) {
        return parseDate(strdate, DEFAULT_FORMAT);
    }

    public static Date parseDate(String strdate, String type) {
        Date date = null;
        try {
            // Pattern and input are rewritten together only when the input has a '-'. A null
            // strdate throws NullPointerException here, while a ParseException is printed and null
            // is returned.
            if (strdate.indexOf("-") >= 0) {
                type = type.replaceAll("-", "/");
                strdate = strdate.replaceAll("-", "/");
            }
            SimpleDateFormat sdf = new SimpleDateFormat(type);
            date = sdf.parse(strdate);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return date;
    }

    public static String formatDate(Date date, String type) {
        String oldType = type;
        if (oldType.indexOf("-") >= 0) {
            type = type.replaceAll("-", "/");
        }
        SimpleDateFormat sdf = new SimpleDateFormat(type);
        String s = sdf.format(date);
        // Every '/' in the output turns into '-', even one from a literal '/' in a pattern that
        // also held '-'.
        if (!oldType.equals(type)) {
            s = s.replaceAll("/", "-");
        }
        return s;
    }

    public static String format(int x) {// 十以内加前缀0
        String s = "" + x;
        if (s.length() == 1)
            s = "0" + x;
        return s;
    }

}
