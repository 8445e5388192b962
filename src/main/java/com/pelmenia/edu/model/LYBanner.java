/*
 * Holds one banner slide: picture address, release content text and in-app address. A type-1
 * MultipleItem carries a list of these.
 */
package com.pelmenia.edu.model;

public class LYBanner {
    private String picUrl;
    private String releaseContent;
    private String appUrl;

    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
    public String getReleaseContent() { return releaseContent; }
    public void setReleaseContent(String releaseContent) { this.releaseContent = releaseContent; }
    public String getAppUrl() { return appUrl; }
    public void setAppUrl(String appUrl) { this.appUrl = appUrl; }
}
