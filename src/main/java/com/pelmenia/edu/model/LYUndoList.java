/*
 * Pairs an int total with a list of LYUndo records. MultipleItem's type-5 section holds one whole
 * instance.
 */
package com.pelmenia.edu.model;

import java.util.List;

public class LYUndoList {
    private int total;
    private List<LYUndo> records;

    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public List<LYUndo> getRecords() { return records; }
    public void setRecords(List<LYUndo> records) { this.records = records; }
}
