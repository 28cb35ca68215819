/*
 * Main game activity: on creation it hands itself to each support helper and then starts the
 * OneSignal SDK, and it forwards activity results, resume and pause to the helpers. The helpers
 * keep the activity in static fields, so this setup must run before native code calls their
 * getters.
 */
package com.s7.s7;

import android.content.Intent;
import android.os.Bundle;

import com.s7.support.AndroidCrossPromotion;
import com.s7.support.AndroidDeviceInfoBridge;
import com.s7.support.AndroidFacebookHelper;
import com.s7.support.AndroidIAPHelper;

import com.onesignal.OneSignal;

import org.cocos2dx.lib.Cocos2dxActivity;

public class S7Activity extends Cocos2dxActivity{
	/**
	 * Set in onCreate to the most recently created instance.
	 */
	static S7Activity _instance;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        _instance = this;

        AndroidDeviceInfoBridge.setup(this);
        AndroidCrossPromotion.setup(this);
        AndroidFacebookHelper.init(this);
        AndroidIAPHelper.init(this);
        OneSignal.startInit(this).init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // The bridge ignores every request code except its image-pick one; the Facebook callback
        // manager then gets the same result, and the base class is called last.
        AndroidDeviceInfoBridge.onActivityResult(requestCode, resultCode, data);
        AndroidFacebookHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume(){
        super.onResume();
        AndroidFacebookHelper.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
        AndroidFacebookHelper.onPause();
    }
}
