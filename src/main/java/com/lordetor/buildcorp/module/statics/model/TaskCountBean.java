/*
 * Carries a Code together with TemplateCount and PrjCount strings, which the accessors store and
 * return unchanged.
 */
package com.lordetor.buildcorp.module.statics.model;

public class TaskCountBean {
    private String Code;
    private String TemplateCount;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getTemplateCount() {
        return TemplateCount;
    }

    public void setTemplateCount(String templateCount) {
        TemplateCount = templateCount;
    }

    public String getPrjCount() {
        return PrjCount;
    }

    public void setPrjCount(String prjCount) {
        PrjCount = prjCount;
    }

    /**
     * PrjCount is declared after its accessors, but field order does not affect how they reach it.
     * It starts null like the others.
     */
    private String PrjCount;
}
