// Stand-in for the Facebook Android SDK's ShareDialog. Only the members FacebookHelper calls. show keeps
// and logs the content and answers the registered callback at once: success with the post id a test
// set, otherwise cancelled.
// Test hooks: ShareDialog.setPostId(String) (null, the start state, makes shares answer cancelled);
// getShared() lists the shown contents (ShareLinkContent.toString) and clearShared() empties it.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ShareDialog {
    private static final List<String> shared = new CopyOnWriteArrayList<String>();
    private static volatile String postId;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public int getRequestCode() {
        return 64301;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        // The callback manager is ignored, so no result ever comes through onActivityResult.
        this.callback = callback;
    }

    public void show(ShareLinkContent content) {
        String id = postId;
        shared.add(String.valueOf(content));
        Log.i("ShareDialog", "share " + content + " answers " + (id != null ? "post " + id : "cancel"));
        // The SDK opens a share dialog and answers after it closes; here the callback runs inside
        // show.
        if (callback == null) {
            return;
        }
        if (id != null) {
            callback.onSuccess(new Sharer.Result(id));
        } else {
            callback.onCancel();
        }
    }

    public static void setPostId(String id) {
        postId = id;
    }

    public static List<String> getShared() {
        return new ArrayList<String>(shared);
    }

    public static void clearShared() {
        shared.clear();
    }
}
