/*
 * Drives S7Activity through create, start and resume, then runs the main looper so posted billing
 * and SDK answers complete. It checks that the package name, billing availability and push id
 * helpers were set up on the way, then takes the activity through pause, stop and destroy to
 * exercise teardown.
 */
package com.s7.s7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.s7.support.AndroidDeviceInfoBridge;
import com.s7.support.AndroidIAPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class S7ActivityTest {
    @Test
    public void startsEveryHelperThroughItsLifecycle() {
        ActivityController<S7Activity> controller = Robolectric.buildActivity(S7Activity.class).create().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("club.s7.android.apk", AndroidDeviceInfoBridge.getAppPackageNameJNI());
        // "available" is a private static field read by reflection; 1 is expected once billing
        // setup has answered OK.
        assertEquals(1, (int) ReflectionHelpers.getStaticField(AndroidIAPHelper.class, "available"));
        // The push id is expected to be non-empty once the push SDK has been started during the
        // activity's lifecycle.
        assertFalse(AndroidDeviceInfoBridge.getPushIDJNI().isEmpty());

        controller.pause().stop().destroy();
    }
}
