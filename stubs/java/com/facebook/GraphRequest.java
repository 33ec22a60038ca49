/*
 * Stand-in for the Facebook SDK's GraphRequest. The Graph API is not reached: a request completes
 * with an error response.
 */
package com.facebook;

import android.os.Bundle;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final Callback callback;

    private GraphRequest(Callback callback) {
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(callback);
    }

    public void setParameters(Bundle parameters) {
    }

    public GraphResponse executeAndWait() {
        GraphResponse response = new GraphResponse(null, new FacebookRequestError("The Facebook Graph API is not available in this build"));
        if (callback != null) {
            callback.onCompleted(response);
        }
        return response;
    }
}
