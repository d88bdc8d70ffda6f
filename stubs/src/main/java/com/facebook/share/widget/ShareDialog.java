// Stands in for the Facebook SDK's ShareDialog: shares the link through the device's share sheet, started for a result that the
// CallbackManager hands to the registered callback (RESULT_OK: shared, anything else: cancelled).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.UUID;

public class ShareDialog {
    public static final int REQUEST_CODE = 0xface + 1;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static void show(Activity activity, ShareContent content) {
        new ShareDialog(activity).show(content);
    }

    public void show(ShareContent content) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, String.valueOf(content.getContentUrl()));
        activity.startActivityForResult(Intent.createChooser(share, "Share"), REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    // The post id is a fresh random UUID here, not one returned by Facebook.
                    callback.onSuccess(new Sharer.Result(UUID.randomUUID().toString()));
                } else {
                    callback.onCancel();
                }
                return true;
            }
        });
    }
}
