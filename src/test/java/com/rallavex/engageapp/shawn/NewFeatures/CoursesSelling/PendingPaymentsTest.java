/*
 * Covers Razorpay checkout, the transaction result, My courses and the routes to a pending
 * instalment. Each test gets a new host in start, and stop shuts down its backend. The Razorpay
 * checkout is an outside activity: a test reads the intent sent to it, then returns a result code
 * and data with returnFromOutside. Page-to-app calls are made directly on the screens, as their
 * web pages would make them. Whether a booking counts as paid is judged only by the backend's
 * isPending, never by what the gateway reported.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rallavex.SignInByTaps;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.GenericWebviewAct;
import com.rallavex.engageapp.shawn.NewFeatures.BrowseCourses.BrowseCoursesAct;
import com.rallavex.engageapp.shawn.NewFeatures.BrowseCourses.Fragments.Courses;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PackagesDisplayAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PaymentInitAct;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.StoreRoute;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/**
 * Razorpay, the transaction result, my courses and the ways to a pending instalment, from the
 * app's start against the backend stand-in. Razorpay's checkout is the SDK's own screen: the run
 * answers it as the buyer would; the booking stays unpaid unless the server records a payment.
 */
@RunWith(ProvidersTestRunner.class)
public class PendingPaymentsTest {
    /**
     * The booking with an unpaid part; it is also the payment id the buy flow yields when the
     * gateway is 8.
     */
    private static final int BOOKING_WITH_PENDING_PART = 9001;
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = AppHost.start();
        // Razorpay's SDK shows its developer's integration check once per install (it fetches its
        // latest version from the network): taken as already seen, as on a device used before.
        com.razorpay.OpinionatedSoln.INSTANCE.setAlertShownForStatus(true);
    }

    @After
    public void stop() {
        host.backend.stop();
    }

    private String texts() {
        return String.join(" | ", host.texts());
    }

    @Test
    public void razorpayCheckoutCancelledLeavesTheBookingUnpaid() throws Exception {
        StoreRoute.signInToBranchStore(host, "8");
        JSONObject order = StoreRoute.buyFirstCourse(host, 8);
        assertEquals("RazorPayAct", host.current().getClass().getSimpleName());
        // outsideIntent is the intent sent to Razorpay's own CheckoutActivity; its OPTIONS extra
        // holds the checkout options as JSON.
        Intent checkout = host.outsideIntent();
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        JSONObject options = new JSONObject(checkout.getStringExtra("OPTIONS"));
        assertEquals(order.getString("razorpay_order_id"), options.getString("order_id"));
        // Razorpay amounts are in the currency's smallest unit, so 1200000 is ₹12000.
        assertEquals("1200000", options.getString("amount"));
        assertEquals("JEE Classroom Programme, Kothrud", options.getString("description"));

        // A cancel returns no data, and the screen still shows the result and not the checkout.
        TransactionResultAct result = (TransactionResultAct) host.returnFromOutside(Activity.RESULT_CANCELED, null);
        assertTrue(texts(), texts().contains("Failed"));
        // the content is in view, whether the booking came before the entry animation ended or after
        assertEquals(0f, result.rlData.getTranslationX(), 0f);
        assertTrue(host.backend.isPending(order.getInt("payment_id")));
        // Back leaves the result for the store, not for the checkout again.
        assertEquals("PackagesDisplayAct", host.back().getClass().getSimpleName());
    }

    /**
     * The part-payment screen of the booking with a pending instalment hands the page's order for
     * it to Razorpay; the run answers Razorpay's checkout as paid (resultCode 1 with its payment).
     */
    private Intent payPendingPartWithRazorpay(Activity part) throws Exception {
        assertEquals("MyCoursesPartPaymentAct", part.getClass().getSimpleName());
        String url = shadowOf((WebView) part.findViewById(R.id.wvPackageDetail)).getLastLoadedUrl();
        assertTrue(url, url.contains("packagedetail.php?payment_id=" + BOOKING_WITH_PENDING_PART));
        ((MyCoursesPartPaymentAct) part).canStartTransactionReply(host.backend.partPaymentPage(
                SharedPrefs.getInstance().getApiKey(), BOOKING_WITH_PENDING_PART, 8));
        host.settle();
        assertEquals("RazorPayAct", host.current().getClass().getSimpleName());
        Intent checkout = host.outsideIntent();
        // 249900 in the smallest unit is the ₹2499 instalment.
        assertEquals("249900", new JSONObject(checkout.getStringExtra("OPTIONS")).getString("amount"));
        return checkout;
    }

    @Test
    public void myCoursesPaysAPendingInstalmentTheServerHasNotSeenPaid() throws Exception {
        Activity store = StoreRoute.signInToBranchStore(host, "8");
        // The row sits on the Settings page; tapping it opens MyCoursesAct, whose page URL carries
        // the API key.
        host.tapItem((RecyclerView) store.findViewById(R.id.rvBtmNav), PackagesDisplayAct.PAGE_SETTINGS);
        Activity myCourses = host.tap(R.id.llMyCourses);
        assertEquals("MyCoursesAct", myCourses.getClass().getSimpleName());
        String url = shadowOf((WebView) myCourses.findViewById(R.id.wvMyCourses)).getLastLoadedUrl();
        assertTrue(url, url.contains("mypackages.php?&apikey=" + SharedPrefs.getInstance().getApiKey()));
        // The page lists the bookings with their parts; the pending one opens its part payment.
        ((MyCoursesAct) myCourses).loadPackageDetail("{\"payment_id\":\"" + BOOKING_WITH_PENDING_PART + "\"}");
        payPendingPartWithRazorpay(host.settle());

        // Razorpay says paid, but the server has no such payment: the instalment shows pending.
        Intent paid = new Intent().putExtra("RESULT", "{\"razorpay_payment_id\":\"pay_RUN1\"}");
        assertEquals("TransactionResultAct", host.returnFromOutside(1, paid).getClass().getSimpleName());
        assertTrue(texts(), texts().contains("\u20B92499"));
        assertTrue(texts(), texts().contains("pending"));
        assertTrue(host.backend.isPending(BOOKING_WITH_PENDING_PART));
        // Back goes to My courses, where the payment started.
        assertEquals("MyCoursesAct", host.back().getClass().getSimpleName());
    }

    /** Arjun signs in from the start and reaches his home. */
    private void signInHome() throws Exception {
        assertEquals("MainStudentAct", SignInByTaps.signIn(host, "arjun.student", "Rao#2026").getClass().getSimpleName());
    }

    @Test
    public void homePayNowOnABatchWithAPaymentDueOpensItsPendingInstalment() throws Exception {
        // Sets the profile's gateway to 8 so the pending instalment goes to Razorpay.
        host.backend.setProfile("payment_gateway", "8");
        signInHome();
        assertTrue(texts(), texts().contains("JEE Physics Online"));
        // The third home entry is the batch with a payment due; the tap opens a dialog and the
        // home stays on top.
        host.tapItem(R.id.class_recycler_view, 2);
        AlertDialog due = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("MainStudentAct", host.current().getClass().getSimpleName());
        // The dialog's positive button opens the part-payment screen of the booking.
        Activity part = host.tap(due.getButton(DialogInterface.BUTTON_POSITIVE));
        payPendingPartWithRazorpay(part);
        assertEquals("TransactionResultAct", host.returnFromOutside(Activity.RESULT_CANCELED, null).getClass().getSimpleName());
        // After a cancelled checkout, back returns to the home the payment started from.
        assertEquals("MainStudentAct", host.back().getClass().getSimpleName());
    }

    @Test
    public void checkoutPagesPendingPaymentCommandLeadsToTheGateway() throws Exception {
        StoreRoute.signInToBranchStore(host, "8");
        assertEquals("PackageDetailAct", StoreRoute.tapFirstCourseCard(host).getClass().getSimpleName());
        PaymentInitAct checkout = (PaymentInitAct) host.tap(R.id.tvPkgBuyNow);
        // Reads the bundle id from the checkout screen so the order matches the package being
        // bought.
        String order = host.backend.purchasePage(SharedPrefs.getInstance().getApiKey(), checkout.bundleItem.institution_bundle_id, 8);
        int paymentId = new JSONObject(order).getInt("payment_id");
        // The checkout page sends the booking's payment to the pending-payment page ...
        checkout.openCmd("makePendingPayment", new JSONObject().put("feature", "pendingPayment")
                .put("href", "/portal/students/pendingpayment.php").put("getParams", "payment_id=" + paymentId)
                .put("showToolbar", true).put("title", "Pay").toString());
        GenericWebviewAct page = (GenericWebviewAct) host.settle();
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.contains("pendingpayment.php?payment_id=" + paymentId + "&apikey="));
        // The page URL carries the payment id, the API key and the gateway id taken from the
        // profile.
        assertTrue(url, url.contains("&paymentGatewayId=8"));
        // ... which hands the order back to the checkout for the institute's gateway.
        page.finishActivityWithResult(new JSONObject().put("cmd", "canStartTransactionReply")
                .put("data", new JSONObject(order)).toString());
        assertEquals("RazorPayAct", host.settle().getClass().getSimpleName());
        JSONObject options = new JSONObject(host.outsideIntent().getStringExtra("OPTIONS"));
        assertEquals(new JSONObject(order).getString("razorpay_order_id"), options.getString("order_id"));
    }

    @Test
    public void olderFlowRegistersBetweenThePackagePageAndTheGateway() throws Exception {
        host.backend.setProfile("payment_gateway", "4");
        signInHome();
        // Browse, as the home's Browse feature opens it; its packages page opens one package.
        Activity browse = host.startScreen(new Intent(host.app, BrowseCoursesAct.class));
        ViewPager pager = browse.findViewById(R.id.viewpager);
        ((Courses) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0)).openPackage("602");
        assertEquals("DetailsPageAct", host.settle().getClass().getSimpleName());
        Activity registration = host.tap(R.id.btnBuy);
        assertEquals("RegistrationAct", registration.getClass().getSimpleName());
        WebView page = registration.findViewById(R.id.wvRegister);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("registerpkg.php?package_id=602"));
        // The page validates the student, then registers him and hands over the gateway's order;
        // it calls the screen on the WebView's thread.
        RegistrationAct reg = (RegistrationAct) registration;
        // One thread plays the WebView's thread. Each get() waits for its call to end, so the
        // calls keep their order and any exception reaches the test.
        ExecutorService pageThread = Executors.newSingleThreadExecutor();
        pageThread.submit(reg::continueReg).get();
        pageThread.submit(reg::goBackToValidation).get();
        host.settle();
        // goBackToValidation brings the continue button back into view.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.btnContinue).getVisibility());
        pageThread.submit(reg::continueReg).get();
        pageThread.submit(reg::showLoader).get();
        host.settle();
        // showLoader shows a dialog once the main looper has run.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        host.tap(R.id.btnRegister);
        // The register button asks the page to register by running its registerPackage function.
        assertEquals("javascript:registerPackage()", shadowOf(page).getLastLoadedUrl());
        String order = host.backend.purchasePage(SharedPrefs.getInstance().getApiKey(), 502, 4);
        ((RegistrationAct) registration).canStartTransactionReply(order);
        assertEquals("TransactionResultAct", host.settle().getClass().getSimpleName());
        assertTrue(texts(), texts().contains("Failed"));
        assertTrue(host.backend.isPending(new JSONObject(order).getInt("payment_id")));
        // The result screen's continue button returns to the home.
        assertEquals("MainStudentAct", host.tap(R.id.tvBtnContinue).getClass().getSimpleName());
    }

    @Test
    public void resultPollsTheBookingAndShowsItPaidOnlyOnceTheServerRecordsIt() throws Exception {
        host.backend.setProfile("payment_gateway", "8");
        StoreRoute.signInFromStore(host);
        StoreRoute.chooseOnline(host);
        JSONObject order = StoreRoute.buyFirstCourse(host, 8);
        assertEquals(BOOKING_WITH_PENDING_PART, order.getInt("payment_id"));
        // The screen's poll count is kept for the process; this run stands for a fresh one.
        TransactionResultAct.retryCount = 0;
        Intent paid = new Intent().putExtra("RESULT", "{\"razorpay_payment_id\":\"pay_RUN2\"}");
        host.returnFromOutside(1, paid);
        // The backend has not recorded pay_RUN2 yet, so the first check shows Failed.
        assertTrue(texts(), texts().contains("Failed"));
        // The gateway's report reaches the institute; the screen's next poll shows the instalment paid.
        host.backend.markPaid(BOOKING_WITH_PENDING_PART, order.getInt("part_id"));
        // Four settles give the screen's poll the chance to run again after markPaid and to pick
        // up the recorded instalment.
        for (int second = 0; second < 4; second++) {
            host.settle();
        }
        assertEquals("TransactionResultAct", host.current().getClass().getSimpleName());
        assertTrue(texts(), texts().contains("Cleared"));
    }

    @Test
    public void aBookingTheServerDoesNotKnowClosesTheResultScreen() throws Exception {
        Activity store = StoreRoute.signInToBranchStore(host, "8");
        host.startScreen(new Intent(store, TransactionResultAct.class)
                .putExtra("payment_id", 424242).putExtra("isFromBuyFlow", true), 1);
        // The backend does not know payment 424242, so the result screen finishes at once and
        // leaves the same store instance on top.
        assertSame(store, host.current());
    }
}
