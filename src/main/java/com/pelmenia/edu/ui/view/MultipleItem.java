/*
 * Carries one Home section for a multi-type adapter. itemType picks the section, and the matching
 * constructor sets one list or the to-do page, leaving the rest null. spanSize defaults to 2; the
 * banner and family constructors keep that default, while the others take it as an argument.
 */
package com.pelmenia.edu.ui.view;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelmenia.edu.model.LYApp;
import com.pelmenia.edu.model.LYBanner;
import com.pelmenia.edu.model.LYFamily;
import com.pelmenia.edu.model.LYNotice;
import com.pelmenia.edu.model.LYUndoList;

import java.util.List;

/**
 * One Home section: 1 banner, 2 apps, 3 notices, 4 family notices, 5 to-do list. Every section
 * takes a whole row of the two-column grid.
 */
public class MultipleItem implements MultiItemEntity {

    private int itemType;
    private int spanSize = 2;
    private List<LYBanner> topList;
    private List<LYApp> appList;
    private List<LYNotice> lyNoticeList;
    private List<LYFamily> lyFamilyList;
    private LYUndoList undoLists;

    public MultipleItem(int itemType, List<LYBanner> topList) {
        this.itemType = itemType;
        this.topList = topList;
    }

    /**
     * The caller chooses the span; in the two-column grid, 2 fills a row and 1 takes half.
     */
    public MultipleItem(int itemType, List<LYApp> appList, int spanSize) {
        this.itemType = itemType;
        this.appList = appList;
        this.spanSize = spanSize;
    }

    public MultipleItem(int itemType, List<LYNotice> lyNoticeList, int spanSize, String title) {
        this.itemType = itemType;
        this.lyNoticeList = lyNoticeList;
        this.spanSize = spanSize;
    }

    public MultipleItem(int itemType, LYUndoList undoLists, int spanSize) {
        this.itemType = itemType;
        this.undoLists = undoLists;
        this.spanSize = spanSize;
    }

    /**
     * The boolean only separates this signature from the banner constructor's, since both would
     * otherwise take an int and a List, which erase to the same type.
     */
    public MultipleItem(int itemType, List<LYFamily> lyFamilyList, boolean family) {
        this.itemType = itemType;
        this.lyFamilyList = lyFamilyList;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public List<LYBanner> getTopList() {
        return topList;
    }

    public List<LYApp> getAppList() {
        return appList;
    }

    public List<LYNotice> getLyNoticeList() {
        return lyNoticeList;
    }

    public List<LYFamily> getLyFamilyList() {
        return lyFamilyList;
    }

    public LYUndoList getUndoLists() {
        return undoLists;
    }
}
