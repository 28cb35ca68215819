// Stand-in for the Facebook SDK: a Graph API "me" request, answered on the main looper with
// the asked "fields" that the token's account has (id, name).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns nothing in this stub and reaches no server; the SDK's executeAsync sends the request
     * and returns the GraphRequestAsyncTask that runs it.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject object = new JSONObject();
            for (String field : parameters.getString("fields", "").split(",")) {
                try {
                    object.putOpt(field, "id".equals(field) ? token.userId : "name".equals(field) ? token.name : null);
                } catch (JSONException e) {
                    throw new FacebookException(e.getMessage());
                }
            }
            callback.onCompleted(object, new GraphResponse(object));
        });
    }
}
