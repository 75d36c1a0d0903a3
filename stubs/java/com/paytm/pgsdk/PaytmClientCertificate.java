package com.paytm.pgsdk;

/**
 * Billing stand-in for the Paytm payment gateway SDK, which is not served here. Nothing can be
 * paid through it: it answers every transaction unpaid, unless a test has called
 * PaytmPGService.answerNextTransactionForTest.
 * The client certificate a service may be initialised with; the app passes none.
 */
public class PaytmClientCertificate {
}
