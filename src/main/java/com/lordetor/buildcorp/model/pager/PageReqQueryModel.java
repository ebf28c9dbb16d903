/*
 * Holds a page number and a page size as ints; with no constructor or checks, an unset value reads
 * as 0 and negative values are kept as given.
 */
package com.lordetor.buildcorp.model.pager;

public class PageReqQueryModel {

    private int CurrentPage;
    private int PageSize;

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
}
