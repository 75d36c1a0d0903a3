package com.rallavex.engageapp.shawn.NewFeatures.Utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import com.rallavex.engageapp.R;

import java.util.Calendar;

/**
 * Shows a date picker that starts on today and writes the chosen date into the host activity's
 * tvDob view.
 */
public class DatePickerFragment extends DialogFragment
    implements DatePickerDialog.OnDateSetListener {

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Use the current date as the default date in the picker
    final Calendar c = Calendar.getInstance();
    int year = c.get(Calendar.YEAR);
    int month = c.get(Calendar.MONTH);
    int day = c.get(Calendar.DAY_OF_MONTH);

    // Create a new instance of DatePickerDialog and return it
    return new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, this, year, month, day);
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int day) {
    // Do something with the date chosen by the user
    TextView tvDob = getActivity().findViewById(R.id.tvDob);
    // The month is zero based, so one is added; e.g. 5 March 2020 shows as 5/3/2020. The host
    // activity must contain tvDob or this throws.
    tvDob.setText(day+"/"+(month+1)+"/"+year);
  }
}
