/*
 * Holds one app entry: name, icon and mobile address as read-write properties, plus a number that
 * can be set but has no getter here.
 */
package com.pelmenia.edu.model;

public class LYApp {
    private String appName;
    private String icon;
    private String mobileUrl;
    private String no;

    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getMobileUrl() { return mobileUrl; }
    public void setMobileUrl(String mobileUrl) { this.mobileUrl = mobileUrl; }
    public void setNo(String no) { this.no = no; }
}
