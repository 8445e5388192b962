/*
 * Holds app-wide static values that other classes read directly: the SharedPreferences name and
 * key strings, integer ids for profile menu entries, coupon status codes, shared Glide
 * RequestOptions with fallback drawables, and paging and timing values. Most are final constants.
 * width, height, the RequestOptions fields, pageSize, the two intervals and UpPayModel are plain
 * public statics that any code can reassign.
 */
package com.pelmenia.edu;

import android.text.format.DateUtils;

import com.bumptech.glide.request.RequestOptions;
import com.pelmenia.edu.ui.view.GlideCircleTransform;

public class Config {
    /**
     * Neither is final or set here, so both read 0 until some other code assigns them.
     */
    public static int width;
    public static int height;

    public static final String PREFERENCE_NAME = "BKCELL";
    public static final String PREFERENCE_SELLER = "seller";
    public static final String PREFERENCE_ADDRESS = "address";
    public static final String PREFERENCE_USERID = "userid";
    public static final String PREFERENCE_USER = "user";
    public static final String PREFERENCE_TIMESTAMP = "timestamp";

    public static final int ITEM_MY_PROFILES = 0;

    public static final int ITEM_MY_ORDERS = 1;/*我的订单*/
    public static final int ITEM_MY_CELLS = 2;/*我的卖出*/
    public static final int ITEM_MY_COUNSELOR= 3;
    public static final int ITEM_MY_RECOMMEND = 4;/*推荐码*/
    public static final int ITEM_MY_FEEDBACK = 5;
    public static final int ITEM_MY_SETTING = 6;/*设置*/
    public static final int ITEM_MY_POSTER = 7;

    public static final int ITEM_MY_HEALTH = 300;
    public static final int ITEM_MY_DOCTOR = 400;

    /**
     * This and ITEM_PROFILES_FEEDBACK both hold 1, so they can't be told apart by value or used as
     * two case labels in one switch.
     */
    public static final int ITEM_PROFILES_HEAD = 1;
    public static final int ITEM_PROFILES_FEEDBACK = 1;/*意见反馈*/


    /*推荐码优惠券状态*/
    public static final int COUPON_STATUS_INACTIVE = 1;/*未激活*/
    public static final int COUPON_STATUS_SHARED = 2;/*已分享*/
    public static final int COUPON_STATUS_UNUSE = 3;/*未使用*/

    /**
     * Each options object is built once, when Config is first initialised, and is shared by every
     * Glide load that applies it. Its error drawable replaces the image when a load fails.
     */
    public static RequestOptions GlideOptions = new RequestOptions()
            .error(R.drawable.head);
    public static RequestOptions options = new RequestOptions()
            .error(R.drawable.ic_white_error);

    public static RequestOptions nopicOptions = new RequestOptions()
            .error(R.drawable.ic_white_error);
    public static RequestOptions nosmailpicOptions = new RequestOptions()
            .error(R.drawable.ic_white_small_error);
    public static RequestOptions appOption = new RequestOptions()
            .error(R.drawable.more_more);  //图标显示
    /**
     * App.mContext is read only once, at class initialisation, and the circle transform is built
     * with whatever value it holds at that moment.
     */
    public static RequestOptions yspOptions = new RequestOptions()
            .error(R.drawable.head)
            .transform(new GlideCircleTransform(App.mContext, 4));
    /**
     * The splash drawable serves both as the placeholder and as the error image, so a failed load
     * looks the same as one still loading.
     */
    public static RequestOptions options_poster = new RequestOptions()
            .placeholder(R.drawable.ic_splash_start)
            .error(R.drawable.ic_splash_start);

    public static int pageSize = 20;
    public final static String REGION = "USERREG";

    /**
     * One day in milliseconds.
     */
    public static long interval = DateUtils.DAY_IN_MILLIS;
    public static long pay_result_refresh_delay = 5000;

    /**
     * This is a String rather than an int, so the leading zero is kept.
     */
    public static String UpPayModel = "01";
}
