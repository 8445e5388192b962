/*
 * Stores and reads single values in one private preferences file. The runtime type picks the typed
 * SharedPreferences call: put goes by the value's type and get by the default's type, so a key
 * must be read with a default of the type it was written as.
 */
package com.pelmenia.edu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelmenia.edu.Config;

/**
 * Reads and writes the app's preferences (Config.PREFERENCE_NAME). The default's type picks the
 * getter.
 */
public class SPUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(Config.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Anything that is not a Boolean, Integer or Long is stored as text, so a null value
            // becomes the string "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // Any other default must be a String or null, because it is cast here.
        return sp.getString(key, (String) defaultValue);
    }
}
