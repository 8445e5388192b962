/*
 * Holds one pending to-do record as read-write properties. App name, content, initiator, creation
 * time, department and mobile address are strings, and there are two long time values. LYUndoList
 * carries a page of these under records.
 */
package com.pelmenia.edu.model;

public class LYUndo {
    private String appName;
    private String content;
    private String beginUserName;
    private String createTime;
    private String deptName;
    private String mobileRefUrl;
    /**
     * Unlike the string createTime, the limit time and the end date are numbers, so showing either
     * of them needs a conversion that the string field does not.
     */
    private long flowLimitTime;
    private long flowEndDate;

    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getBeginUserName() { return beginUserName; }
    public void setBeginUserName(String beginUserName) { this.beginUserName = beginUserName; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getDeptName() { return deptName; }
    public void setDeptName(String deptName) { this.deptName = deptName; }
    public String getMobileRefUrl() { return mobileRefUrl; }
    public void setMobileRefUrl(String mobileRefUrl) { this.mobileRefUrl = mobileRefUrl; }
    public long getFlowLimitTime() { return flowLimitTime; }
    public void setFlowLimitTime(long flowLimitTime) { this.flowLimitTime = flowLimitTime; }
    public long getFlowEndDate() { return flowEndDate; }
    public void setFlowEndDate(long flowEndDate) { this.flowEndDate = flowEndDate; }
}
