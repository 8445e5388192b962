// Stand-in for the push service's set-up: that service can't be had here, so init only logs one line.
package com.pelmenia.edu.util;

import android.content.Context;
import android.util.Log;

public class PushKit {

    public static void init(Context context) {
        Log.i("PushKit", "push service not available here; init skipped");
    }
}
