/*
 * Holds a single Name string, set and read through plain accessors.
 */
package com.lordetor.buildcorp.module.statics.model;

public class StaticModel {
    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
