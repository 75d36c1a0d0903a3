/*
 * Billing stand-in for the Paytm payment gateway SDK, which is not served here. Nothing can be
 * paid through it: it answers every transaction unpaid, unless a test has called
 * PaytmPGService.answerNextTransactionForTest.
 */
package com.paytm.pgsdk;

/**
 * The client certificate a service may be initialised with; the app passes none.
 */
public class PaytmClientCertificate {
}
