/*
 * Checks the payment screens by reaching a purchase through the StoreRoute helpers and then
 * handing each screen the reply its web page or gateway would give. Results are read from
 * TransactionResultAct's texts and from whether the backend still reports the booking as pending.
 * Each test gets a new host in start, and stop shuts down its backend. Where a gateway must
 * answer, as with Paytm, the answer is queued before the order reaches the screen, because the
 * screen starts the transaction as soon as the order arrives.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.paytm.pgsdk.PaytmPGService;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Fragments.MyCoursesFrag;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PackagesDisplayAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.StoreRoute;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/**
 * The payment screens and the old flow's package pages, reached as the program reaches them,
 * against the backend stand-in. No gateway can be reached here: a payment is unpaid unless a
 * test gives Paytm's answer itself.
 */
@RunWith(ProvidersTestRunner.class)
public class PaymentScreensTest {
    /**
     * The booking that has an unpaid part; the page URL checks and the part-payment orders all use
     * this id.
     */
    private static final int BOOKING_WITH_PENDING_PART = 9001;
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = AppHost.start();
    }

    @After
    public void stop() {
        host.backend.stop();
    }

    /** The texts shown on the screen on top now, in one line. */
    private String texts() {
        // One string for the contains checks, which also shows every text when an assertion fails.
        return String.join(" | ", host.texts());
    }

    @Test
    public void instamojoRedirectWithAPaymentItDoesNotKnowEndsUnpaid() throws Exception {
        StoreRoute.signInToBranchStore(host, "2,4");
        JSONObject order = StoreRoute.buyFirstCourse(host, 2);
        Activity instamojo = host.current();
        assertEquals("InstaMojoAct", instamojo.getClass().getSimpleName());
        WebView page = instamojo.findViewById(R.id.wvInstaMojo);
        // The payment screen loads the order's longurl into its WebView.
        assertEquals(order.getString("longurl"), shadowOf(page).getLastLoadedUrl());
        // Instamojo's page sends the buyer back to the institute with a payment id of its own
        String back = order.getString("redirect_url") + "?payment_id=MOJO5050&payment_request_id=" + order.getString("id");
        // Calls the WebViewClient's onPageStarted directly with the redirect URL, as the page
        // itself would. The payment id in it is unknown to the backend, so the result is Failed
        // and the booking stays pending.
        shadowOf(page).getWebViewClient().onPageStarted(page, back, null);
        assertEquals("TransactionResultAct", host.settle().getClass().getSimpleName());
        assertTrue(texts(), texts().contains("Failed"));
        assertTrue(host.backend.isPending(order.getInt("payment_id")));
        // Back goes to the store and not to the payment page.
        assertEquals("PackagesDisplayAct", host.back().getClass().getSimpleName());
    }

    @Test
    public void ccAvenueWithoutItsKeyScriptStartsNoPayment() throws Exception {
        StoreRoute.signInToBranchStore(host, "5");
        JSONObject order = StoreRoute.buyFirstCourse(host, 5);
        // The CCAvenue screen was started but did not stay, so PaymentInitAct is back on top and
        // nothing was paid.
        assertTrue(host.reached().toString(), host.reached().toString().contains("CCAvenueAct:"));
        assertEquals("PaymentInitAct", host.current().getClass().getSimpleName());
        assertTrue(host.backend.isPending(order.getInt("payment_id")));
    }

    /** My courses: the page lists the bookings and opens one; its page hands over the pending part's order. */
    private JSONObject openPendingPartOrder() throws Exception {
        Activity store = StoreRoute.signInToBranchStore(host, "4,2");
        // Opens the My courses page from the bottom navigation.
        host.tapItem((RecyclerView) store.findViewById(R.id.rvBtmNav), PackagesDisplayAct.PAGE_MY_COURSES);
        for (Fragment fragment : ((PackagesDisplayAct) store).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyCoursesFrag) {
                ((MyCoursesFrag) fragment).loadPackageDetail("{\"payment_id\":\"" + BOOKING_WITH_PENDING_PART + "\"}");
            }
        }
        // settle returns whichever screen is on top once pending work has run.
        Activity part = host.settle();
        assertEquals("MyCoursesPartPaymentAct", part.getClass().getSimpleName());
        String url = shadowOf((WebView) part.findViewById(R.id.wvPackageDetail)).getLastLoadedUrl();
        assertTrue(url, url.contains("packagedetail.php?payment_id=" + BOOKING_WITH_PENDING_PART));
        JSONObject order = new JSONObject(host.backend.partPaymentPage(
                SharedPrefs.getInstance().getApiKey(), BOOKING_WITH_PENDING_PART, 4));
        ((MyCoursesPartPaymentAct) part).canStartTransactionReply(order.toString());
        return order;
    }

    @Test
    public void pendingPartWithoutAPaymentStaysPending() throws Exception {
        openPendingPartOrder();
        assertEquals("TransactionResultAct", host.settle().getClass().getSimpleName());
        // ₹2499 is the pending part's amount; the result calls it pending because no payment was
        // recorded.
        assertTrue(texts(), texts().contains("\u20B92499"));
        assertTrue(texts(), texts().contains("pending"));
        assertTrue(host.backend.isPending(BOOKING_WITH_PENDING_PART));
    }

    @Test
    public void pendingPartPaidThroughPaytmIsCleared() throws Exception {
        Bundle paid = new Bundle();
        // The order id joins the booking id and the part: ORDER_9001_2. Its amount, 2499.00,
        // matches the part.
        paid.putString("ORDERID", "ORDER_" + BOOKING_WITH_PENDING_PART + "_2");
        paid.putString("TXNAMOUNT", "2499.00");
        paid.putString("STATUS", "TXN_SUCCESS");
        // Queued before the order reaches the screen, so the transaction that screen starts gets
        // this answer.
        PaytmPGService.answerNextTransactionForTest(paid);
        openPendingPartOrder();
        assertEquals("TransactionResultAct", host.settle().getClass().getSimpleName());
        assertTrue(texts(), texts().contains("Cleared"));
        assertFalse(host.backend.isPending(BOOKING_WITH_PENDING_PART));
    }

    @Test
    public void streamChoiceOpensItsPackages() throws Exception {
        StoreRoute.openFilterAsVisitor(host);
        Activity streams = host.startScreen(new Intent(host.current(), SelectStreamAct.class), 1);
        ((SelectStreamAct) streams).loadPackages("31", "Engineering Entrance");
        Activity browse = host.settle();
        assertEquals("BrowseCoursesAct", browse.getClass().getSimpleName());
        assertEquals("31", browse.getIntent().getStringExtra("streamId"));
    }

    @Test
    public void oldFlowPackagePageBuysThroughTheGatewayUnpaid() throws Exception {
        StoreRoute.signInToBranchStore(host, "4");
        Activity details = host.startScreen(new Intent(host.current(), DetailsPageAct.class)
                .putExtra("packages_id", "602").putExtra("inst_id", StoreRoute.INSTITUTION_ID), 1);
        String url = shadowOf((WebView) details.findViewById(R.id.wvDetails)).getLastLoadedUrl();
        // StoreRoute.INSTITUTION_ID appears as 7 in the page's query.
        assertTrue(url, url.endsWith("packagedetails.php?package_id=602&inst_id=7"));
        String order = host.backend.purchasePage(SharedPrefs.getInstance().getApiKey(), 502, 4);
        ((DetailsPageAct) details).canStartTransactionReply(order);
        assertEquals("TransactionResultAct", host.settle().getClass().getSimpleName());
        assertTrue(texts(), texts().contains("Failed"));
        assertTrue(host.backend.isPending(new JSONObject(order).getInt("payment_id")));
    }

    @Test
    public void oldFlowInfoPageLoadsTheInfoOnlyPage() throws Exception {
        StoreRoute.openFilterAsVisitor(host);
        Activity info = host.startScreen(new Intent(host.current(), DetailsPageInfoAct.class)
                .putExtra("packages_id", "602").putExtra("inst_id", StoreRoute.INSTITUTION_ID), 1);
        String url = shadowOf((WebView) info.findViewById(R.id.wvDetails)).getLastLoadedUrl();
        // The same page as the purchase flow, with info_only=1 added.
        assertTrue(url, url.endsWith("packagedetails.php?package_id=602&inst_id=7&info_only=1"));
    }
}
