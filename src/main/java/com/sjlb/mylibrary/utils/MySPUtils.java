/*
 * Reads and writes strings in the private "config" preferences. A missing key reads as an empty
 * string, and apply writes to disk asynchronously.
 */
package com.sjlb.mylibrary.utils;

import android.content.Context;

public class MySPUtils {
    public static String get(Context context, String key) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
