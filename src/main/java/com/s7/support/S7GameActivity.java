/*
 * Cocos2d-x activity subclass adding no behaviour of its own.
 */
package com.s7.support;

import org.cocos2dx.lib.Cocos2dxActivity;

public class S7GameActivity extends Cocos2dxActivity {
}
