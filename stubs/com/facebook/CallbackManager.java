// Stand-in for the Facebook SDK: hands the results of activities to the SDK's login.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    public interface ResultHandler {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private ResultHandler handler;

    public void registerHandler(ResultHandler handler) {
        this.handler = handler;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return handler != null && handler.onActivityResult(requestCode, resultCode, data);
    }
}
