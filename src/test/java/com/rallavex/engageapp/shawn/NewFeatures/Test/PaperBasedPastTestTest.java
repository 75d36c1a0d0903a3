/*
 * Opens the past-attempt review of a paper-based test straight from an intent rather than by taps.
 * It checks that the attempt's two answer-sheet pages are listed and that opening one fills the
 * shared submission bitmap. Sign-in before the test and backend shutdown after it frame the single
 * test.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.SignInByTaps;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/** Reviewing a paper-based attempt's answer sheets, for a signed-in student, against the backend stand-in. */
@RunWith(ProvidersTestRunner.class)
public class PaperBasedPastTestTest {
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
    public void answerSheetPagesShowAndOpenOneByOne() throws Exception {
        // The extras TestDetailsAnim passes (PAPER_BASED_PAST_TEST) for an attempt of a paper-based test.
        Intent intent = new Intent(host.app, PaperBasedPastTest.class);
        // Attempt 801 of exercise 73 in class 31 must be served with two pages; the name extra
        // only labels the screen.
        intent.putExtra("attempt_id", 801);
        intent.putExtra("type", "exercise");
        intent.putExtra("exercise_name", "Graphs paper test");
        intent.putExtra("exercise_id", 73);
        intent.putExtra("class_id", 31);
        host.startScreen(intent);
        RecyclerView pages = host.current().findViewById(R.id.rvImageList);
        assertEquals(2, pages.getAdapter().getItemCount());

        // Tapping the sheet opens the full view and stores the picture in the static
        // Constants.submission_bitmap_image, which outlives the screen.
        assertEquals("UserSubmissionAnswerDetail", host.tap(R.id.ivAnswerSheet).getClass().getSimpleName());
        assertNotNull(Constants.submission_bitmap_image);
    }
}
