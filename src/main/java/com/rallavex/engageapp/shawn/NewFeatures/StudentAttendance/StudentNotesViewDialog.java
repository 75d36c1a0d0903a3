/*
 * Dialog that shows earlier notes as read-only text. The constructor keeps the notes, and onCreate
 * removes the title bar, renders the HTML as plain text and makes the save button close the
 * dialog. Nothing is written anywhere.
 */
package com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rallavex.engageapp.R;

public class StudentNotesViewDialog extends Dialog{

    public TextView tvSave, tvPrevNotes;
    public String prevNotes;

    public Dialog dialog;
    Activity activity;

    public StudentNotesViewDialog(Activity activity, String prevNotes) {
        super(activity);

        this.prevNotes = prevNotes;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.student_notes_view_dialog);

        tvSave = findViewById(R.id.tvSave);

        tvPrevNotes = findViewById(R.id.tvPrevNotes);
        // The HTML is converted to plain text, which drops tags and styling, and outer whitespace
        // is trimmed.
        tvPrevNotes.setText(Html.fromHtml(prevNotes).toString().trim());


        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only closes the dialog.
                StudentNotesViewDialog.this.dismiss();
            }
        });
    }
}
