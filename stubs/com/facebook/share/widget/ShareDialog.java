// Stand-in for the Facebook SDK's ShareDialog: opens the share screen for a result, which reaches the registered share callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

/**
 * show starts the share screen (an Intent with no real target) for REQUEST_CODE; when that activity result reaches
 * CallbackManager.onActivityResult, RESULT_OK completes the share (onSuccess with a Sharer.Result) and any other
 * result cancels it.
 */
public class ShareDialog {
    public static final int REQUEST_CODE = 64207;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result());
            } else {
                callback.onCancel();
            }
        });
    }

    /**
     * The content is ignored; Facebook's dialog shows it to the user.
     */
    public void show(ShareContent content) {
        if (!FacebookSdk.isInitialized()) {
            throw new FacebookException("The SDK has not been initialized");
        }
        activity.startActivityForResult(new Intent("com.facebook.share.SHARE"), REQUEST_CODE);
    }
}
