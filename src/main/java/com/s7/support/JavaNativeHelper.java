/*
 * Native entry points through which helpers return results to a callback ID.
 */
package com.s7.support;

public class JavaNativeHelper {
    public static native void voidCallback(long callback, String type);
    public static native void voidVectorCallback(long callback, String[] data);
    public static native void voidMapCallback(long callback, String[] keys, String[] values);
}
