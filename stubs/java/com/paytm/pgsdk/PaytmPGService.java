/*
 * Billing stand-in for the Paytm payment gateway SDK, which is not served here. Nothing can be
 * paid through it: it answers every transaction unpaid, unless a test has called
 * PaytmPGService.answerNextTransactionForTest.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Takes the order and starts the transaction; the answer comes later on the main thread, as the
 * gateway's screen would give it: an order missing MID, ORDER_ID, TXN_AMOUNT or CHECKSUMHASH gets
 * someUIErrorOccurred, any other gets onTransactionCancel (STATUS TXN_FAILURE), because no
 * gateway can be reached to pay it. It never reports a payment on its own.
 */
public class PaytmPGService {

    private static final String[] REQUIRED = {"MID", "ORDER_ID", "TXN_AMOUNT", "CHECKSUMHASH"};

    private static Bundle nextResponseForTest;

    private final boolean production;
    private PaytmOrder order;

    private PaytmPGService(boolean production) {
        this.production = production;
    }

    public static PaytmPGService getStagingService() {
        return new PaytmPGService(false);
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService(true);
    }

    /**
     * For tests only: the next transaction with a valid order is answered with
     * onTransactionResponse(response) instead of being cancelled. Used once.
     */
    public static synchronized void answerNextTransactionForTest(Bundle response) {
        nextResponseForTest = response;
    }

    private static synchronized Bundle takeResponseForTest() {
        Bundle response = nextResponseForTest;
        nextResponseForTest = null;
        return response;
    }

    public synchronized void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
        this.order = order;
    }

    public synchronized void startPaymentTransaction(Context context, boolean hideHeader,
                                                     boolean sendAllChecksumResponseParamsToPG,
                                                     final PaytmPaymentTransactionCallback callback) {
        final Map<String, String> params = order == null ? null : order.getRequestParamMap();
        String missing = null;
        for (String key : REQUIRED) {
            if (params == null || params.get(key) == null || params.get(key).isEmpty()) {
                missing = key;
                break;
            }
        }
        final String invalidParam = missing;
        final Bundle testResponse = invalidParam == null ? takeResponseForTest() : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (invalidParam != null) {
                    callback.someUIErrorOccurred("Invalid order: " + invalidParam + " is missing");
                } else if (testResponse != null) {
                    callback.onTransactionResponse(testResponse);
                } else {
                    Bundle response = new Bundle();
                    response.putString("MID", params.get("MID"));
                    response.putString("ORDERID", params.get("ORDER_ID"));
                    response.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
                    response.putString("STATUS", "TXN_FAILURE");
                    response.putString("RESPMSG", "Transaction cancelled: no payment gateway can be reached");
                    callback.onTransactionCancel("Transaction cancelled: no payment gateway can be reached", response);
                }
            }
        });
    }
}
