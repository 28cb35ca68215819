/*
 * Tests the device-information helpers that native game code calls through AndroidCrossPromotion
 * and AndroidDeviceInfoBridge, running on Robolectric instead of a device. start() builds
 * S7Activity and keeps shadows of its telephony and connectivity services. Each test then sets
 * fake values on those shadows, on Build, on the locale or on the content resolver, and checks
 * what the static helpers return. The helpers get no activity or context argument, so these tests
 * depend on them reaching what start() set up. Answers that go to native code are read from
 * ShadowJavaNativeHelper.calls, which start() empties.
 */
package com.s7.s7;

import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.s7.support.AndroidCrossPromotion;
import com.s7.support.AndroidDeviceInfoBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private Activity activity;
    /**
     * Shadow of the activity's TelephonyManager; its setters decide what device id, IMEI, country
     * and permission state the helpers see.
     */
    private ShadowTelephonyManager telephony;
    private ShadowConnectivityManager connectivity;

    @Before
    public void start() {
        // setup() drives the activity through create, start and resume, so any helper wiring done
        // in those callbacks is in place before a test runs.
        activity = Robolectric.buildActivity(S7Activity.class).setup().get();
        telephony = shadowOf(activity.getSystemService(TelephonyManager.class));
        connectivity = shadowOf(activity.getSystemService(ConnectivityManager.class));
        // calls is a static list that lives across tests, so it is emptied here; otherwise one
        // test's native answers would show up in the next test's assertions.
        ShadowJavaNativeHelper.calls.clear();
    }

    @Test
    public void crossPromotionDescribesTheDevice() {
        // The phone-state permission is granted first so that the helper may read the telephony
        // device id rather than falling back.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        telephony.setDeviceId("355000111");
        telephony.setNetworkCountryIso("vn");
        ShadowBuild.setModel("Pixel 7");

        // Expected form is "Android-" followed by the telephony device id, for example
        // "Android-355000111".
        assertEquals("Android-355000111", AndroidCrossPromotion.getDeviceIDJNI());
        assertEquals("Pixel 7", AndroidCrossPromotion.getDeviceNameJNI());
        assertEquals("Android-" + Build.VERSION.RELEASE, AndroidCrossPromotion.getOSJNI());
        assertEquals("vn", AndroidCrossPromotion.getCountryJNI());
        assertEquals("Android", AndroidCrossPromotion.getPlatformJNI());
    }

    @Test
    public void deviceIdIsTheImeiOnlyWithPhonePermission() {
        telephony.setImei("867530900");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

        // With the permission granted, the IMEI is expected: "android_" + "867530900".
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("android_867530900", AndroidDeviceInfoBridge.getDeviceId());
        // The app still holds the permission, but the telephony shadow now refuses phone-state
        // reads, so the helper is expected to fall back to ANDROID_ID, giving "android_a1b2c3".
        telephony.setReadPhoneStatePermission(false);
        assertEquals("android_a1b2c3", AndroidDeviceInfoBridge.getDeviceId());
        assertEquals("Android-a1b2c3", AndroidCrossPromotion.getDeviceIDJNI());
        // The fallback is expected to hold as well when the app itself loses the permission, not
        // only when telephony refuses the read.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("android_a1b2c3", AndroidDeviceInfoBridge.getDeviceId());
    }

    @Test
    public void deviceNameNamesTheManufacturerOnce() {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("samsung SM-G991");
        assertEquals("Device: Samsung SM-G991 - Android: " + Build.VERSION.RELEASE, AndroidDeviceInfoBridge.getDeviceName());
        ShadowBuild.setManufacturer("google");
        assertEquals("Device: Google samsung SM-G991 - Android: " + Build.VERSION.RELEASE, AndroidDeviceInfoBridge.getDeviceName());
    }

    /**
     * Registers one NetworkInfo for the given type, always marked available, whose state is
     * CONNECTED or DISCONNECTED as asked.
     */
    private void network(int type, boolean connected) {
        connectivity.setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void networkStateFollowsEachNetwork() {
        // Wi-Fi connected and mobile registered but disconnected: isWifi is expected true and is3G
        // false, so each helper reads only its own network type.
        network(ConnectivityManager.TYPE_WIFI, true);
        network(ConnectivityManager.TYPE_MOBILE, false);
        assertTrue(AndroidDeviceInfoBridge.isWifi());
        assertFalse(AndroidDeviceInfoBridge.is3G());

        // Removing the Wi-Fi entry altogether must count as not connected rather than fail.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        network(ConnectivityManager.TYPE_MOBILE, true);
        assertFalse(AndroidDeviceInfoBridge.isWifi());
        assertTrue(AndroidDeviceInfoBridge.is3G());
    }

    @Test
    public void countryLanguageAndRegionComeFromSimAndLocale() {
        // The country comes from the SIM's ISO code in upper case ("vn" gives "VN"). Language and
        // region come from the default locale. For Germany, the language name is expected in that
        // language ("Deutsch"), not in English.
        telephony.setSimCountryIso("vn");
        Locale.setDefault(Locale.GERMANY);

        assertEquals("VN", AndroidDeviceInfoBridge.getCurrentCountryCodeJNI());
        assertEquals("Deutsch", AndroidDeviceInfoBridge.getDeviceLanguageJNI());
        assertEquals("DE", AndroidDeviceInfoBridge.getDeviceRegionJNI());
    }

    @Test
    public void copiesTextAndKeepsTheScreenOn() {
        // The text must come back as the first item of the clipboard's primary clip.
        AndroidDeviceInfoBridge.copyToClipboard("room 42");
        assertEquals("room 42", activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        AndroidDeviceInfoBridge.keep_screen_on(true);
        // Masking with FLAG_KEEP_SCREEN_ON isolates that one bit of the window flags, so other
        // flags do not affect the check.
        assertEquals(FLAG_KEEP_SCREEN_ON, activity.getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON);
        AndroidDeviceInfoBridge.keep_screen_on(false);
        assertEquals(0, activity.getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void pickedImageIsSavedThenCancelAnswersError() throws Exception {
        // Arbitrary bytes served for a content URI; the check is only that the saved file matches
        // them byte for byte.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        File saved = new File(activity.getCacheDir(), "avatar.png");
        ShadowActivity shadowActivity = shadowOf(activity);

        AndroidDeviceInfoBridge.pickImage(saved.getPath(), 31);
        Intent picker = shadowActivity.getNextStartedActivityForResult().intent;
        assertEquals("image/*", picker.getType());
        shadowActivity.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(image, Files.readAllBytes(saved.toPath()));

        AndroidDeviceInfoBridge.pickImage(saved.getPath(), 32);
        // A cancelled pick with no data intent is expected to answer the callback with result
        // "error" and save nothing new.
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        assertEquals(List.of(new ShadowJavaNativeHelper.Call(31, Map.of("result", "success")),
                new ShadowJavaNativeHelper.Call(32, Map.of("result", "error"))), ShadowJavaNativeHelper.calls);
    }
}
