package com.pelmenia.edu;

import android.app.Application;
import android.content.Context;

/**
 * The application. mContext is set before any screen opens; Config's Glide options read it.
 */
public class App extends Application {

    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }
}
