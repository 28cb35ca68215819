/*
 * Tests Facebook login and logout through AndroidFacebookHelper against the stub LoginManager.
 * loginJNI starts the login activity for a result. The test feeds that result back through
 * S7Activity, which hands it to the SDK's callback manager. The outcome reaches native code as one
 * map per callback id, recorded by ShadowJavaNativeHelper. Each test starts logged out because the
 * current token is static and would otherwise carry over from the previous test.
 */
package com.s7.s7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.login.LoginManager;
import com.s7.support.AndroidFacebookHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {
    private static final Map<String, String> ERROR = Map.of("result", "error");

    private ShadowActivity activity;

    @Before
    public void startLoggedOut() {
        activity = shadowOf(Robolectric.buildActivity(S7Activity.class).setup().get());
        // Logging out first clears any token a previous test left, and calls is emptied after it,
        // so anything logout sends to native code is dropped.
        AndroidFacebookHelper.logoutJNI();
        ShadowJavaNativeHelper.calls.clear();
    }

    /** Logs in through the login activity, whose result S7Activity forwards. */
    private void login(long callback, int resultCode, String id, String name) {
        AndroidFacebookHelper.loginJNI(callback);
        Intent login = activity.getNextStartedActivityForResult().intent;
        assertEquals(LoginManager.ACTION_LOGIN, login.getAction());
        activity.receiveResult(login, resultCode, new Intent().putExtra("user_id", id).putExtra("name", name));
        // The profile request answers through a post to the main looper, so the looper is run
        // until idle before any answer can be recorded.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowJavaNativeHelper.Call success(long callback, String name, String id) {
        // A success answer carries the name and id from the login result and an empty avatar.
        return new ShadowJavaNativeHelper.Call(callback, Map.of("result", "success", "name", name, "avatar", "", "id", id));
    }

    @Test
    public void loginAnswersTheProfileOnceThenReusesTheSession() {
        login(11, Activity.RESULT_OK, "1001", "Lan");
        // a late result finds no pending callback
        activity.receiveResult(new Intent(LoginManager.ACTION_LOGIN), Activity.RESULT_CANCELED, null);

        // With a valid current session, a second login is expected to start no login activity. It
        // still needs the looper run, because the profile is fetched again and answered to
        // callback 12.
        AndroidFacebookHelper.loginJNI(12);
        assertNull(activity.getNextStartedActivityForResult());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(success(11, "Lan", "1001"), success(12, "Lan", "1001")), ShadowJavaNativeHelper.calls);
    }

    @Test
    public void logoutMakesTheNextLoginAskAgain() {
        login(21, Activity.RESULT_OK, "1002", "Minh");
        AndroidFacebookHelper.logoutJNI();
        login(22, Activity.RESULT_OK, "1003", "Hoa");

        // Index 1 is the answer to the second login: after logout, the login activity runs again
        // and the new account ("Hoa", "1003") is reported.
        assertEquals(success(22, "Hoa", "1003"), ShadowJavaNativeHelper.calls.get(1));
    }

    @Test
    public void cancelFailureAndNamelessProfileAnswerError() {
        // Three failure paths, each expected to answer "error": a cancelled login, a result code
        // other than OK or CANCELED, and an OK login whose profile has no name. The stub's profile
        // request leaves a null name out of the JSON.
        login(31, Activity.RESULT_CANCELED, null, null);
        login(32, Activity.RESULT_FIRST_USER, null, null);
        login(33, Activity.RESULT_OK, "1004", null);

        assertEquals(List.of(new ShadowJavaNativeHelper.Call(31, ERROR), new ShadowJavaNativeHelper.Call(32, ERROR),
                new ShadowJavaNativeHelper.Call(33, ERROR)), ShadowJavaNativeHelper.calls);
    }
}
