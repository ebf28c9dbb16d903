/*
 * Holds one month's figures: a month number, plan and finish values as doubles, each with a
 * separate text form, and a percent string.
 */
package com.lordetor.buildcorp.model.valueplan;

public class ValuePlanMataData {
    /**
     * Plain int with no range check; it reads 0 until set.
     */
    private int Month;
    /**
     * PlanValue and PlanValueStr are set independently, so updating the number does not refresh
     * its text; the same holds for FinishValue and FinishValueStr.
     */
    private double PlanValue;
    private String PlanValueStr;
    private double FinishValue;
    private String FinishValueStr;
    /**
     * Nothing here computes the percent from the two doubles; the caller supplies it.
     */
    private String FinishPercent;

    public int getMonth() {
        return Month;
    }

    public void setMonth(int month) {
        Month = month;
    }

    public double getPlanValue() {
        return PlanValue;
    }

    public void setPlanValue(double planValue) {
        PlanValue = planValue;
    }

    public String getPlanValueStr() {
        return PlanValueStr;
    }

    public void setPlanValueStr(String planValueStr) {
        PlanValueStr = planValueStr;
    }

    public double getFinishValue() {
        return FinishValue;
    }

    public void setFinishValue(double finishValue) {
        FinishValue = finishValue;
    }

    public String getFinishValueStr() {
        return FinishValueStr;
    }

    public void setFinishValueStr(String finishValueStr) {
        FinishValueStr = finishValueStr;
    }

    public String getFinishPercent() {
        return FinishPercent;
    }

    public void setFinishPercent(String finishPercent) {
        FinishPercent = finishPercent;
    }
}
