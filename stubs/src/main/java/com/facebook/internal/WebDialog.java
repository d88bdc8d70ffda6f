// Stands in for the Facebook SDK's WebDialog for "apprequests": the request goes to the recipients named in "to" (the people the
// player chose in the game), reported as request id plus to[0], to[1], ...; with no recipient the dialog is cancelled.
package com.facebook.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;

import java.util.UUID;

public class WebDialog {
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private final Bundle parameters;
    private final OnCompleteListener listener;

    private WebDialog(Bundle parameters, OnCompleteListener listener) {
        this.parameters = parameters;
        this.listener = listener;
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String to = parameters.getString("to");
                if (to == null || to.trim().isEmpty()) {
                    listener.onComplete(null, new FacebookException("User canceled the dialog"));
                    return;
                }
                Bundle values = new Bundle();
                values.putString("request", UUID.randomUUID().toString());
                String[] ids = to.split(",");
                for (int i = 0; i < ids.length; i++) {
                    values.putString("to[" + i + "]", ids[i].trim());
                }
                listener.onComplete(values, null);
            }
        });
    }

    public static class Builder {
        private final Bundle parameters;
        private OnCompleteListener listener;

        public Builder(Context context, String action, Bundle parameters) {
            this.parameters = parameters;
        }

        public Builder setTheme(int theme) {
            return this;
        }

        public Builder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(parameters, listener);
        }
    }
}
