// Stand-in for the Facebook SDK: the access token of a signed-in account (its user id and
// name), valid for 60 days, and the token of the current session.
package com.facebook;

public class AccessToken {
    private static final long LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;
    private static AccessToken current;

    final String userId;
    final String name;
    private final long expires;

    public AccessToken(String userId, String name) {
        this.userId = userId;
        this.name = name;
        this.expires = System.currentTimeMillis() + LIFETIME_MILLIS;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }
}
