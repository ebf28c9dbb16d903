package com.lordetor.common.utils;

import java.util.List;

/**
 * List helpers.
 */
public class CollectionsUtil {

    /**
     * Moves the element at from to the index to; the elements between shift by one and keep their
     * order.
     */
    public static <T> void move(List<T> list, int from, int to) {
        // to is an index in the list without the element. Example: [a,b,c] from 0 to 2 gives
        // [b,c,a].
        list.add(to, list.remove(from));
    }
}
