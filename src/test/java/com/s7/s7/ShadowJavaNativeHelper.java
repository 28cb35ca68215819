/*
 * Robolectric shadow that replaces JavaNativeHelper.voidMapCallback: instead of calling into
 * native code, it pairs the keys with the values and appends one Call to a static list. Tests
 * compare that list against expected calls and empty it before each test.
 */
package com.s7.s7;

import com.s7.support.JavaNativeHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stands in for the game's C++ side of JavaNativeHelper: records each map callback. */
@Implements(JavaNativeHelper.class)
public class ShadowJavaNativeHelper {
    /**
     * As a record, Call compares by callback id and map contents, so tests can assert with List.of
     * and Map.of regardless of map order.
     */
    public record Call(long callback, Map<String, String> values) {}

    public static final List<Call> calls = new ArrayList<>();

    @Implementation
    protected static void voidMapCallback(long callback, String[] keys, String[] values) {
        Map<String, String> map = new LinkedHashMap<>();
        // Keys and values are parallel arrays indexed by keys; extra values are ignored, and a
        // values array shorter than keys throws. A repeated key keeps its last value.
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], values[i]);
        }
        calls.add(new Call(callback, map));
    }
}
