/*
 * Restyles the ArrayAdapter's own TextViews for a spinner over a list of strings. The closed view
 * and the dropdown rows both get 14 dp black text, and dropdown rows also get a white background.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Base.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.rallavex.engageapp.R;

import java.util.List;

public class MySpinnerAdapter extends ArrayAdapter<String> {


    Typeface font = ResourcesCompat.getFont(getContext(), R.font.nexa_light);

    public MySpinnerAdapter(Context context, int resource, List<String> itemList) {
        super(context, resource, itemList);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The cast requires the root of the resource layout to be a TextView, otherwise it throws
        // ClassCastException.
        TextView parentReturn = (TextView) super.getView(position, convertView, parent);

        parentReturn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        parentReturn.setTextColor(Color.BLACK);
        return parentReturn;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The ArrayAdapter's dropdown view is reused, so convertView recycling works as before and
        // only its styling is overwritten each time a row is shown.
        TextView parentReturn = (TextView) super.getDropDownView(position, convertView, parent);

        parentReturn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        parentReturn.setBackgroundColor(Color.WHITE);
        parentReturn.setTextColor(Color.BLACK);
        return parentReturn;
    }
}
