/*
 * Device and platform services for native callers: IDs, device name, locale, network type and push
 * ID, plus clipboard copy, keep-screen-on and an image picker that copies the chosen image to a
 * file. Every method uses the activity stored by setup. Image picking is split in two: pickImage
 * records the target path and native callback and opens the chooser, and onActivityResult,
 * forwarded from the activity, copies the picked content and reports through JavaNativeHelper.
 */
package com.s7.support;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.onesignal.OneSignal;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class AndroidDeviceInfoBridge {
    static Activity _activity;
    /**
     * Marks the chooser's result so onActivityResult can skip results meant for other handlers.
     */
    static final int PICK_IMAGE_REQUEST = 7001;
    /**
     * Target file path and native callback ID of the pick in progress; a second pickImage before
     * the result arrives overwrites both.
     */
    static String _pickPath;
    static long _pickCallback;
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        if (requestCode != PICK_IMAGE_REQUEST) {
            return;
        }
        String result = "error";
        // A cancelled pick, missing intent data and a failed copy all leave result as error;
        // either way the callback below is sent once for this request.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = _activity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(_pickPath)) {
                byte[] buffer = new byte[8192];
                int count;
                // Copies in chunks of up to 8192 bytes until read returns -1 at end of stream; a
                // 20480-byte image might arrive as 8192, 8192 and 4096 bytes.
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                result = "success";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        JavaNativeHelper.voidMapCallback(_pickCallback, new String[]{"result"}, new String[]{result});
    }
    public static void setup(Activity activity) {
        _activity = activity;
    }

    public static void copyToClipboard(final String text) {
        try {
            // The clipboard write is posted to the UI thread, so it may happen after this method
            // returns.
            Runnable runnable = new Runnable() {
                public void run() {
                    // Gets a handle to the clipboard service.
                    ClipboardManager clipboard = (ClipboardManager) _activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Creates a new text clip to put on the clipboard
                    ClipData clip = ClipData.newPlainText("Copied Text", text);
                    // Set the clipboard's primary clip.
                    clipboard.setPrimaryClip(clip);
                }
            };
            _activity.runOnUiThread(runnable);
        } catch (Exception x) {

        }
    }

    public static void keep_screen_on(final boolean flag) {
        // Window flags are changed on the UI thread; true adds FLAG_KEEP_SCREEN_ON and false
        // clears it.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (flag) {
                    _activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    _activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId() {
        String androidId;
        // With READ_PHONE_STATE granted it tries the IMEI (getImei from API 26 on, getDeviceId
        // before); without it, or if the call still throws SecurityException, it uses the Android
        // settings ID. Both paths prefix android_, unlike the cross-promotion getter's Android-.
        int permissionCheck = ContextCompat.checkSelfPermission(_activity, Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            String prefix = "android_";
            TelephonyManager telephonyManager =
                    (TelephonyManager) _activity.getSystemService(Context.TELEPHONY_SERVICE);
            String tmDevice;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    tmDevice = telephonyManager.getImei();
                } else {
                    tmDevice = telephonyManager.getDeviceId();
                }
            } catch (SecurityException e) {
                tmDevice = Settings.Secure.getString(_activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            androidId = prefix + tmDevice;
        } else {
            String prefix = "android_";
            androidId = prefix + Settings.Secure.getString(_activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }

    private static String capitalize(String s) {
        // Null and empty both give an empty string; otherwise only the first character is
        // uppercased, so samsung becomes Samsung.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String version = Build.VERSION.RELEASE;
        // The check is case-sensitive and stops the manufacturer appearing twice: manufacturer
        // acme with model acme X1 gives Device: Acme X1 - Android: followed by the release string.
        if (model.startsWith(manufacturer)) {
            return "Device: " + capitalize(model) + " - Android: " + version;
        } else {
            return "Device: " + capitalize(manufacturer) + " " + model + " - Android: " + version;
        }
    }

    public static boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null NetworkInfo, meaning the device lacks that network type, and an unavailable
        // network both give false; a network still connecting gives true.
        NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (netInfo == null) {
            return false;
        }
        if(netInfo.isAvailable() == false)
        {
            return false;
        }
        return netInfo.isConnectedOrConnecting();
    }

    public static boolean is3G() {
        ConnectivityManager cm = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (netInfo == null) {
            return false;
        }
        if(netInfo.isAvailable() == false)
        {
            return false;
        }
        return netInfo.isConnectedOrConnecting();
    }

    public static String getAppPackageNameJNI() {
        PackageManager packageManager = _activity.getPackageManager();
        String packageName = "";
        try {
            // On NameNotFoundException the empty string is returned.
            PackageInfo packageInfo = packageManager.getPackageInfo(_activity.getPackageName(), 0);
            packageName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }

    public static String getCurrentCountryCodeJNI() {
        TelephonyManager tm = (TelephonyManager) _activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM's country code, uppercased, so us becomes US.
        return tm.getSimCountryIso().toUpperCase();
    }

    public static String getDeviceLanguageJNI() {
        // A language name such as English, not a code, shown in the default locale.
        return Locale.getDefault().getDisplayLanguage();
    }

    public static String getDeviceRegionJNI() {
        return Locale.getDefault().getCountry();
    }

    public static String getPushIDJNI() {
        String token = null;

        // Any exception from the push SDK and a missing user ID both give an empty string, so
        // callers never receive null.
        try {

            token = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
        } catch (Exception error) {
        }

        if (token == null) {
            token = "";
        }

        return token;
    }

    /**
     * Path and callback are stored before the chooser is posted, so they are in place when its
     * result reaches onActivityResult.
     */
    public static void pickImage(final String pathToSave, final long callbackID){
        _pickPath = pathToSave;
        _pickCallback = callbackID;
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                _activity.startActivityForResult(intent, PICK_IMAGE_REQUEST);
            }
        });
    }
}
