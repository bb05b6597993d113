package com.solmera.sdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GundamTimeUtils {
    /**
     * The current local time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
