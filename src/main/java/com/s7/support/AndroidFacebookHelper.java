/*
 * Facebook login for native code: loginJNI stores a native callback ID and, unless a valid token
 * already exists, opens the login dialog, whose result reaches the callbacks init registered via
 * the forwarded onActivityResult. On success a Graph me request fetches id and name, and one map
 * callback reports success with those fields or error. The static _callback marks the pending
 * request, zero meaning none, and is reset after each report.
 */
package com.s7.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidFacebookHelper {
    static Activity context;
    static CallbackManager callbackManager;
    /**
     * Native callback ID of the pending login; 0 means none is waiting, so any later result is
     * dropped.
     */
    static long _callback = 0;


    public static void on_success(AccessToken accessToken) {
        if (_callback > 0) {
            // The request uses the current access token rather than the argument; the parameters
            // below limit fields to id and name.
            GraphRequest request = GraphRequest.newMeRequest(
                    AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            JSONObject json = response.getJSONObject();
                            try {
                                // A null body from a failed request reports error; getString
                                // throws JSONException when id or name is missing, and the catch
                                // reports error too.
                                if (json != null) {
                                    String name = json.getString("name");
                                    String id = json.getString("id");
                                    // The avatar is always sent as an empty string.
                                    String avatar = "";
                                    if (name != null && id != null) {
                                        JavaNativeHelper.voidMapCallback(_callback, new String[]{"result", "name", "avatar", "id"}, new String[]{"success", name, avatar, id});
                                    } else {
                                        JavaNativeHelper.voidMapCallback(_callback, new String[]{"result"}, new String[]{"error"});
                                    }
                                    _callback = 0;
                                } else {
                                    JavaNativeHelper.voidMapCallback(_callback, new String[]{"result"}, new String[]{"error"});
                                    _callback = 0;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                JavaNativeHelper.voidMapCallback(_callback, new String[]{"result"}, new String[]{"error"});
                                _callback = 0;
                            }
                        }
                    });

            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    public static void on_error() {
            if (_callback > 0) {
                JavaNativeHelper.voidMapCallback(_callback, new String[]{"result"}, new String[]{"error"});
                _callback = 0;
            }

    }

    public static void init(Activity contextObj) {
        context = contextObj;
        // Login results reach these callbacks only once onActivityResult below passes them to this
        // callback manager.
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        on_success(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        on_error();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        on_error();
                    }


                });
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void loginJNI(long callback) {
        _callback = callback;
        // Runs on the UI thread; an unexpired token skips the dialog and goes straight to the
        // profile request.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
                if (isLoggedIn) {
                    // Logged in, proceed!
                    on_success(accessToken);
                } else {
                    LoginManager.getInstance().logInWithReadPermissions(context,
                            Arrays.asList("public_profile"));
                }
            }
        });
    }

    /**
     * Ends the session without sending any native callback.
     */
    public static void logoutJNI() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().logOut();
            }
        });

    }
}
