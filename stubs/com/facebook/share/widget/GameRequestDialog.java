// Stand-in for the Facebook Android SDK's GameRequestDialog (friend invites). Only the members
// FacebookHelper calls. show logs the message and answers the registered callback at once: success with
// the request id a test set, otherwise cancelled.
// Test hook: GameRequestDialog.setRequestId(String); null (the start state) makes invites answer cancelled.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

public final class GameRequestDialog {
    private static volatile String requestId;
    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {
    }

    public int getRequestCode() {
        return 64302;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        // The callback manager is ignored, so nothing comes back through onActivityResult.
        this.callback = callback;
    }

    public void show(GameRequestContent content) {
        String id = requestId;
        Log.i("GameRequestDialog", "invite \"" + content.getMessage() + "\" answers " + (id != null ? "request " + id : "cancel"));
        // The SDK opens a dialog and answers after it closes; here the callback runs inside show.
        if (callback == null) {
            return;
        }
        if (id != null) {
            callback.onSuccess(new Result(id));
        } else {
            callback.onCancel();
        }
    }

    public static void setRequestId(String id) {
        requestId = id;
    }

    public static final class Result {
        private final String requestId;

        public Result(String requestId) {
            this.requestId = requestId;
        }

        public String getRequestId() {
            return requestId;
        }
    }
}
