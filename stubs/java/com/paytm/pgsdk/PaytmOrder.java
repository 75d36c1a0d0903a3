/*
 * Billing stand-in for the Paytm payment gateway SDK, which is not served here. Nothing can be
 * paid through it: it answers every transaction unpaid, unless a test has called
 * PaytmPGService.answerNextTransactionForTest.
 */
package com.paytm.pgsdk;

import java.util.Map;

/**
 * The order's request parameters (MID, ORDER_ID, TXN_AMOUNT, CHECKSUMHASH, ...).
 */
public class PaytmOrder {

    private final Map<String, String> requestParamMap;

    public PaytmOrder(Map<String, String> requestParamMap) {
        this.requestParamMap = requestParamMap;
    }

    public Map<String, String> getRequestParamMap() {
        return requestParamMap;
    }
}
