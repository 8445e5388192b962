/*
 * Static session fields shared by the screens: token feeds request headers and page cookies, and
 * user supplies the web user id.
 */
package com.pelmenia.edu.model;

import java.util.Date;

/**
 * Session state shared by the screens.
 */
public class Data {
    public static String token;
    public static String show;
    public static LYUser lyUser;
    public static User user;
    public static boolean needRefreshLogin;
    public static boolean isDot;
    public static Date startTime;
}
