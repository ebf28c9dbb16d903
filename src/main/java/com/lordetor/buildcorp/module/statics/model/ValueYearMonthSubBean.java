/*
 * Holds one row of monthly figures keyed by PrjName, PrjId and SysPrjId. MonthPlan,
 * MonthCompleted, CompletedPercent, NodesCount and OutTimeCount are all strings passed through the
 * accessors unchanged.
 */
package com.lordetor.buildcorp.module.statics.model;

public class ValueYearMonthSubBean {
    /**
     * Package-private fields can be set directly by same-package code, so a value may change
     * without its setter being called.
     */
    String PrjName;
    String PrjId;
    String MonthPlan;
    String MonthCompleted;
    String CompletedPercent;
    String SysPrjId;
    /**
     * NodesCount and OutTimeCount are separate strings, and nothing keeps OutTimeCount at or below
     * NodesCount. Computing a share, such as "3" of "12" as 25%, requires parsing both.
     */
    String NodesCount;
    String OutTimeCount;

    public String getPrjName() {
        return PrjName;
    }

    public void setPrjName(String prjName) {
        PrjName = prjName;
    }

    public String getPrjId() {
        return PrjId;
    }

    public void setPrjId(String prjId) {
        PrjId = prjId;
    }

    public String getMonthPlan() {
        return MonthPlan;
    }

    public void setMonthPlan(String monthPlan) {
        MonthPlan = monthPlan;
    }

    public String getMonthCompleted() {
        return MonthCompleted;
    }

    public void setMonthCompleted(String monthCompleted) {
        MonthCompleted = monthCompleted;
    }

    public String getCompletedPercent() {
        return CompletedPercent;
    }

    public void setCompletedPercent(String completedPercent) {
        CompletedPercent = completedPercent;
    }

    public String getSysPrjId() {
        return SysPrjId;
    }

    public void setSysPrjId(String sysPrjId) {
        SysPrjId = sysPrjId;
    }

    public String getNodesCount() {
        return NodesCount;
    }

    public void setNodesCount(String nodesCount) {
        NodesCount = nodesCount;
    }

    public String getOutTimeCount() {
        return OutTimeCount;
    }

    public void setOutTimeCount(String outTimeCount) {
        OutTimeCount = outTimeCount;
    }
}
