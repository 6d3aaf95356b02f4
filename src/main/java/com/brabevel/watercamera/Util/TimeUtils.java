package com.brabevel.watercamera.Util;

import android.content.Context;

import com.brabevel.watercamera.WaterCameraSDK.WaterSDK;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts for the watermarks, and ids for file names.
 */
public class TimeUtils {
    /**
     * The four watermark formats, in the order getTimeformatone() ... getTimeformatfour().
     */
    private static final String[] FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 HH:mm",
            "yyyy/MM/dd HH:mm", "HH:mm MM.dd.yyyy"};
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static long sLastId;

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String getTimeformatone() {
        return format(FORMATS[0], System.currentTimeMillis());
    }

    public static String getTimeformattwo() {
        return format(FORMATS[1], System.currentTimeMillis());
    }

    public static String getTimeformatthree() {
        return format(FORMATS[2], System.currentTimeMillis());
    }

    public static String getTimeformatfour() {
        return format(FORMATS[3], System.currentTimeMillis());
    }

    /**
     * Writes the time in the same one of the four formats as the sample text (a stored "format"
     * value); a sample in none of them gives the second format, the default.
     */
    public static String formatLike(String sample, long time) {
        for (String pattern : FORMATS) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            sdf.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            if (sample != null && sdf.parse(sample, position) != null && position.getIndex() == sample.length()) {
                return sdf.format(new Date(time));
            }
        }
        return format(FORMATS[1], time);
    }

    /**
     * The time of day, on a 12 or 24 hour clock and with or without milliseconds, as WaterSDK
     * says.
     */
    public static String getFormattedTime(Context context) {
        boolean is12Hour = WaterSDK.getIs12Hour(context);
        String pattern = is12Hour ? "hh:mm:ss" : "HH:mm:ss";
        if (WaterSDK.getShowMillisecond(context)) {
            pattern += ".SSS";
        }
        if (is12Hour) {
            pattern += " a";
        }
        return format(pattern, System.currentTimeMillis());
    }

    public static String getWaterDate() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    public static String getWeek() {
        return WEEKS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * An id from the current time, to the millisecond; a call in the same millisecond as the one
     * before takes the next one.
     */
    public static synchronized String createID() {
        long time = Math.max(System.currentTimeMillis(), sLastId + 1);
        sLastId = time;
        return format("yyyyMMddHHmmssSSS", time);
    }
}
