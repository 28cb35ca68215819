// Stand-in for the OneSignal push SDK: the device is not registered until the SDK is
// started; then its subscription has a user id, a new UUID as the push server would give.
package com.onesignal;

import android.content.Context;

import java.util.UUID;

public class OneSignal {
    static String userId;

    public static class Builder {
        public void init() {
            if (userId == null) {
                userId = UUID.randomUUID().toString();
            }
        }
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return new OSPermissionSubscriptionState();
    }
}
