/*
 * Response listener holding an RzpAssist whose onResponse ignores every response.
 */
package com.razorpay;

final class RzpAssist$1 implements ResponseListener {
    private RzpAssist assist;

    RzpAssist$1(RzpAssist assist) {
        this.assist = assist;
    }

    @Override
    public final void onResponse(String resp) {
    }
}
