package com.lordetor.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands data too large for an Intent to the next screen. An entry is handed over once:
 * getData removes it, so a later screen that gets its data through the Intent sees none here.
 */
public class DataHolder {

    private static final DataHolder INSTANCE = new DataHolder();

    /**
     * Entries live only in this process, so after the process is recreated getData returns null.
     */
    private final Map<String, Object> data = new HashMap<>();

    public static DataHolder getInstance() {
        return INSTANCE;
    }

    public void setData(String key, Object value) {
        data.put(key, value);
    }

    public Object getData(String key) {
        // null for a missing key or one already taken.
        return data.remove(key);
    }
}
