// Stand-in for the OneSignal push SDK: the device's push subscription as it stands now.
package com.onesignal;

public class OSPermissionSubscriptionState {
    public OSSubscriptionState getSubscriptionStatus() {
        return new OSSubscriptionState(OneSignal.userId);
    }
}
