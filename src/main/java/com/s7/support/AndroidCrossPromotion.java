/*
 * Static getters for device ID, model, OS release, network country and platform name, for callers
 * using the JNI-suffixed names. Only getDeviceIDJNI and getCountryJNI read the activity stored by
 * setup, so setup must run before either is called.
 */
package com.s7.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class AndroidCrossPromotion {
    static Activity _activity;
    /**
     * Stores the activity used by the JNI getters.
     */
    public static void setup(Activity activity) {
        _activity = activity;
    }

    public static String getDeviceIDJNI() {
        String androidId;
        String prefix = "Android-";
        TelephonyManager telephonyManager =
                (TelephonyManager) _activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Reading the hardware ID needs the phone-state permission; when it is refused, the catch
        // falls back to the Android settings ID with the same Android- prefix.
        try {
            @SuppressLint({"MissingPermission", "HardwareIds"}) String tmDevice = telephonyManager.getDeviceId();
            androidId = prefix + tmDevice;
        } catch (SecurityException e) {
            androidId = prefix + Settings.Secure.getString(_activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }

    public static String getDeviceNameJNI() {
        return Build.MODEL;
    }

    public static String getOSJNI() {
        return "Android-" + Build.VERSION.RELEASE;
    }

    public static String getCountryJNI() {
        TelephonyManager manager = (TelephonyManager) _activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Unlike the bridge's SIM-based code, this reads the registered network's country and does
        // not change its case.
        return manager.getNetworkCountryIso();
    }

    public static String getPlatformJNI() {
        return "Android";
    }
}
