/*
 * Wraps a list of LYFamily entries under the property name familyNoticeVOList.
 */
package com.pelmenia.edu.model;

import java.util.List;

public class LYFamilyModel {
    private List<LYFamily> familyNoticeVOList;

    public List<LYFamily> getFamilyNoticeVOList() { return familyNoticeVOList; }
    public void setFamilyNoticeVOList(List<LYFamily> familyNoticeVOList) { this.familyNoticeVOList = familyNoticeVOList; }
}
