// Stands in for Paytm's payment gateway: it answers unpaid (TXN_FAILURE) unless a test's own call paid the next transaction.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.UUID;

public class PaytmPGService {
    private static String nextTransaction;

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /** A test's own call: the customer pays the next transaction; returns its TXNID. */
    public static synchronized String payNextTransaction() {
        nextTransaction = UUID.randomUUID().toString();
        return nextTransaction;
    }

    private static synchronized String takePayment() {
        String transactionId = nextTransaction;
        nextTransaction = null;
        return transactionId;
    }

    /**
     * The certificate is ignored here, while Paytm's service keeps it with the order.
     */
    public void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
        this.order = order;
    }

    /**
     * No payment screen opens here: the context and both flags are ignored, and the answer is
     * built locally.
     */
    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
            final PaytmPaymentTransactionCallback callback) {
        Map<String, String> params = order.getRequestParamMap();
        final Bundle response = new Bundle();
        response.putString("MID", params.get("MID"));
        response.putString("ORDERID", params.get("ORDER_ID"));
        response.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
        String transactionId = takePayment();
        if (transactionId != null) {
            response.putString("TXNID", transactionId);
            response.putString("STATUS", "TXN_SUCCESS");
            response.putString("RESPCODE", "01");
            response.putString("RESPMSG", "Txn Success");
        } else {
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("RESPCODE", "141");
            response.putString("RESPMSG", "Cancelled by the customer");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(response);
            }
        });
    }
}
