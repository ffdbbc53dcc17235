/** Stand-in for the Facebook SDK's GameRequestDialog (no Facebook here): answer to REQUEST_CODE: RESULT_OK -> onSuccess, else onCancel. */
package com.facebook.gamingservices;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class GameRequestDialog {
    public static final int REQUEST_CODE = 6402;
    public static final String EXTRA_REQUEST_ID = "request_id";

    public static class Result {
        private final String requestId;

        public Result(String requestId) {
            this.requestId = requestId;
        }

        public String getRequestId() {
            return requestId;
        }
    }

    /**
     * The activity is ignored, while the SDK's dialog keeps it to show the request screen from.
     */
    public GameRequestDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Handler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Result(data == null ? null : data.getStringExtra(EXTRA_REQUEST_ID)));
                } else {
                    callback.onCancel();
                }
            }
        });
    }
}
