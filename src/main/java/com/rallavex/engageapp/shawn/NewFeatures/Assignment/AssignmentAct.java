/*
 * Runs the assignment screen. onCreate reads every value from the intent extras, fills the views,
 * and picks past-attempt or submit mode from is_PastAssignmentView. In submit mode a pick goes
 * through chooseAnswerFile, onActivityResult and takeAnswerFile, which copies the content into the
 * cache and sets answerFile and answerMime; confirmSubmit then asks before submitAssignment
 * uploads a multipart request. Taps on the file rows and buttons come back through clickCallback
 * as type codes 1 to 4. The slide-in waits for both the data flag and the animation flag.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Assignment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Assignment.Anim.AssignmentActAnim;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.Test.POJO.OnlineTestAttemptPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.util.Constants;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A file-based exercise. It shows the instructions and the assignment's own file, and either
 * takes the student's answer file (a zip, rar, pdf, doc or docx) and submits it as an attempt, or,
 * opened on a past attempt (is_PastAssignmentView 1), shows the file that was submitted.
 */
public class AssignmentAct extends AssignmentActAnim implements ClickCallback {

    /**
     * Request code that onActivityResult matches to tell the answer-file chooser's result apart
     * from any other result this activity receives.
     */
    static final int PICK_ANSWER_FILE = 2;

    public RelativeLayout rlData;

    /**
     * A missing extra leaves an id at -1 and a count or flag at 0; exercise_id goes to
     * submitExercise as its own argument, and the others go into the attempt JSON.
     */
    int exercise_id, class_id, is_assignment, section_id, user_test_time, test_id, is_PastAssignmentView;
    String file_name, file_path, exercise_name, instructions;
    /**
     * Only filled for a past attempt; they locate the file submitted earlier, which type 2
     * downloads.
     */
    String assignment_answer_file_path, assignment_answer_file_name;

    TextView tvExerciseName, tvInstructions, tvAssignmentFile, tvAnswerFile, tvChosenFile, tvBtnChooseFile, tvBtnSubmit;
    View llAssignmentFile, llAnswerFile, llSubmit;

    // The picked answer, copied into the cache so it can be sent as a file part.
    File answerFile;
    /**
     * The MIME type the content resolver reported, reused as the file part's media type; both
     * fields stay null until a pick succeeds, which is what confirmSubmit checks.
     */
    String answerMime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            exercise_id = extras.getInt("exercise_id", -1);
            class_id = extras.getInt("class_id", -1);
            is_assignment = extras.getInt("is_assignment", 0);
            file_name = extras.getString("file_name");
            file_path = extras.getString("file_path");
            exercise_name = extras.getString("exercise_name", "");
            instructions = extras.getString("instructions");
            section_id = extras.getInt("section_id", -1);
            user_test_time = extras.getInt("user_test_time", 0);
            test_id = extras.getInt("test_id", -1);
            assignment_answer_file_path = extras.getString("assignment_answer_file_path");
            assignment_answer_file_name = extras.getString("assignment_answer_file_name");
            is_PastAssignmentView = extras.getInt("is_PastAssignmentView", 0);
        } else {
            bundleError();
        }
        // Reached when the extras were null, because the field then keeps its default of null; the
        // toolbar, the title view and the submit dialog all need a non-null name.
        if (exercise_name == null)
            exercise_name = "";

        rlData = findViewById(R.id.rlData);
        tvExerciseName = findViewById(R.id.tvExerciseName);
        tvInstructions = findViewById(R.id.tvInstructions);
        llAssignmentFile = findViewById(R.id.llAssignmentFile);
        tvAssignmentFile = findViewById(R.id.tvAssignmentFile);
        llAnswerFile = findViewById(R.id.llAnswerFile);
        tvAnswerFile = findViewById(R.id.tvAnswerFile);
        llSubmit = findViewById(R.id.llSubmit);
        tvChosenFile = findViewById(R.id.tvChosenFile);
        tvBtnChooseFile = findViewById(R.id.tvBtnChooseFile);
        tvBtnSubmit = findViewById(R.id.tvBtnSubmit);

        tvExerciseName.setText(exercise_name);
        // Instructions arrive as HTML; a missing value shows as empty text instead of reaching
        // Html.fromHtml as null.
        tvInstructions.setText(instructions == null ? "" : Html.fromHtml(instructions));

        // The assignment's own file, when it has one.
        if (file_path != null && !file_path.isEmpty()) {
            // With no file_name the label falls back to the tail of the path, as displayName
            // shows.
            tvAssignmentFile.setText(displayName(file_name, file_path));
            // The touch listener reports type 1 to clickCallback, which downloads the assignment's
            // own file.
            llAssignmentFile.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 1, llAssignmentFile, 0.9f));
        } else {
            llAssignmentFile.setVisibility(View.GONE);
        }

        // A past attempt shows what was submitted; otherwise the student picks and submits a file.
        if (is_PastAssignmentView == 1) {
            llSubmit.setVisibility(View.GONE);
            // A past attempt with no recorded answer path hides the answer row, so type 2 is never
            // wired to an empty path.
            if (assignment_answer_file_path != null && !assignment_answer_file_path.isEmpty()) {
                tvAnswerFile.setText(displayName(assignment_answer_file_name, assignment_answer_file_path));
                llAnswerFile.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 2, llAnswerFile, 0.9f));
            } else {
                llAnswerFile.setVisibility(View.GONE);
            }
        } else {
            llAnswerFile.setVisibility(View.GONE);
            // Type 3 opens the picker and type 4 asks to submit; both arrive through
            // clickCallback.
            tvBtnChooseFile.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 3, tvBtnChooseFile, 0.85f));
            tvBtnSubmit.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this, 4, tvBtnSubmit, 0.85f));
            // Half opacity marks Submit as not ready until takeAnswerFile sets it to full; the
            // button still receives taps, so confirmSubmit checks answerFile itself.
            tvBtnSubmit.setAlpha(0.5f);
        }

        // The exercise name doubles as the toolbar title, which is why a null name was replaced
        // above.
        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, exercise_name, Toolbars.BTM_NONE, R.array.mainNavBar);

        // Everything shown comes with the intent, so the data side is ready at once.
        populatePage(true, false);
    }

    /**
     * Each flag latches to true and is never reset here, so animateDataIn runs once both the data
     * call from onCreate and the animation call have arrived, in either order.
     */
    public void populatePage(boolean dataRecv, boolean animFinished) {
        if (dataRecv)
            isDataRecv = true;
        if (animFinished)
            isAnimFinished = true;

        if (isDataRecv && isAnimFinished) {
            animateDataIn();
        }
    }

    /**
     * Prefers the given name, otherwise the text after the last slash: "files/a/hw1.pdf" gives
     * "hw1.pdf", and a path with no slash gives lastIndexOf -1, so substring(0) returns the whole
     * path.
     */
    private String displayName(String name, String path) {
        if (name != null && !name.isEmpty())
            return name;
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Saves a file into Downloads through DownloadAllFile. Without the storage permission the
     * request is made and the user taps again once it is granted.
     */
    private void downloadFile(String url, String name) {
        if (isStoragePermissionGranted()) {
            // The second argument is the saved file's name, worked out the same way as the row's
            // label.
            new DownloadAllFile().execute(url, displayName(name, url));
        } else {
            Toast.makeText(getApplicationContext(), "You did not give access to download file.", Toast.LENGTH_LONG).show();
        }
    }

    private void chooseAnswerFile() {
        ArrayList<String> mimes = Constants.getAssignmentSupportedFileFormats();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimes.toArray(new String[0]));
        try {
            // Any exception from starting the picker becomes a toast instead of ending the screen.
            startActivityForResult(Intent.createChooser(intent, "Choose your answer file"), PICK_ANSWER_FILE);
        } catch (Exception e) {
            Toast.makeText(this, "No application available to choose a file", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or a result without a URI is ignored, so any earlier choice stays in
        // place.
        if (requestCode == PICK_ANSWER_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            takeAnswerFile(data.getData());
        }
    }

    /**
     * Accepts only the formats in Constants.getAssignmentSupportedFileFormats, and copies the
     * content into the cache under its own name.
     */
    private void takeAnswerFile(Uri uri) {
        // The type comes from the provider, not the file name, so a file named ".pdf" that the
        // provider reports under another type is refused, and so is one with no reported type.
        String mime = getContentResolver().getType(uri);
        if (mime == null || !Constants.getAssignmentSupportedFileFormats().contains(mime)) {
            Toast.makeText(this, "Please choose a zip, rar, pdf, doc or docx file.", Toast.LENGTH_LONG).show();
            return;
        }

        String name = null;
        // The display name comes from the provider's OpenableColumns; a null cursor, a missing
        // column or an empty cursor leaves name null.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            int nameIdx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            if (nameIdx != -1 && cursor.moveToFirst())
                name = cursor.getString(nameIdx);
            cursor.close();
        }
        // With no usable display name, the URI's last path segment serves as the name.
        if (name == null || name.isEmpty())
            name = uri.getLastPathSegment();
        // Only the last path part is kept, so the copy stays inside the cache folder.
        name = new File(name).getName();

        // Copies go to cacheDir/assignments. mkdirs returning false because the folder already
        // exists is not treated as an error, and a later pick with the same name overwrites the
        // earlier copy.
        File folder = new File(getCacheDir(), "assignments");
        folder.mkdirs();
        File copy = new File(folder, name);
        // try-with-resources closes both streams even when the copy fails, and each write takes
        // only the n bytes that read returned, so the last partial buffer is not padded.
        try (InputStream in = getContentResolver().openInputStream(uri);
             FileOutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // A failed copy returns before the fields change, so an earlier good pick can still be
            // submitted.
            Toast.makeText(this, "The file could not be read, please choose it again.", Toast.LENGTH_LONG).show();
            return;
        }

        // The fields are set only after the copy completes, so submitAssignment never sends a
        // half-written file.
        answerFile = copy;
        answerMime = mime;
        tvChosenFile.setText(name);
        tvBtnSubmit.setAlpha(1f);
    }

    private void confirmSubmit() {
        // Covers a tap on the dimmed Submit button before any file was picked.
        if (answerFile == null) {
            Toast.makeText(this, "Please choose your answer file first.", Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Submit " + answerFile.getName() + " for " + exercise_name + "?")
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The dialog is dismissed first, so it is gone before the blocking loader
                        // appears.
                        submitAssignment();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * Sends the answer file as an attempt of the exercise, with the attempt's details in
     * JSONString.
     */
    public void submitAssignment() {
        // Built with Gson and sent as a text/plain part. With missing extras it would read
        // {"class_id":-1,"section_id":-1,"test_id":-1,"is_assignment":0,"user_test_time":0}.
        JsonObject attempt = new JsonObject();
        attempt.addProperty("class_id", class_id);
        attempt.addProperty("section_id", section_id);
        attempt.addProperty("test_id", test_id);
        attempt.addProperty("is_assignment", is_assignment);
        attempt.addProperty("user_test_time", user_test_time);
        RequestBody json = RequestBody.create(attempt.toString(), MediaType.parse("text/plain"));

        // The part's media type is the MIME type accepted in takeAnswerFile, its file name is the
        // cached copy's name, and its form field is "answersheet_files".
        RequestBody fileBody = RequestBody.create(answerFile, MediaType.parse(answerMime));
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("answersheet_files", answerFile.getName(), fileBody);

        // Integer division: a file of 2,500 bytes shows as 2kB.
        loaderShowBlock(true, false, "Submitting assignment...\n(Size: " + answerFile.length() / 1024 + "kB)");

        // enqueue runs the call asynchronously, and Retrofit on Android delivers onResponse and
        // onFailure on the main thread, so the loader and dialogs are touched directly.
        apiService.submitExercise(exercise_id, sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), json, filePart).enqueue(new Callback<OnlineTestAttemptPkt>() {
            @Override
            public void onResponse(Call<OnlineTestAttemptPkt> call, Response<OnlineTestAttemptPkt> response) {
                loaderHideNonAnim();
                // Any 2xx status counts as success; the response body is not read.
                if (response.isSuccessful()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AssignmentAct.this);
                    // Not cancelable, so the user must press Ok, which then calls
                    // callback_onBackClicked.
                    builder.setMessage("Your assignment has been submitted successfully!")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    callback_onBackClicked();
                                }
                            });
                    builder.create().show();
                } else {
                    // Non-2xx responses go to the shared handler with the status code and the raw
                    // error body.
                    handleApiError(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<OnlineTestAttemptPkt> call, Throwable t) {
                loaderHideNonAnim();
                // Covers network and conversion failures; the throwable's message may be null.
                connFailure(t.getMessage());
            }
        });
    }

    /**
     * 1 downloads the assignment file, 2 the submitted answer, 3 picks an answer file and 4
     * submits it.
     */
    @Override
    public void clickCallback(int type) {
        // A tap that StaticHelperFunctions.isDoubleClick judges a double click is dropped before
        // any type is handled.
        if (StaticHelperFunctions.isDoubleClick(0)) return;
        if (type == 1) {
            downloadFile(file_path, file_name);
        } else if (type == 2) {
            downloadFile(assignment_answer_file_path, assignment_answer_file_name);
        } else if (type == 3) {
            chooseAnswerFile();
        } else if (type == 4) {
            confirmSubmit();
        }
    }
}
