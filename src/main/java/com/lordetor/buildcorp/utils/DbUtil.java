/*
 * Save, update and delete on the application's database; each exception is printed and swallowed,
 * so callers get no sign that the call failed.
 */
package com.lordetor.buildcorp.utils;

import com.lordetor.buildcorp.JqtApplication;

public class DbUtil {

    public static void save(Object entity) {
        try {
            JqtApplication.getApplication().getDB().save(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(Object entity) {
        try {
            JqtApplication.getApplication().getDB().update(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void delete(Object entity) {
        try {
            JqtApplication.getApplication().getDB().delete(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
