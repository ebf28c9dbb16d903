/*
 * Groups ValueYearMonthSubBean rows under a Year and Month string plus an int MonthOrder. Sorting
 * by MonthOrder avoids string order, where "10" comes before "2".
 */
package com.lordetor.buildcorp.module.statics.model;

import java.util.List;

public class ValueYearMonthBean {
    /**
     * These fields are package-private, so classes in this package can read or write them
     * directly, skipping the accessors.
     */
    String Year;
    String Month;
    int MonthOrder;
    List<ValueYearMonthSubBean> Data;

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public int getMonthOrder() {
        return MonthOrder;
    }

    public void setMonthOrder(int monthOrder) {
        MonthOrder = monthOrder;
    }

    public List<ValueYearMonthSubBean> getData() {
        return Data;
    }

    public void setData(List<ValueYearMonthSubBean> data) {
        Data = data;
    }
}
