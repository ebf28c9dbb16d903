/*
 * Carries one row of plan and completion figures, every one kept as a String: daily, monthly and
 * since-start amounts, several percentages, point counts, a unit and dates. Each setter stores its
 * argument and each getter returns the field unchanged, so nothing is parsed, formatted or
 * defaulted here.
 */
package com.lordetor.buildcorp.module.statics.model;

public class DataSubBean {
    /**
     * Every field starts null and stays null until its setter runs. Getters do not substitute an
     * empty string, so callers that parse or display a value must check for null first.
     */
    private String Name;
    private String Time;
    private String PlanStartDate;
    private String Unit;

    private String DesignNumber;

    /**
     * Plan and completion amounts are strings, not numbers. Comparing DayComplete with DayPlan
     * needs parsing by the caller, and a non-numeric value makes Double.parseDouble throw
     * NumberFormatException.
     */
    private String DayPlan;

    private String DayComplete;

    private String MonthPlan;

    private String MonthComplete;

    private String StartComplete;

    private String LeftCount;

    private String StandardCalNumber;

    /**
     * The percentage fields hold whatever text is supplied. Whether a value reads "85", "85%" or
     * "0.85" depends on what was set, not on this class.
     */
    private String ValueCompletePercent;

    private String UditCompletePercent;

    private String SubPercent;

    private String PlanCompletePercent;

    private String PointCompletePercent;

    /**
     * TotalPoint and DelayPoint are independent strings. Nothing here keeps DelayPoint at or below
     * TotalPoint or derives PointCompletePercent from them.
     */
    private String TotalPoint;

    private String DelayPoint;

    private String CompletePercent;

    /**
     * The setter parameters for Name, Time and CompletePercent share the field's spelling. The
     * this qualifier is what makes each assignment reach the field rather than the parameter.
     */
    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return Name;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public String getTime() {
        return Time;
    }

    public String getPlanStartDate() {
        return PlanStartDate;
    }

    /**
     * The other setters use a lowercase parameter, so the bare field name already refers to the
     * field.
     */
    public void setPlanStartDate(String planStartDate) {
        PlanStartDate = planStartDate;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getDesignNumber() {
        return DesignNumber;
    }

    public void setDesignNumber(String designNumber) {
        DesignNumber = designNumber;
    }

    public String getDayPlan() {
        return DayPlan;
    }

    public void setDayPlan(String dayPlan) {
        DayPlan = dayPlan;
    }

    public String getDayComplete() {
        return DayComplete;
    }

    public void setDayComplete(String dayComplete) {
        DayComplete = dayComplete;
    }

    public String getMonthPlan() {
        return MonthPlan;
    }

    public void setMonthPlan(String monthPlan) {
        MonthPlan = monthPlan;
    }

    public String getMonthComplete() {
        return MonthComplete;
    }

    public void setMonthComplete(String monthComplete) {
        MonthComplete = monthComplete;
    }

    public String getStartComplete() {
        return StartComplete;
    }

    public void setStartComplete(String startComplete) {
        StartComplete = startComplete;
    }

    public String getLeftCount() {
        return LeftCount;
    }

    public void setLeftCount(String leftCount) {
        LeftCount = leftCount;
    }

    public String getStandardCalNumber() {
        return StandardCalNumber;
    }

    public void setStandardCalNumber(String standardCalNumber) {
        StandardCalNumber = standardCalNumber;
    }

    public String getValueCompletePercent() {
        return ValueCompletePercent;
    }

    public void setValueCompletePercent(String valueCompletePercent) {
        ValueCompletePercent = valueCompletePercent;
    }

    public String getUditCompletePercent() {
        return UditCompletePercent;
    }

    public void setUditCompletePercent(String uditCompletePercent) {
        UditCompletePercent = uditCompletePercent;
    }

    public String getSubPercent() {
        return SubPercent;
    }

    public void setSubPercent(String subPercent) {
        SubPercent = subPercent;
    }

    public String getPlanCompletePercent() {
        return PlanCompletePercent;
    }

    public void setPlanCompletePercent(String planCompletePercent) {
        PlanCompletePercent = planCompletePercent;
    }

    public String getPointCompletePercent() {
        return PointCompletePercent;
    }

    public void setPointCompletePercent(String pointCompletePercent) {
        PointCompletePercent = pointCompletePercent;
    }

    public String getTotalPoint() {
        return TotalPoint;
    }

    public void setTotalPoint(String totalPoint) {
        TotalPoint = totalPoint;
    }

    public String getDelayPoint() {
        return DelayPoint;
    }

    public void setDelayPoint(String delayPoint) {
        DelayPoint = delayPoint;
    }

    public String getCompletePercent() {
        return CompletePercent;
    }

    public void setCompletePercent(String CompletePercent) {
        this.CompletePercent = CompletePercent;
    }
}
