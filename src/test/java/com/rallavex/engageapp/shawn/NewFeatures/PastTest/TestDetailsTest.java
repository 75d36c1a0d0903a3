/*
 * Drives a student's tests from the signed-in home: an online exercise is taken, saved, submitted,
 * reviewed, scored, ranked and then counted on the lesson plan, the Exercises tab and the class
 * screen. It also covers an assignment with its file and a quiz whose answers are kept between
 * openings. Setup signs the student in. openTest taps down through batch, class and section to a
 * lesson plan item. openDetails instead starts TestDetailsAct straight from an intent, so that the
 * availability window and attempt limits can be set. Page-side actions are simulated by calling
 * the activities' bridge methods directly, with host.settle() after each.
 */
package com.rallavex.engageapp.shawn.NewFeatures.PastTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.rallavex.SignInByTaps;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Test.TestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/** A section's tests, from the signed-in home by taps, against the backend stand-in. */
@RunWith(ProvidersTestRunner.class)
public class TestDetailsTest {
    /**
     * Recreated and signed in before every test.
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

    /** From the home: the batch, the class, its first section, then the lesson plan's item at this position. */
    private Activity openTest(int position) throws Exception {
        // Each tap picks the first item, so the route follows the backend's first batch, class and
        // section. In that lesson plan, position 4 is the online test and position 5 is the
        // assignment.
        host.tapItem(R.id.class_recycler_view, 0);
        host.tapItem(R.id.rvClasses, 0);
        host.tapItem(R.id.rvCurriculumItem, 0);
        return host.tapItem(R.id.rvLessonPlan, position);
    }

    private String loadedUrl(int webViewId) {
        // Reads the WebView of whichever screen is in front after the last navigation.
        return shadowOf((WebView) host.current().findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void onlineTestAnswersAreSavedSubmittedAndShownWithTheirScore() throws Exception {
        assertEquals("TestDetailsAct", openTest(4).getClass().getSimpleName());
        assertTrue(host.texts().contains("Linear equations test"));

        TestActivity test = (TestActivity) host.tap(R.id.tvBtnTakeTest);
        // Only a fragment is matched because the rest of the query is not fixed. The full URL is
        // the failure message.
        assertTrue(loadedUrl(R.id.webView), loadedUrl(R.id.webView).contains("newTestInterface.php?exercise_id=71&class_id=31&"));
        // The test page's part: it stores the answers given (two of three right), then closes.
        test.openTestCmd("storeOnlineTestAnswer", "{\"answers\":{\"1\":\"B\",\"2\":\"C\",\"3\":\"A\"}}");
        // Settling after each bridge command lets its work finish before the next command or
        // assertion runs.
        host.settle();
        test.openMiniCmd("closeTest", "");
        assertEquals("TestDetailsAct", host.settle().getClass().getSimpleName());

        // The saved answers are offered for submitting, and the attempt opens.
        host.tap(R.id.tvBtnTakeTest);
        AlertDialog submit = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        submit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity review = host.settle();
        assertEquals("PastTestActivity", review.getClass().getSimpleName());
        assertTrue(loadedUrl(R.id.webView), loadedUrl(R.id.webView).contains("newPastTest.php?is_quiz=0&attempt_id=1001&"));
        ((com.rallavex.engageapp.shawn.NewFeatures.Test.PastTestActivity) review).openMiniCmd("closeTest", "");
        host.settle();

        // 3 of 5 marks; the only student who took it ranks first.
        assertTrue(String.join("|", host.texts()), host.texts().containsAll(java.util.Arrays.asList("60.0%", "60%")));
        assertEquals("1", ((TextView) host.current().findViewById(R.id.tvRank)).getText().toString());
        // The rank opens the test's rank list (StudentRankAct from the details): those who took it, by best mark.
        assertEquals("StudentRankAct", host.tap(R.id.llRank).getClass().getSimpleName());
        assertTrue(String.join("|", host.texts()), host.texts().containsAll(java.util.Arrays.asList("Arjun Rao", "Marks Obtained")));
        host.back();
        // The lesson plan and its Exercises tab count it passed with its best grade (and the paper test, 70%).
        host.back();
        // "2/3" counts the passed items. The best grades are 60 for this test and 70 for the paper
        // test, so the average is (60 + 70) / 2 = 65.0.
        assertTrue(String.join("|", host.texts()), host.texts().containsAll(java.util.Arrays.asList("2/3", "60.0%")));
        // The Exercises tab is selected by tapping the tab view at index 1, as a user would.
        host.tap(((com.google.android.material.tabs.TabLayout) host.current().findViewById(R.id.tabs)).getTabAt(1).view);
        assertEquals("2/3", ((TextView) host.current().findViewById(R.id.tvExercise)).getText().toString());
        assertEquals("65.0", ((TextView) host.current().findViewById(R.id.tvAvgGrade)).getText().toString());
        // Opened again from there, the attempt reopens from the list, for this test of this class.
        host.tapItem(R.id.rvExercise, 0);
        review = host.tapItem(R.id.rvPastTest, 0);
        // The reopened attempt carries exercise id 71 and class id 31 as intent extras, the same
        // ids seen in the test URL.
        assertEquals(71, review.getIntent().getIntExtra("id", 0));
        assertEquals(31, review.getIntent().getIntExtra("class_id", 0));
        // The class screen counts them too, with the average of their best grades.
        host.back();
        host.back();
        // The third back returns UserClassAct; host.back() returns the screen now in front.
        assertEquals("UserClassAct", host.back().getClass().getSimpleName());
        assertEquals("2/3", ((TextView) host.current().findViewById(R.id.tvExerciseAttempt)).getText().toString());
        // The class screen shows the same 65.0 average of best grades, with a percent sign.
        assertEquals("65.0%", ((TextView) host.current().findViewById(R.id.tvAvg)).getText().toString());
    }

    @Test
    public void anAssignmentOpensFromItsDetailsWithItsFile() throws Exception {
        // For an assignment item, the take-test button reads "View Assignment".
        openTest(5);
        assertTrue(host.texts().contains("View Assignment"));
        Activity assignment = host.tap(R.id.tvBtnTakeTest);
        assertEquals("AssignmentAct", assignment.getClass().getSimpleName());
        // The file path is built on the backend's root URL and passed to AssignmentAct as the
        // "file_path" extra.
        assertEquals(host.backend.rootUrl() + "/portal/files/word-problems.pdf", assignment.getIntent().getStringExtra("file_path"));
        assertTrue(host.texts().contains("word-problems.pdf"));
    }

    @Test
    public void aQuizFromTheExamsPageKeepsItsAnswersForWhenItIsReopened() throws Exception {
        com.rallavex.engageapp.shawn.NewFeatures.Base.AndroidConnAct exams =
                (com.rallavex.engageapp.shawn.NewFeatures.Base.AndroidConnAct) host.tapItem(R.id.class_timetable, 2);
        assertTrue(loadedUrl(R.id.webView), loadedUrl(R.id.webView).contains("toolbarTitle=Exams & Tests"));
        // The exams page's part: it opens a quiz of the class.
        exams.openCmd("openQuizInterface", "{\"getParams\":\"quiz_id=91&type=quiz&class_id=31\"}");
        TestActivity quiz = (TestActivity) host.settle();
        assertTrue(loadedUrl(R.id.webView), loadedUrl(R.id.webView).contains("newTestInterface.php?quiz_id=91&class_id=31&"));
        quiz.openTestCmd("storeOnlineTestAnswer", "{\"answers\":{\"1\":\"C\"}}");
        host.settle();
        quiz.openMiniCmd("closeTest", "");
        host.settle();

        // The same command opens the quiz again. passAnswersToWebview then returns the answers
        // stored earlier as JSON, showing they were kept.
        exams.openCmd("openQuizInterface", "{\"getParams\":\"quiz_id=91&type=quiz&class_id=31\"}");
        quiz = (TestActivity) host.settle();
        assertEquals("{\"1\":\"C\"}", quiz.passAnswersToWebview("loadAnswers"));
    }

    /** The test's details as the lesson plan opens them (LessonPlanAnim OPEN_TEST), with this window and limit. */
    private Activity openDetails(int activateAt, int userAttempts, int maxAttempts) throws Exception {
        Intent intent = new Intent(host.app, TestDetailsAct.class);
        intent.putExtra("intent_quiz_id", 71);
        intent.putExtra("intent_quiz_type", "exercise");
        intent.putExtra("intent_class_id", 31);
        intent.putExtra("intent_results_declared", 1);
        intent.putExtra("testData", "{\"id\":71,\"name\":\"Linear equations test\",\"exam_type\":1,\"resource_type\":5}");
        intent.putExtra("exam_type", 1);
        intent.putExtra("resource_type", 5);
        intent.putExtra("availability", 1);
        intent.putExtra("activate_at", activateAt);
        intent.putExtra("deactivate_at", 0);
        intent.putExtra("user_attempts", userAttempts);
        intent.putExtra("max_attempts", maxAttempts);
        return host.startScreen(intent);
    }

    @Test
    public void aTestOutsideItsWindowOrOverItsLimitIsRefused() throws Exception {
        // One day ahead: current Unix seconds plus 86400.
        int tomorrow = (int) (System.currentTimeMillis() / 1000) + 86400;
        Activity details = openDetails(tomorrow, 0, -1);
        // The tap returns the same details activity, meaning nothing new opened; the refusal shows
        // as a toast starting with the start time's label.
        assertEquals(details, host.tap(R.id.tvBtnTakeTest));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Only available from "));

        // Activation 0 is already past, so only the limit applies: 3 attempts used of 3 allowed is
        // refused.
        details = openDetails(0, 3, 3);
        assertEquals(details, host.tap(R.id.tvBtnTakeTest));
        assertEquals("Max test attempts over.", ShadowToast.getTextOfLatestToast());
    }
}
