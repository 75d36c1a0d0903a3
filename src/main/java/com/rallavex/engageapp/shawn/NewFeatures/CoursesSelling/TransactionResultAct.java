/*
 * Shows the result of a course payment or a free-preview enrolment. onCreate reads the payment and
 * bundle details from the launching intent and builds a delayed re-check task. Each onResume
 * either enrols the student for free once, or fetches the booking by payment id. Both paths end in
 * populatePage, which fills the views only after both the data and the entry animation have
 * reported in, and picks failed, cleared, free-preview or already-enrolled text from the flags the
 * calls set. While the payment shown is still pending, each booking response posts another fetch
 * three seconds later.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Anim.TransactionResultAnim;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Data.PartDetail;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Data.TransactionItem;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Data.TransactionSuccessPkt;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.FreePreviewPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.shawn.retrofit_interfaces.ErrorMsg;
import com.google.gson.Gson;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends the animation base, whose isDataRecv and isAnimFinished flags, toolbar and loader
 * helpers are used below. As the ClickCallback, it receives taps from the Continue button.
 */
public class TransactionResultAct extends TransactionResultAnim implements ClickCallback {

    public RelativeLayout rlData;
    public int status;
    public int isPartPayment;
    public int bundle_id;
    /**
     * Stays -1 unless the intent carries part_id. While it is -1, the single-part branches in
     * loadPage and populatePage are skipped.
     */
    public int part_id = -1;
    public int freePreview;
    RelativeLayout rlPkgDetails, rlAlreadyEnrolled;
    boolean isAlreadyEnrolled = false;
    TextView tvPackageName, tvName, tvEmail, tvContact, tvPaymentId, tvAmt, tvStatus, tvMsg, tvAmtLabel, tvBtnContinue;
    ImageView ivSuccess;
    /**
     * Booking key passed to getBooking. It comes from the intent (-1 when the key is absent) or is
     * replaced by the payment id returned from a free enrolment.
     */
    int payment_id;
    boolean isFromBuyFlow;
    boolean enrollStudentAsFreePreview;
    boolean enrollStudentAsFreePreviewFailed;
    boolean isFreeEnrollSuccess;
    boolean isEnrolledForFree;
    ProgressDialog progress;
    TransactionItem transactionItem;
    String bundle_name;
    /**
     * Static, so the count belongs to the class rather than to one instance of this screen.
     */
    static int retryCount;
    /**
     * Read by transactionRunnable when it fires, so setting it false also stops a run that is
     * already posted.
     */
    boolean isRetrying = false;
    Handler handler;
    Runnable transactionRunnable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_success);
        initViews();
        if (getIntent().getExtras() != null) {
            payment_id = getIntent().getExtras().getInt("payment_id", -1);
            if (getIntent().getExtras().containsKey("status"))
                status = getIntent().getExtras().getInt("status", -1);
            if (getIntent().getExtras().containsKey("isPartPayment"))
                isPartPayment = getIntent().getExtras().getInt("isPartPayment", -1);
            if (getIntent().getExtras().containsKey("part_id"))
                part_id = getIntent().getExtras().getInt("part_id", -1);
            if (getIntent().getExtras().containsKey("freePreview"))
                freePreview = getIntent().getExtras().getInt("freePreview", sharedPrefs.getPaymentGateway());
            enrollStudentAsFreePreview = getIntent().getExtras().getBoolean("enrollStudentAsFreePreview", false);
            bundle_id = getIntent().getExtras().getInt("bundle_id", -1);
            bundle_name = getIntent().getExtras().getString("bundle_name","");
            isFromBuyFlow = getIntent().getExtras().getBoolean("isFromBuyFlow", false);
            isEnrolledForFree = getIntent().getExtras().getBoolean("isEnrolledForFree", false);
        } else {
            // Execution continues after this call, so the fields keep their defaults, for example
            // payment_id 0 and part_id -1.
            bundleError();
        }
        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, "", Toolbars.BTM_NONE, R.array.mainNavBar);
        handler = new Handler();
        // Re-fetches the booking while its payment is still pending, at most 3 times
        transactionRunnable = new Runnable() {
            @Override
            public void run() {
                // With the counter starting at 0, runs happen at counts 0, 1 and 2. Each run's
                // loadPage response then decides whether to post again.
                if (retryCount < 3 && isRetrying) {
                    retryCount++;
                    loadPage();
                }
            }
        };

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to this screen, so the booking is fetched again each time.
        // The shared-preference flag is cleared so that the enrolment is requested only once.
        if (enrollStudentAsFreePreview) {
            sharedPrefs.setEnrollNewStudentAsFreePreview(false);
            enrollForFree();
        } else {
            loadPage();
        }
    }

    public void enrollForFree() {
        // Cleared before the request, so a later onResume takes the loadPage path instead of
        // enrolling again.
        enrollStudentAsFreePreview = false;
        try {
            JSONObject json = new JSONObject();
            json.put("organization_id", sharedPrefs.getFreePreviewPkgOrgId());
            json.put("bundle_id", bundle_id);
            // The body carries the free-preview organization id, while the call itself uses the
            // regular org id. Every outcome below ends in populatePage(true, false), which
            // releases the data half of the gate.
            apiService.enrollForFree(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), json.toString()).enqueue(new Callback<FreePreviewPkt>() {
                @Override
                public void onResponse(Call<FreePreviewPkt> call, Response<FreePreviewPkt> response) {
                    if (response.isSuccessful()) {
                        FreePreviewPkt packet = response.body();
                        // This path never calls loadPage, so transactionItem stays null. The flags
                        // set here are checked in populatePage before any branch that reads it.
                        payment_id = packet.bundle.payment_id;
                        isFreeEnrollSuccess = true;
                        populatePage(true, false);
                    } else {
                        try {
                            // Any failure to read or parse the error body falls into the catch
                            // below and is shown as a failed enrolment.
                            ErrorMsg errorMsg = new Gson().fromJson(response.errorBody().charStream(), ErrorMsg.class);
                            // error code 20003: the student is already enrolled
                            if (errorMsg.code == 20003) {
                                isAlreadyEnrolled = true;
                                populatePage(true, false);
                            } else {
                                enrollStudentAsFreePreviewFailed = true;
                                populatePage(true, false);
                            }
                        } catch (Exception ex) {
                            enrollStudentAsFreePreviewFailed = true;
                            populatePage(true, false);
                        }
                    }
                }

                @Override
                public void onFailure(Call<FreePreviewPkt> call, Throwable t) {
                    enrollStudentAsFreePreviewFailed = true;
                    populatePage(true, false);
                }
            });
        } catch (Exception ex) {
            // A JSON or enqueue failure is shown the same way as a rejected request.
            ex.printStackTrace();
            enrollStudentAsFreePreviewFailed = true;
            populatePage(true, false);
        }

    }

    public void loadPage() {
        apiService.getBooking(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), payment_id).enqueue(new Callback<TransactionSuccessPkt>() {
            @Override
            public void onResponse(Call<TransactionSuccessPkt> call, Response<TransactionSuccessPkt> response) {
                if (response.isSuccessful()) {
                    TransactionSuccessPkt packet = response.body();
                    // Kept for populatePage. It is also the first thing checked when a later poll
                    // comes back unsuccessful.
                    transactionItem = packet.booking;
                    populatePage(true,false);
                    if (isFromBuyFlow) {
                        // Each part posts or cancels in turn, so the last part decides isRetrying.
                        // Each pending part posts another delayed run, and a non-pending part
                        // removes every run posted so far. For example, [pending, paid] posts and
                        // then removes, leaving isRetrying false. [paid, pending] leaves one run
                        // posted and isRetrying true.
                        for (PartDetail partDetail:transactionItem.partDetails) {
                            if (partDetail.paymentStatus.equals("pending")) {
                                isRetrying = true;

                                handler.postDelayed(transactionRunnable, 3000);
                            } else {
                                isRetrying = false;
                                handler.removeCallbacks(transactionRunnable);
                            }
                        }
                    } else if (part_id != -1) {
                        // Only the first part whose partId matches counts. If none matches,
                        // nothing is posted or removed, and isRetrying keeps its earlier value.
                        for (int i = 0; i < transactionItem.partDetails.size(); i++) {
                            if (transactionItem.partDetails.get(i).partId == part_id) {
                                if (transactionItem.partDetails.get(i).paymentStatus.equals("pending")) {
                                    isRetrying = true;
                                    handler.postDelayed(transactionRunnable, 3000);
                                } else {
                                    isRetrying = false;
                                    handler.removeCallbacks(transactionRunnable);
                                }
                                break;
                            }
                        }
                    } else {

                        // Whole-booking case: the status of the booking itself drives the polling.
                        if (transactionItem.paymentStatus.equals("pending")) {
                            isRetrying = true;
                            handler.postDelayed(transactionRunnable, 3000);
                        } else {
                            isRetrying = false;
                            handler.removeCallbacks(transactionRunnable);
                        }

                    }

                } else {
                    // An unsuccessful booking response releases the data half of the gate only
                    // when there is something to show; otherwise it is handled as an API error.
                    if (transactionItem != null || isAlreadyEnrolled || enrollStudentAsFreePreviewFailed
                            || isFreeEnrollSuccess || isEnrolledForFree) {
                        populatePage(true,false);
                    } else {
                        dismissLoader();
                        handleApiError(response.code(), response.errorBody());
                    }
                }
            }

            @Override
            public void onFailure(Call<TransactionSuccessPkt> call, Throwable t) {
                // A network failure only reports the message. No further fetch is posted from
                // here.
                connFailure(t.getMessage());
            }
        });

    }

    /**
     * Each call sets whichever flags it passes as true, and nothing here clears them. The body
     * therefore runs on the call that completes the pair and on every call after it. For example,
     * (true, false) first does nothing. A later (false, true) fills the views and animates them
     * in. A poll's (true, false) after that only refills them.
     */
    public void populatePage(boolean isDataRecv, boolean isAnimFinished) {
        // Captured before the flags are updated, so it is true only if the pair was already
        // complete before this call.
        boolean isShown = this.isDataRecv && this.isAnimFinished;

        if (isDataRecv)
            this.isDataRecv = true;

        if (isAnimFinished)
            this.isAnimFinished = true;

        if (this.isDataRecv && this.isAnimFinished) {

            // The user's name, email and contact come from shared preferences, not from the
            // booking.
            loaderHideNonAnim();
            tvName.setText(sharedPrefs.getName());
            tvEmail.setText(sharedPrefs.getUserEmail());
            tvContact.setText(sharedPrefs.getUserContact());
            tvPackageName.setText(bundle_name);
            // The enrolment outcomes are tested before the booking branches because
            // transactionItem is null on the free-enrolment path.
            if (isAlreadyEnrolled) {
                tvToolbarName.setText("Already Enrolled");
                rlPkgDetails.setVisibility(View.GONE);
                rlAlreadyEnrolled.setVisibility(View.VISIBLE);
                dismissLoader();
            } else if (enrollStudentAsFreePreviewFailed) {
                ivSuccess.setImageDrawable(getResources().getDrawable(R.drawable.payment_failed));
                tvMsg.setText("Failed");
                tvBtnContinue.setText("Try Again");
                tvToolbarName.setText("Transaction Failed");
                tvPaymentId.setText("-");
                tvAmtLabel.setVisibility(View.GONE);
                dismissLoader();
            } else if (isFreeEnrollSuccess || isEnrolledForFree) {
                tvPaymentId.setText(payment_id + "");
                ivSuccess.setImageDrawable(getResources().getDrawable(R.drawable.payment_success));
                tvMsg.setText("Enrolled as free preview");
                tvBtnContinue.setText("Continue");
                tvToolbarName.setText("Transaction Successful");
                tvAmtLabel.setVisibility(View.GONE);
                tvAmt.setVisibility(View.GONE);
                tvStatus.setText("Free Preview");
                dismissLoader();
            } else {
                if (isFromBuyFlow) {
                    // Every part writes into the same views, so the last part's status, amount and
                    // labels are what stay on screen. A pending part shows the booking total,
                    // while a cleared part shows its own final_amount.
                    for (PartDetail partDetail:transactionItem.partDetails) {
                        if (partDetail.paymentStatus.equals("pending")) {
                            tvToolbarName.setText("Transaction failed");
                            ivSuccess.setImageDrawable(getResources().getDrawable(R.drawable.payment_failed));
                            tvMsg.setText("Failed");
                            tvAmt.setText("₹" + transactionItem.totalAmount);
                            tvPackageName.setText(transactionItem.packageName);
                            tvStatus.setText(transactionItem.paymentStatus + "");
                            tvBtnContinue.setText("Try Again");
                        } else {
                            tvToolbarName.setText("Transaction Successful");
                            ivSuccess.setImageDrawable(getResources().getDrawable(R.drawable.payment_success));
                            tvMsg.setText("Cleared");
                            tvAmt.setText("₹" + partDetail.final_amount);
                            tvPackageName.setText(transactionItem.packageName);
                            tvStatus.setText(transactionItem.paymentStatus + "");
                            tvPaymentId.setText(payment_id + "");
                            tvBtnContinue.setText("Continue");
                        }
                        dismissLoader();
                    }
                } else if (part_id != -1) {
                    // Shows only the part matching part_id. If no part matches, the amount, status
                    // and icon keep their layout defaults.
                    tvPackageName.setText(transactionItem.packageName);
                for (int i = 0; i < transactionItem.partDetails.size() ; i++) {
                    if (transactionItem.partDetails.get(i).partId == part_id) {
                        tvAmt.setText("₹" + transactionItem.partDetails.get(i).final_amount);
                        tvStatus.setText(transactionItem.partDetails.get(i).paymentStatus);
                        if (transactionItem.partDetails.get(i).paymentStatus.equals("pending")) {
                            ivSuccess.setImageDrawable(getResources().getDrawable(R.drawable.payment_failed));
                            tvMsg.setText("Failed");
                            tvBtnContinue.setText("Try Again");
                            tvToolbarName.setText("Transaction Failed");
                        } else {
                            ivSuccess.setImageDrawable(getResources().getDrawable(R.drawable.payment_success));
                            tvMsg.setText("Cleared");
                            tvBtnContinue.setText("Continue");
                            tvToolbarName.setText("Transaction Successful");
                            tvPaymentId.setText(payment_id + "");
                        }
                        break;
                    }
                }
                dismissLoader();
        }
        else if (isAlreadyEnrolled) {
                    rlPkgDetails.setVisibility(View.GONE);
                    dismissLoader();
                } else {
                    // Whole-booking view: the total amount, with the failed or cleared text chosen
                    // by the booking's status.
                    tvAmt.setText("₹" + transactionItem.totalAmount);
                    tvStatus.setText(transactionItem.paymentStatus + "");

                    if (transactionItem.paymentStatus.equals("pending")) {
                        ivSuccess.setImageDrawable(getResources().getDrawable(R.drawable.payment_failed));
                        tvMsg.setText("Failed");
                        tvBtnContinue.setText("Try Again");
                        tvToolbarName.setText("Transaction Failed");
                    } else {
                        ivSuccess.setImageDrawable(getResources().getDrawable(R.drawable.payment_success));
                        tvMsg.setText("Cleared");
                        tvBtnContinue.setText("Continue");
                        tvToolbarName.setText("Transaction Successful");
                    }
                    dismissLoader();
                }
            }
            // The content is animated in once, when both halves are first in; a poll only
            // refreshes it.
            if (!isShown)
            animateDataIn();
        }
    }

    @Override
    public void clickCallback(int resId) {
        // Repeated taps are filtered using the button's id as the key. Both the Continue and Try
        // Again labels lead to the same exit.
        if (StaticHelperFunctions.isDoubleClick(tvBtnContinue.getId())) return;
        if(resId == 1){
            animateActivityOut(FINISH_ACTIVITY);
        }
    }

    public void initViews(){
        rlData = findViewById(R.id.rlData);
        tvPackageName = findViewById(R.id.tvPackageName);
        tvName = findViewById(R.id.tvName);
        tvEmail = findViewById(R.id.tvEmail);
        tvContact = findViewById(R.id.tvContact);
        tvPaymentId = findViewById(R.id.tvPaymentId);
        tvAmt = findViewById(R.id.tvAmt);
        tvStatus = findViewById(R.id.tvStatus);
        tvMsg = findViewById(R.id.tvMsg);
        ivSuccess = findViewById(R.id.ivSuccess);
        tvAmtLabel = findViewById(R.id.tvAmtLabel);
        rlPkgDetails = findViewById(R.id.rlPkgDetails);
        rlAlreadyEnrolled = findViewById(R.id.rlAlreadyEnrolled);
        tvBtnContinue = findViewById(R.id.tvBtnContinue);
        // The 1 passed here is the resId that clickCallback checks. The 0.85f is handed to the
        // press animation.
        tvBtnContinue.setOnTouchListener(ViewClickerAnim.getViewClickAnim(TransactionResultAct.this, 1, tvBtnContinue, 0.85f));
        // The dialog opens during onCreate, and every branch of populatePage and the error path in
        // loadPage closes it.
        showLoader();
    }

    public void showLoader() {
        // A new dialog is created on each call. dismissLoader closes only the one held in this
        // field.
        progress = new ProgressDialog(this);
        progress.setTitle("Loading");
        progress.setMessage("Please wait ...");
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.show();
    }

    public void dismissLoader() {
        // Uses the dialog opened by showLoader, which initViews calls before any request is made.
        progress.dismiss();
    }
}
