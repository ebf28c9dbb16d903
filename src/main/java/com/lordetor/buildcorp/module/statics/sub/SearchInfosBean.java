/*
 * Serializable holder pairing a template field id with its list of values.
 */
package com.lordetor.buildcorp.module.statics.sub;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchInfosBean implements Serializable{

    private String TemplateFieldId;

    private List<String> Values;

    public String getTemplateFieldId() {
        return TemplateFieldId == null ? "" : TemplateFieldId;
    }

    public void setTemplateFieldId(String templateFieldId) {
        TemplateFieldId = templateFieldId;
    }

    public List<String> getValues() {
        // Null fields read as an empty string or a new empty list; that list is not stored, so
        // adding to it leaves the bean unchanged.
        return Values == null ? new ArrayList<String>() : Values;
    }

    public void setValues(List<String> values) {
        Values = values;
    }
}
