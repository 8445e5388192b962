/*
 * Holds one notice: its headline text and its in-app address. MultipleItem's type-3 section
 * carries a list.
 */
package com.pelmenia.edu.model;

public class LYNotice {
    private String newsTitle;
    private String appUrl;

    public String getNewsTitle() { return newsTitle; }
    public void setNewsTitle(String newsTitle) { this.newsTitle = newsTitle; }
    public String getAppUrl() { return appUrl; }
    public void setAppUrl(String appUrl) { this.appUrl = appUrl; }
}
