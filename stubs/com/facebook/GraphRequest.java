/**
 * Stand-in for the Facebook SDK's GraphRequest (no Facebook here): sends GET <base><path> with the
 * parameters and access_token to the server named by the system property "facebook.graph.url"
 * (unset -> the request fails). The callback runs on the main thread.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class GraphRequest {
    public static final String BASE_URL_PROPERTY = "facebook.graph.url";
    private static final String TAG = "GraphRequest";

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters,
                        HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "/me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public void executeAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GraphResponse response = new GraphResponse(fetch());
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCompleted(response);
                        }
                    });
                }
            }
        }).start();
    }

    private JSONObject fetch() {
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (base == null) {
            Log.w(TAG, BASE_URL_PROPERTY + " is not set");
            return null;
        }
        // A query already in the path is encoded again together with the parameters and the token.
        int q = graphPath.indexOf('?');
        // The path is appended to the base as given, with no Graph API version segment, unlike the
        // SDK, which puts its version in front of a path that lacks one.
        StringBuilder url = new StringBuilder(base).append(q < 0 ? graphPath : graphPath.substring(0, q));
        Map<String, String> query = new LinkedHashMap<>();
        if (q >= 0) {
            for (String pair : graphPath.substring(q + 1).split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                query.put(key, parameters.getString(key));
            }
        }
        if (accessToken != null) {
            query.put("access_token", accessToken.getToken());
        }
        try {
            char sep = '?';
            for (Map.Entry<String, String> e : query.entrySet()) {
                url.append(sep).append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                sep = '&';
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            conn.setRequestMethod(httpMethod.name());
            // A status of 400 or above makes getInputStream throw, so the error body is lost and
            // the response holds only null, where the SDK's response carries an error parsed from
            // that body.
            try (InputStream in = conn.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            Log.w(TAG, url + " failed: " + e);
            return null;
        }
    }
}
