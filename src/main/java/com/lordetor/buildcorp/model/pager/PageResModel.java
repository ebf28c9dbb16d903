/*
 * Wraps one page of results of any element type T, together with its page position and a record
 * count.
 */
package com.lordetor.buildcorp.model.pager;

import java.util.List;

public class PageResModel<T> {

    private int CurrentPage;
    private int PageSize;
    /**
     * Set independently of Rows, so nothing here keeps it equal to Rows.size().
     */
    private int Records;
    private List<T> Rows;

    public int getCurrentPage() {
        return CurrentPage;
    }

    public void setCurrentPage(int CurrentPage) {
        this.CurrentPage = CurrentPage;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public int getRecords() {
        return Records;
    }

    public void setRecords(int Records) {
        this.Records = Records;
    }

    public List<T> getRows() {
        return Rows;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getRows.
     */
    public void setRows(List<T> Rows) {
        this.Rows = Rows;
    }
}
