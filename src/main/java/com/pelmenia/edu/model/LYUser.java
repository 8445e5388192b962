/*
 * Holds a token id string and a show flag. Data keeps one of these as lyUser for the session.
 */
package com.pelmenia.edu.model;

public class LYUser {
    private String tokenId;
    private boolean showFlag;

    public String getTokenId() { return tokenId; }
    public void setTokenId(String tokenId) { this.tokenId = tokenId; }
    public boolean isShowFlag() { return showFlag; }
    public void setShowFlag(boolean showFlag) { this.showFlag = showFlag; }
}
