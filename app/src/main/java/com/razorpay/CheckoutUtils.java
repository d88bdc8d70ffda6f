package com.razorpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import java.io.ByteArrayInputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;

final class CheckoutUtils {
    private static Dialog loaderDialog;

    /**
     * Returns false instead of throwing when the check itself fails; the failure is logged as
     * critical.
     */
    static boolean hasPermission(Context context, String permission) {
        boolean granted = false;

        try {
            if (context.checkCallingOrSelfPermission(permission) == 0) {
                granted = true;
            }
        } catch (Exception e) {
            Logger.log("critical", e.getMessage());
        }

        return granted;
    }

    /**
     * Returns null when there is no meta-data bundle, no ApiKey entry, or the package lookup
     * fails.
     */
    static String getApiKey(Activity activity) {
        String apiKey = null;

        try {
            ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), 128);
            if (applicationInfo.metaData != null) {
                apiKey = applicationInfo.metaData.getString("com.razorpay.ApiKey");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log("critical", e.getMessage());
        }

        return apiKey;
    }

    /**
     * Keeps one shared loader. Skipped when the activity is null or finishing, when magic is
     * enabled unless forced, or while a loader is already showing.
     */
    static void showLoader(CheckoutActivity activity, boolean force) {
        if (activity != null && !activity.isFinishing()) {
            if (!AppResources.isMagicEnabled() || force) {
                // A dialog that exists but is hidden is replaced, not reused.
                if (loaderDialog == null || !loaderDialog.isShowing()) {
                    loaderDialog = new Dialog(activity);
                    loaderDialog.requestWindowFeature(1);
                    loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    loaderDialog.setContentView(R.layout.rzp_loader);
                    CircularProgressView progressView = (CircularProgressView)loaderDialog.findViewById(R.id.progressBar);
                    progressView.setColor(Color.parseColor("#0783B4"));
                    LinearLayout loaderLayout = (LinearLayout)loaderDialog.findViewById(R.id.ll_loader);
                    // Tapping the loader area dismisses it, so the user can close it.
                    loaderLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            CheckoutUtils.dismissLoader();
                        }
                    });

                    // A failed show is swallowed; the hidden dialog is replaced on the next call.
                    try {
                        loaderDialog.show();
                    } catch (Exception e) {
                        ;
                    }

                }
            }
        }
    }

    /**
     * Clears the shared reference even if the dialog was already hidden, so the next showLoader
     * builds a fresh one.
     */
    static void dismissLoader() {
        if (loaderDialog != null) {
            if (loaderDialog.isShowing()) {
                try {
                    loaderDialog.dismiss();
                } catch (Exception e) {
                    ;
                }
            }

            loaderDialog = null;
        }
    }

    // Proceeds only when the server certificate verifies against one of the pinned public keys.
    static boolean handleSslError(SslErrorHandler handler, SslError error) {
        // Returns false for every primary error other than SSL_INVALID and for certificates
        // matching neither key, leaving the handler untouched for the caller.
        boolean handled = false;
        HashMap properties = new HashMap();
        properties.put("error_description", error.toString());
        if (error.getPrimaryError() == SslError.SSL_INVALID) {
            Certificate certificate = extractCertificate(error.getCertificate());
            if (verifyCertificate(certificate, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA2KFldCPoK2TiMtczNz2O9TQWSN1Pf4cc+EQjE477EdhEWhhxjmAWJpKb/RcL4XFwQv6/+hzAqqOntXHo/xiD9t8QChNiyD2cp94uPwzZHecu+yrOyJp/h7/YTAQVMsnRzJVxoE4oT4TZNfvjhm+UU+ZyimNnLr5p9vdujpxgBOsp+sRHQtJ4mOPsC6WS3LeavYBkKzh8OAlbZvYtlXqGsjQuhZ6QDl+3XaRRckZwE79n8ranTRQebLlT7iMaTo1IVUNBsYl1akAoxX3d0m7SAhkveySUS+vxGqmb4yOa6vozqwost/RgCN2fHM3dLQFmgK+zLykdI7iK4aFwBww0DwIDAQAB") || verifyCertificate(certificate, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvjgWUYuA2+oOTezoP1zEfKJd7TuvpdaeEDUs48XlqN6Mhhcm5t4LUUos0PvRFFpy98nduIMcxkaMMSWRDlkXo9ATjJLBr4FUTrxiAp6qpxpX2MqmmXpwVk+YBy5LltBMOVO5YS87dnyOBZ6ZRNEDVHcpK1YqqmHkhC8SFTy914roCR5W8bUUrIqEzq54omAKU34TTBpAcA5SWf9aaC5MRhM7OQmCeAI1SSAIgrOxbIkPbh41JbAsJIPjxVAsukaQRYcNcv9dETjFkXbFLPsFKoKVoVlj49AmWM1nVjq633zS0jvY3hp6d+QMjAvrK8IisL1Vutm5VdEiesYCTj/DNQIDAQAB")) {
                handler.proceed();
                properties.put("symantec_issue_handled", "true");
                handled = true;
            }
        }

        // Tracked for every SSL error, handled or not; the handled flag is added only when proceed
        // was called.
        Logger.trackEvent(AnalyticsEvent.WEB_VIEW_SSL_ERROR, properties);
        return handled;
    }

    /**
     * A null certificate or any exception from parsing or verification counts as not verified.
     */
    private static boolean verifyCertificate(Certificate certificate, String encodedKey) {
        try {
            PublicKey publicKey = parsePublicKey(encodedKey);
            certificate.verify(publicKey);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static void configureWebView(Context context, WebView webView) {
        if (Build.VERSION.SDK_INT >= 19) {
            // This static call applies to every WebView in the process, not just this one.
            WebView.setWebContentsDebuggingEnabled(false);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // One app-private directory serves as the database path below API 19 and the geolocation
        // path below API 24.
        String databasePath = context.getApplicationContext().getDir("database", 0).getPath();
        if (Build.VERSION.SDK_INT < 19) {
            settings.setDatabasePath(databasePath);
        }

        if (Build.VERSION.SDK_INT < 24) {
            settings.setGeolocationDatabasePath(databasePath);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        settings.setSaveFormData(false);
        // Page scripts reach StorageBridge under this name only after the next page load.
        webView.addJavascriptInterface(new StorageBridge(context), "StorageBridge");
    }

    private static Certificate extractCertificate(SslCertificate sslCertificate) {
        Certificate certificate = null;
        // Null bytes or a certificate parse failure yield null, which verifyCertificate then
        // rejects.
        byte[] encoded = SslCertificate.saveState(sslCertificate).getByteArray("x509-certificate");
        if (encoded != null) {
            try {
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                ByteArrayInputStream input = new ByteArrayInputStream(encoded);
                certificate = factory.generateCertificate(input);
            } catch (CertificateException e) {
                ;
            }
        }

        return certificate;
    }

    /**
     * Expects Base64 of an X.509-encoded RSA public key; any decoding or key error returns null.
     */
    private static PublicKey parsePublicKey(String encodedKey) {
        PublicKey publicKey = null;

        try {
            byte[] keyBytes = Base64.decode(encodedKey.getBytes(), 0);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            ;
        }

        return publicKey;
    }

    interface LoaderCallback {
        void onRetry();

        void onDismiss();
    }


    /**
     * Adds key, or key=value when value is non-null, joined with & if url already holds ?. For
     * example, "a?x=1" with k and v gives "a?x=1&k=v".
     */
    static String appendQueryParam(String url, String key, String value) {
        if (url == null) {
            return null;
        }

        url += url.contains("?") ? "&" : "?";
        url += key;
        if (value != null) {
            url += "=" + value;
        }

        return url;
    }

    static void savePreference(CheckoutActivity context, String key, String value) {
        SharedPreferences.Editor editor = PreferenceStore.getEditor(context);
        // A null value removes the prefixed entry instead of storing it.
        if (value == null) {
            editor.remove("pref_merchant_options_" + key);
        } else {
            editor.putString("pref_merchant_options_" + key, value);
        }
        editor.apply();
    }
}
