/*
 * Holds a cumulative plan total, a finish total and a completion percent as three strings with
 * direct accessors and no arithmetic; the percent is not derived from the two totals here.
 */
package com.lordetor.buildcorp.model.valueplan;

/**
 * 价值执行台账完成百分比
 */
public class ValuePlanPreDto {
    private String PreTotalPlanAmount; // 合计计划产值
    private String PreTotalFinishAmount; // 合计完成产值
    private String FinishPercent; // 完成百分比

    public String getPreTotalPlanAmount() {
        return PreTotalPlanAmount;
    }

    /**
     * Amounts are stored as text, so callers must do any summing or formatting before setting
     * them.
     */
    public void setPreTotalPlanAmount(String preTotalPlanAmount) {
        PreTotalPlanAmount = preTotalPlanAmount;
    }

    public String getPreTotalFinishAmount() {
        return PreTotalFinishAmount;
    }

    public void setPreTotalFinishAmount(String preTotalFinishAmount) {
        PreTotalFinishAmount = preTotalFinishAmount;
    }

    public String getFinishPercent() {
        return FinishPercent;
    }

    public void setFinishPercent(String finishPercent) {
        FinishPercent = finishPercent;
    }
}
