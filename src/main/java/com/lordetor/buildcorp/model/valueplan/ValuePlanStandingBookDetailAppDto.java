/*
 * Groups one quarter's figures: a quarter label, plan and finish values as doubles each with a
 * text form, a percent, the list of monthly entries, and two month-shaped entries for the quarter
 * sum and a running add-up. Quarter-level values are set separately from the month list, so
 * nothing here keeps them equal to the sum of the months.
 */
package com.lordetor.buildcorp.model.valueplan;

import java.util.List;

public class ValuePlanStandingBookDetailAppDto {
    /**
     * Quarter is a free-form string label, not a number.
     */
    private String Quarter;
    private double PlanValue;
    private String PlanValueStr;
    private double FinishValue;
    private String FinishValueStr;
    private String FinishPercent;
    /**
     * The month list is stored by reference and stays null until set; its size is not checked.
     */
    private List<ValuePlanMataData> Month;
    /**
     * QuarterSum and AddUp reuse the monthly entry type; this class never fills in their Month
     * field.
     */
    private ValuePlanMataData QuarterSum;
    private ValuePlanMataData AddUp;

    public String getQuarter() {
        return Quarter;
    }

    public void setQuarter(String quarter) {
        Quarter = quarter;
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

    public List<ValuePlanMataData> getMonth() {
        return Month;
    }

    public void setMonth(List<ValuePlanMataData> month) {
        Month = month;
    }

    public ValuePlanMataData getQuarterSum() {
        return QuarterSum;
    }

    public void setQuarterSum(ValuePlanMataData quarterSum) {
        QuarterSum = quarterSum;
    }

    public ValuePlanMataData getAddUp() {
        return AddUp;
    }

    public void setAddUp(ValuePlanMataData addUp) {
        AddUp = addUp;
    }
}
