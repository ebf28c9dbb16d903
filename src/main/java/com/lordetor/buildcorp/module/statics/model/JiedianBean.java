/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.lordetor.buildcorp.module.statics.model;

public class JiedianBean {
}
