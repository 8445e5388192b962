/*
 * Holds one family notice entry with a name, picture address and in-app address. MultipleItem's
 * type-4 section lists them.
 */
package com.pelmenia.edu.model;

public class LYFamily {
    private String name;
    private String picUrl;
    private String appUrl;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
    public String getAppUrl() { return appUrl; }
    public void setAppUrl(String appUrl) { this.appUrl = appUrl; }
}
