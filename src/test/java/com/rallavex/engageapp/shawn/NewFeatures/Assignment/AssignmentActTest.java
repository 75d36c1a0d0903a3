/*
 * Plays a student's full assignment submission against the backend. The assignment screen is
 * opened with the extras the app would pass, the chooser it raises is answered with a content Uri,
 * and the submission is confirmed. The backend must then hold the picked file's name and exact
 * bytes. PickedDocuments serves the Uri's display name and type, and Robolectric's ContentResolver
 * shadow serves its bytes. Both must be registered before returnFromOutside hands the Uri back,
 * since the screen reads them as soon as the result arrives.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Assignment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;


import com.rallavex.SignInByTaps;
import com.rallavex.engageapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** Submitting an assignment's answer file, for a signed-in student, against the backend stand-in. */
@RunWith(ProvidersTestRunner.class)
public class AssignmentActTest {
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
    public void studentSubmitsAnAnswerFile() throws Exception {
        // The extras TestDetailsAnim passes (EXERCISE_ASSIGNMENT) for an assignment not yet attempted.
        Intent intent = new Intent(host.app, AssignmentAct.class);
        // exercise_id and test_id are both 72, the id the backend's submission record is later
        // looked up by.
        intent.putExtra("exercise_id", 72);
        intent.putExtra("class_id", 31);
        intent.putExtra("is_assignment", 1);
        intent.putExtra("file_name", "word-problems.pdf");
        // The assignment's own file is served from the backend's root URL.
        intent.putExtra("file_path", host.backend.rootUrl() + "/portal/files/word-problems.pdf");
        intent.putExtra("exercise_name", "Word problems assignment");
        intent.putExtra("instructions", "<p>Solve the five word problems and upload your worked answers as one PDF.</p>");
        intent.putExtra("section_id", 51);
        // A user_test_time of 0 and an is_PastAssignmentView of 0 open the screen for a fresh
        // answer rather than a past view.
        intent.putExtra("user_test_time", 0);
        intent.putExtra("test_id", 72);
        intent.putExtra("assignment_answer_file_path", "");
        intent.putExtra("assignment_answer_file_name", "");
        intent.putExtra("is_PastAssignmentView", 0);
        host.startScreen(intent);
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("Word problems assignment", "word-problems.pdf")));

        host.tap(R.id.tvBtnChooseFile);
        // Choosing a file leaves the app through a chooser Intent, which outsideIntent reads
        // instead of launching.
        assertEquals(Intent.ACTION_CHOOSER, host.outsideIntent().getAction());
        // The document picker's part: the student picks a PDF, handed over as a content Uri of the
        // picker's documents provider, with its bytes (Robolectric can't pass file descriptors on Java 17).
        Robolectric.setupContentProvider(PickedDocuments.class, "picker.documents");
        Uri uri = Uri.parse("content://picker.documents/document/arjun-answers.pdf");
        byte[] content = "%PDF-1.4 worked answers".getBytes(StandardCharsets.US_ASCII);
        // Opening an input stream on this Uri returns these exact bytes.
        shadowOf(host.app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(content));
        // Returns RESULT_OK with the Uri as data, as a document picker does.
        host.returnFromOutside(Activity.RESULT_OK, new Intent().setData(uri));
        // The name shown is the DISPLAY_NAME that PickedDocuments derives from the Uri.
        assertTrue(host.texts().contains("arjun-answers.pdf"));

        host.tap(R.id.tvBtnSubmit);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The first dialog asks for confirmation, and its positive button sends the file.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        AlertDialog done = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your assignment has been submitted successfully!", shadowOf(done).getMessage().toString());
        // The backend's record for user 102 and exercise 72 holds the file name at index 0 and the
        // uploaded bytes at index 1.
        Object[] submitted = host.backend.assignmentSubmission(102, 72);
        assertEquals("arjun-answers.pdf", submitted[0]);
        // The upload must be byte for byte the stream registered above.
        assertArrayEquals(content, (byte[]) submitted[1]);
    }

    /** The document picker's provider: a document's type and display name. */
    public static class PickedDocuments extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports application/pdf, whatever its path.
            return "application/pdf";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The projection is ignored, and one row with one DISPLAY_NAME column is always
            // returned.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts are not supported, so no Uri is returned.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // No rows are deleted, so the count is 0.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // No rows are updated, so the count is 0.
            return 0;
        }
    }
}
