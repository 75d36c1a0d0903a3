/*
 * Drives a student's and a parent's attendance screens by taps, reading RecyclerView rows by
 * position through their layout manager. Most tests reach the class dashboard through dashboard(),
 * then choose a month in its filter dialog, because the rows they check belong to that month.
 * Rating goes through UserRatingAct and its dialog, and the saved score is checked again on
 * reopening, from both the dashboard and the monthly sign-in list. Text is read from a given row
 * or dialog rather than the whole screen, because rows share view ids.
 */
package com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rallavex.SignInByTaps;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Schedules.UserMonth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/**
 * The student's class attendance from the home's Attendance tile (and a parent's from the
 * Schedules tile): the class list, the class dashboard with its month picker, rating a session
 * and the monthly sign-in list, against the stand-in's register (Physics XI; November 2026:
 * present, absent, not marked).
 */
@RunWith(ProvidersTestRunner.class)
public class StudentAttendanceTest {
    /**
     * Replaced before every test, and its backend is stopped after each one.
     */
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = AppHost.start();
    }

    @After
    public void stop() {
        host.backend.stop();
    }

    private Activity signIn(String user) throws Exception {
        // Every account used here shares this password.
        return SignInByTaps.signIn(host, user, "Rao#2026");
    }

    /** The class's dashboard, from the home's Attendance tile and the class list's row. */
    private StudentAttendDashAct dashboard() throws Exception {
        signIn("arjun.student");
        // Index 4 of the home's class_timetable grid is the Attendance tile.
        Activity list = host.tapItem(R.id.class_timetable, 4);
        assertEquals("StudentClassAttendListAct", list.getClass().getSimpleName());
        assertTrue(host.texts().containsAll(List.of("Physics XI", "Meera Kulkarni")));
        // present 4 and late 1 of 9 sessions
        assertEquals("56 %", text(row(list, R.id.rvCLassList, 0), R.id.tvPresent));
        // The first row of the class list opens that class's dashboard.
        return (StudentAttendDashAct) host.tapItem(R.id.rvCLassList, 0);
    }

    /** Picks November 2026 in the dashboard's month picker. */
    private void pickNovember2026() throws Exception {
        host.tap(R.id.llFilter);
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) picker.findViewById(R.id.monthPickerSpinner)).setSelection(10);
        // Index 10 of the month spinner, chosen above, is the eleventh month; years are matched
        // with equals against a boxed Integer, so String items would never match and the year
        // would stay as it was.
        Spinner years = picker.findViewById(R.id.yearPickerSpinner);
        for (int i = 0; i < years.getCount(); i++) {
            if (years.getItemAtPosition(i).equals(2026)) {
                years.setSelection(i);
            }
        }
        // Confirming reloads the dashboard; settle lets it finish before the date label is read.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        // The label is looked up from the front window's decor view.
        assertEquals("Nov, 2026", text(host.current().getWindow().getDecorView(), R.id.tvDate));
    }

    private static View row(Activity screen, int listId, int position) {
        // findViewByPosition gives only rows that are laid out; a row off screen gives null, so
        // callers scroll to a row before reading it.
        return ((RecyclerView) screen.findViewById(listId)).getLayoutManager().findViewByPosition(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void classRecordsOfTheChosenMonthAndTheirRecording() throws Exception {
        StudentAttendDashAct dash = dashboard();
        pickNovember2026();
        RecyclerView records = dash.findViewById(R.id.rvAttendanceList);
        // The chosen month holds three sessions.
        assertEquals(3, records.getAdapter().getItemCount());
        // Only the first two rows are read here; the third may not be laid out until scrolled to.
        String[] marks = {"P", "A"};
        for (int i = 0; i < marks.length; i++) {
            assertEquals(marks[i], text(row(dash, R.id.rvAttendanceList, i), R.id.tvUserAttendance));
            assertEquals("Signed", text(row(dash, R.id.rvAttendanceList, i), R.id.tvStatus));
            assertEquals("10am - 11am", text(row(dash, R.id.rvAttendanceList, i), R.id.tvStartTime));
        }
        records.scrollToPosition(2);
        host.settle();
        // X marks the session not marked.
        assertEquals("X", text(row(dash, R.id.rvAttendanceList, 2), R.id.tvUserAttendance));
        // Scrolling back to the top lays out rows 0 and 1 again for the recording checks.
        records.scrollToPosition(0);
        host.settle();
        // only the first session was recorded
        assertEquals(View.VISIBLE, row(dash, R.id.rvAttendanceList, 0).findViewById(R.id.llPlayVideo).getVisibility());
        assertEquals(View.GONE, row(dash, R.id.rvAttendanceList, 1).findViewById(R.id.llPlayVideo).getVisibility());

        Activity viewer = host.tap(row(dash, R.id.rvAttendanceList, 0).findViewById(R.id.llPlayVideo));
        assertEquals("MaterialViewerFreePreviewAct", viewer.getClass().getSimpleName());
        // The viewer is started with the recording's id as a long extra.
        assertEquals(810001L, viewer.getIntent().getLongExtra("vimeoUrl", 0));
    }

    @Test
    public void ratingASessionIsSavedAndShownWhenReopened() throws Exception {
        StudentAttendDashAct dash = dashboard();
        pickNovember2026();
        // absent: the code's own refusal
        host.tap(row(dash, R.id.rvAttendanceList, 1).findViewById(R.id.llRating));
        assertEquals("You can't rate this class", ShadowToast.getTextOfLatestToast());

        UserRatingAct rating = (UserRatingAct) host.tap(row(dash, R.id.rvAttendanceList, 0).findViewById(R.id.llRating));
        // Topics are shown as bullet lines, each ending with a newline.
        assertEquals("• Work and energy\n• Power\n", text(rating.rlData, R.id.tvTopics));
        assertEquals("Work-energy theorem", text(rating.rlData, R.id.tvSubTopics));
        assertEquals("Exercise 6.2", text(rating.rlData, R.id.tvHomework));
        assertEquals("Asked good questions", text(rating.rlData, R.id.tvTeacherNote));
        host.tap(rating.findViewById(R.id.llTeacherNote));
        // The teacher note opens as a dialog holding the note.
        StudentNotesViewDialog notes = (StudentNotesViewDialog) ShadowDialog.getLatestDialog();
        assertEquals("Asked good questions", notes.tvPrevNotes.getText().toString());
        notes.dismiss();

        assertEquals("Rate Class Now", text(rating.rlData, R.id.tvRateNowBtn));
        host.tap(R.id.tvRateNowBtn);
        // The rate button opens the dialog kept in rating.dialog.
        assertTrue(rating.dialog.isShowing());
        host.tap(rating.dialog.findViewById(R.id.tvDlgRateSubmit));
        // One submit shows both missing-field toasts, so showedToast is used; the latest toast
        // alone would hold only one of them.
        assertTrue(ShadowToast.showedToast("You must fill instructor arrival time!"));
        assertTrue(ShadowToast.showedToast("You must fill satisfaction with class!"));

        rating.dialog.findViewById(R.id.rbDlgOnTime).performClick();
        // tvDlg4 picks a score of 4, read back as 4/5.
        host.tap(rating.dialog.findViewById(R.id.tvDlg4));
        ((TextView) rating.dialog.findViewById(R.id.etDlgUserComment)).setText("Clear examples");
        host.tap(rating.dialog.findViewById(R.id.tvDlgRateSubmit));
        assertEquals("Rated", text(rating.rlData, R.id.tvRateNowBtn));
        assertEquals("4/5", text(rating.rlData, R.id.tvClassRating));

        assertEquals("StudentAttendDashAct", host.back().getClass().getSimpleName());
        // The month is chosen again on return; the first row then shows the saved score 4.
        pickNovember2026();
        assertEquals("4", text(row(dash, R.id.rvAttendanceList, 0), R.id.tvRating));
        rating = (UserRatingAct) host.tap(row(dash, R.id.rvAttendanceList, 0).findViewById(R.id.llRating));
        // On reopening, the button reads Already Rated and the saved score and comment are shown.
        assertEquals("Already Rated", text(rating.rlData, R.id.tvRateNowBtn));
        assertEquals("4/5", text(rating.rlData, R.id.tvClassRating));
        assertEquals("Clear examples", text(rating.rlData, R.id.tvRatingComments));
    }

    /** The dashboard's Attendance tab lists the months; a month opens its sign-in list, whose row opens the rating. */
    private Activity signInListOfNovember(StudentAttendDashAct dash) throws Exception {
        ((ViewPager) dash.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Settle lets the second tab build its month list.
        host.settle();
        RecyclerView months = dash.findViewById(R.id.rvExercise);
        // Three months are listed, and the last row, index 2, is the month checked.
        assertEquals(3, months.getAdapter().getItemCount());
        assertEquals("November ", text(row(dash, R.id.rvExercise, 2), R.id.tvMonth));
        // One of the month's three sessions is present, and one session still lacks a rating.
        assertEquals("1/3", text(row(dash, R.id.rvExercise, 2), R.id.tvPresent));
        assertEquals("1 Missing Rating", text(row(dash, R.id.rvExercise, 2), R.id.tvSignIn));
        Activity list = host.tapItem(R.id.rvExercise, 2);
        assertEquals("StudentClassSignin", list.getClass().getSimpleName());
        // The list's title adds the month's short name to the class name.
        assertTrue(host.texts().contains("Physics XI (Nov)"));
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.rvAttendanceList)).getAdapter().getItemCount());
        return list;
    }

    @Test
    public void monthlySignInListOpensTheRatingOfItsSession() throws Exception {
        Activity list = signInListOfNovember(dashboard());
        assertEquals("P", text(row(list, R.id.rvAttendanceList, 0), R.id.tvUserAttendance));
        UserRatingAct rating = (UserRatingAct) host.tapItem(R.id.rvAttendanceList, 0);
        // The row passes its attendance id into the rating screen's intent.
        assertEquals(507, rating.getIntent().getIntExtra("attendance_id", 0));
        assertEquals("Physics XI", text(rating.rlData, R.id.tvClassName));
    }

    @Test
    public void parentSeesTheChildsMonthFromTheSchedulesAndRatesASession() throws Exception {
        signIn("ravi.parent");
        // For a parent, the Schedules tile opens UserMonth.
        UserMonth month = (UserMonth) host.tap(R.id.tvSchedules);
        // the calendar page's class link
        month.openClass(21);
        // Settle returns the dashboard that openClass started.
        StudentAttendDashAct dash = (StudentAttendDashAct) host.settle();
        pickNovember2026();
        assertEquals("P", text(row(dash, R.id.rvAttendanceList, 0), R.id.tvUserAttendance));

        signInListOfNovember(dash);
        UserRatingAct rating = (UserRatingAct) host.tapItem(R.id.rvAttendanceList, 0);
        host.tap(R.id.tvRateNowBtn);
        // Late arrival and a score of 3 are chosen this time.
        rating.dialog.findViewById(R.id.rbDlgLate).performClick();
        host.tap(rating.dialog.findViewById(R.id.tvDlg3));
        ((TextView) rating.dialog.findViewById(R.id.etDlgUserComment)).setText("Started late");
        host.tap(rating.dialog.findViewById(R.id.tvDlgRateSubmit));
        assertEquals("Rated", text(rating.rlData, R.id.tvRateNowBtn));

        Activity list = host.back();
        assertEquals("StudentClassSignin", list.getClass().getSimpleName());
        // Back on the sign-in list, the row shows the new score 3.
        assertEquals("3", text(row(list, R.id.rvAttendanceList, 0), R.id.tvRating));

        // the dashboard's row opens the parent's own rating (the children's batch holds the class)
        assertEquals("StudentAttendDashAct", host.back().getClass().getSimpleName());
        // The month is chosen again before the dashboard row is tapped.
        pickNovember2026();
        rating = (UserRatingAct) host.tap(row(dash, R.id.rvAttendanceList, 0).findViewById(R.id.llRating));
        assertEquals("Already Rated", text(rating.rlData, R.id.tvRateNowBtn));
        assertEquals("3/5", text(rating.rlData, R.id.tvClassRating));
        assertEquals("Started late", text(rating.rlData, R.id.tvRatingComments));
    }
}
