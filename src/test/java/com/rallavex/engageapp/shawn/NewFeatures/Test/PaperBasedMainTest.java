/*
 * Takes a paper-based test end to end as a signed-in student, with a real answer sheet image drawn
 * under native graphics. The test reaches the test through the class lists and picks a photo
 * through the image taker and cropper. It then plays the web pages' part: it reads the upload call
 * given to the answers web view, hands the page list back, and later reports success from a
 * separate thread, as a JavaScript bridge would. It ends by checking that the past tests list, the
 * review page and the answer sheet viewer show the submission.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.SignInByTaps;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/** A paper-based test, from the signed-in home by taps: answer sheets picked, cropped, uploaded and submitted. */
@RunWith(ProvidersTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaperBasedMainTest {
    /**
     * Signed in afresh before each test; the backend is stopped after it.
     */
    private AppHost host;

    @Before
    public void signIn() throws Exception {
        host = AppHost.start();
        assertEquals("MainStudentAct", SignInByTaps.signIn(host, "arjun.student", "Rao#2026").getClass().getSimpleName());
    }

    @After
    public void stop() {
        host.backend.stop();
    }

    @Test
    public void answerSheetIsUploadedSubmittedAndShownInTheReview() throws Exception {
        host.tapItem(R.id.class_recycler_view, 0);
        host.tapItem(R.id.rvClasses, 0);
        host.tapItem(R.id.rvCurriculumItem, 0);
        // Position 6 of the lesson plan opens this test's details.
        assertEquals("TestDetailsAct", host.tapItem(R.id.rvLessonPlan, 6).getClass().getSimpleName());
        assertTrue(host.texts().contains("70%"));

        PaperBasedMain main = (PaperBasedMain) host.tap(R.id.tvBtnTakeTest);
        // The test page URL carries the test id 73, class id 31 and the paper-based flag.
        assertTrue(shadowOf(main.wvTest).getLastLoadedUrl().endsWith("&type=exercise&id=73&is_paper_based=1&class_id=31"));
        Activity taker = host.tap(R.id.tvOpenImgCapture);
        assertEquals("ImageCropTaker", taker.getClass().getSimpleName());

        // The gallery's part: a photo of the answer sheet.
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        // A white 300 by 400 PNG written to the cache dir serves as the photo the gallery returns.
        photo.eraseColor(Color.WHITE);
        File file = new File(host.app.getCacheDir(), "sheet.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Camera and storage permissions are granted before the taker is used.
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(taker, "Choose image");
        // returnFromOutside delivers RESULT_OK with the file's URI as the picked image, and the
        // cropper comes on top.
        Activity cropper = host.returnFromOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The cropped sheet uploads at once and the taker closes.
        click(cropper, "Crop");

        // The answers page's part: it is handed the uploaded page, and hands its list back.
        assertEquals(main, host.current());
        String uploaded = shadowOf(main.wvUserImgs).getLastEvaluatedJavascript();
        assertTrue(uploaded, uploaded.startsWith("imageUploaded(") && uploaded.endsWith(")"));
        // The argument of imageUploaded is wrapped in brackets to form a JSON array of page URLs,
        // the first under the backend's media path.
        String pages = "[" + uploaded.substring("imageUploaded(".length(), uploaded.length() - 1) + "]";
        assertTrue(pages, new org.json.JSONArray(pages).getString(0).startsWith(host.backend.rootUrl() + "/portal/media/"));
        // Handing the list back is the answers page's step.
        main.passImagesToSave(pages);

        host.tap(R.id.tvSubmitTest);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        // The test page's part: it submits the pages it is handed, then tells the app.
        assertEquals("javascript:savePaperBasedTest(" + pages + ")", shadowOf(main.wvTest).getLastLoadedUrl());
        // Records the submission on the backend for test 73 in class 31, as the test page would.
        host.backend.paperTestPage(SharedPrefs.getInstance().getApiKey(), 73, 31, pages);
        // The page tells the app on the web view's bridge thread.
        HandlerThread bridge = new HandlerThread("JavaBridge");
        bridge.start();
        // saveSuccess runs on the JavaBridge thread, and join waits until it has finished before
        // the main looper is settled.
        new Handler(bridge.getLooper()).post(main::saveSuccess);
        bridge.quitSafely();
        bridge.join();
        host.settle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals("TestDetailsAct", host.settle().getClass().getSimpleName());
        // Two past attempts are listed; position 1 is the paper submission with its one page.
        assertEquals(2, ((RecyclerView) host.current().findViewById(R.id.rvPastTest)).getAdapter().getItemCount());
        assertEquals("PaperBasedPastTest", host.tapItem(R.id.rvPastTest, 1).getClass().getSimpleName());
        assertEquals(1, ((RecyclerView) host.current().findViewById(R.id.rvImageList)).getAdapter().getItemCount());
        assertEquals("UserSubmissionAnswerDetail", host.tap(R.id.ivAnswerSheet).getClass().getSimpleName());
        // The viewer leaves the answer sheet in the shared Constants.submission_bitmap_image,
        // which must have a width.
        assertTrue(com.rallavex.engageapp.util.Constants.submission_bitmap_image.getWidth() > 0);
    }

    private void click(Activity activity, String text) throws Exception {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // Collects every view in the window showing the text and clicks the first; with no match,
        // get(0) throws IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        host.settle();
    }
}
