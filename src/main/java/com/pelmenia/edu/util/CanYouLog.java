/*
 * Sends error, info and debug messages through android.util.Log under the single tag "CanYou".
 */
package com.pelmenia.edu.util;

import android.util.Log;

public class CanYouLog {

    private static final String TAG = "CanYou";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
