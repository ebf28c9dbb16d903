/*
 * Holds one row, keyed by PrjName and PrjId, of a month's plan and completed amounts plus a set of
 * percentages and rates, all stored as strings. Accessors pass values through untouched, so any
 * parsing, rounding or percent formatting falls to the caller.
 */
package com.lordetor.buildcorp.module.statics.model;

public class ProgressExamineSubBean {
    /**
     * Every field starts null and no getter substitutes a default. A missing value reaches callers
     * as null rather than "" or "0".
     */
    private String PrjName;
    private String PrjId;
    private String MonthPlan;
    private String MonthCompleted;
    /**
     * The percentage and rate fields hold text as supplied, and nothing here derives one from
     * another. For example, a MonthCompleted of "50" against a MonthPlan of "200" does not set any
     * percent field to 25.
     */
    private String OutputValueCompletedPercent;
    private String NodeCompletedPercent;
    private String PlanCompletedPercent;
    /**
     * StandardCalculationRate, DiscountRate, CorrectionCompletedRate and Rate are independent of
     * one another; no formula links them in this class.
     */
    private String StandardCalculationRate;
    private String DiscountRate;
    private String CorrectionCompletedRate;
    private String Rate;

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

    public String getOutputValueCompletedPercent() {
        return OutputValueCompletedPercent;
    }

    public void setOutputValueCompletedPercent(String outputValueCompletedPercent) {
        OutputValueCompletedPercent = outputValueCompletedPercent;
    }

    public String getNodeCompletedPercent() {
        return NodeCompletedPercent;
    }

    public void setNodeCompletedPercent(String nodeCompletedPercent) {
        NodeCompletedPercent = nodeCompletedPercent;
    }

    public String getPlanCompletedPercent() {
        return PlanCompletedPercent;
    }

    public void setPlanCompletedPercent(String planCompletedPercent) {
        PlanCompletedPercent = planCompletedPercent;
    }

    public String getStandardCalculationRate() {
        return StandardCalculationRate;
    }

    public void setStandardCalculationRate(String standardCalculationRate) {
        StandardCalculationRate = standardCalculationRate;
    }

    public String getDiscountRate() {
        return DiscountRate;
    }

    public void setDiscountRate(String discountRate) {
        DiscountRate = discountRate;
    }

    public String getCorrectionCompletedRate() {
        return CorrectionCompletedRate;
    }

    public void setCorrectionCompletedRate(String correctionCompletedRate) {
        CorrectionCompletedRate = correctionCompletedRate;
    }

    public String getRate() {
        return Rate;
    }

    public void setRate(String rate) {
        Rate = rate;
    }
}
