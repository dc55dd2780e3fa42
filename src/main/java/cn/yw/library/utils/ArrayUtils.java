/*
 * Emptiness checks for any Collection in which null counts as empty.
 */
package cn.yw.library.utils;

import java.util.Collection;

/**
 * 描述：集合判空
 */
public class ArrayUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.size() == 0;
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }
}
