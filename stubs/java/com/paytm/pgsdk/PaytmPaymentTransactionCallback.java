/*
 * Billing stand-in for the Paytm payment gateway SDK, which is not served here. Nothing can be
 * paid through it: it answers every transaction unpaid, unless a test has called
 * PaytmPGService.answerNextTransactionForTest.
 */
package com.paytm.pgsdk;

import android.os.Bundle;

/**
 * How a transaction ends.
 */
public interface PaytmPaymentTransactionCallback {

    void someUIErrorOccurred(String inErrorMessage);

    void onTransactionResponse(Bundle inResponse);

    void networkNotAvailable();

    void clientAuthenticationFailed(String inErrorMessage);

    void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl);

    void onBackPressedCancelTransaction();

    void onTransactionCancel(String inErrorMessage, Bundle inResponse);
}
