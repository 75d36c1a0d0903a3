/*
 * Builds an editable profile form at run time from a JSON description and posts the edited values
 * back through a Retrofit call. A WebView loads the profile page, and createForm, annotated as a
 * JavaScript interface method, receives the form JSON. It keeps the raw string and posts one
 * view-building step per heading, label and field to the UI thread, giving each input view its
 * field's node_id as its view id. Groups flagged as multiple entries get a vertical block and an
 * add button that appends copies of the last row under node_id plus a per-group count. On submit,
 * generatePostData walks the stored JSON again in the same order and finds each view by the same
 * ids. It checks required and phone fields and fills postObj, which callPostApi sends only when no
 * check failed.
 */
package com.rallavex.engageapp.shawn.NewFeatures.UpdateProfile;

import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Adapter.MySpinnerAdapter;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.UpdateProfile.Anim.UpdateProfileAnim;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.shawn.retrofit_interfaces.ErrorMsg;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on inherited members for the data and animation flags, animateDataIn, toolbar and WebView
 * setup, sharedPrefs, app, apiService and connFailure; implements ClickCallback, whose
 * clickCallback is the submit entry point.
 */
public class UpdateProfileAct extends UpdateProfileAnim implements ClickCallback {
    private WebView wvUpdateProfile;
    private Button btnSubmit;
    /**
     * One Calendar shared by every date field: the dialog opens on the last date picked in any
     * field, and onDateSet writes each new pick back into it.
     */
    private Calendar myCalendar;
    public RelativeLayout rlData;
    private LinearLayout llData;
    /**
     * Raw form JSON kept by createForm; generatePostData parses it again on every submit so both
     * walks see the same structure and node ids.
     */
    private String data;
    /**
     * The date field whose click opened the dialog last; the shared listener writes into it, so it
     * must be set before the dialog shows.
     */
    TextView selectedDatePicker;
    /**
     * postObj collects the request body and lives as long as the activity; multiField holds one
     * multiple-entry row while its fields are read.
     */
    private JSONObject postObj, multiField, multObj;
    /**
     * Strings of each row of the multiple-entry group being read; generatePostData replaces it for
     * each group before storing it in postObj under layout_name.
     */
    private ArrayList<String> multiArr;
    /**
     * Number of extra repeated entries of the multiple-entries group whose add button was clicked
     * last. Each group's own number is kept in groupCounts by layout_name. It is added to a
     * repeating field's node_id for that entry's view id and read back as nodeId + i for i from 1
     * to that group's number. For example, node_id 500 gives ids 500, 501 and 502 after two clicks.
     */
    private int count=0;
    /**
     * Per-group add-click totals keyed by layout_name; only add clicks raise them and nothing
     * lowers them, so each matches the number of rows appended to that group.
     */
    private HashMap<String, Integer> groupCounts = new HashMap<>();
    /**
     * Set by any field check that fails during one generatePostData pass; reset at the start of
     * the pass and read at its end to decide whether to send.
     */
    private boolean hasFieldError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);

        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, "Update Profile",Toolbars.BTM_NONE,R.array.mainNavBar);
        rlData = findViewById(R.id.rlData);
        llData = findViewById(R.id.llData);
        wvUpdateProfile = findViewById(R.id.wvUpdateProfile);

        btnSubmit = findViewById(R.id.btnSubmit);
        // The id 1 given here is the viewId that clickCallback tests to start a submit.
        btnSubmit.setOnTouchListener(ViewClickerAnim.getViewClickAnim(UpdateProfileAct.this,1,btnSubmit,0.8f));
        // Stays hidden until populatePage has seen both the data and the animation flag.
        btnSubmit.setVisibility(View.GONE);

        //DatePicker//////////////////////////////////////////////////////
        myCalendar = Calendar.getInstance();

        //webview////////////////////////////////////////////////////////
        initWebView(wvUpdateProfile, app.enableCache, true);
        // The page URL carries the API key, org id and institution id from sharedPrefs as query
        // parameters.
        wvUpdateProfile.loadUrl(app.BASE_DOMAIN + "webviews/android/studentLogin/profile/updateProfile.php?apikey=" + sharedPrefs.getApiKey() + "&ORGID=" + sharedPrefs.getOrgId() + "&institution_id=" + sharedPrefs.getInstitutionId());

         /*Date Picker Code for the Selector*/ //////////////////////////////////////////////////////////////////////
        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so it is stored as is; month 0
                // formats as 01 under the dd/MM/yyyy pattern below.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd/MM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

                // selectedDatePicker was set by the clicked date field just before the dialog
                // opened, so the text lands in that field.
                selectedDatePicker.setText(sdf.format(myCalendar.getTime()));
            }
        };


        //PostObj init
        postObj = new JSONObject();
        multiField = new JSONObject();
        multObj = new JSONObject();
        multiArr = new ArrayList<>();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Supplies only the data flag; the form shows once another populatePage call has passed
        // animFinished as true.
        populatePage(true,false);
    }

    /**
     * Flags only go from false to true here, so the two calls may come in either order; each call
     * made after both are set runs animateDataIn again.
     */
    public void populatePage(boolean dataRecv, boolean animFinished) {
        if (dataRecv) isDataRecv = true;
        if (animFinished) isAnimFinished = true;
        if (isDataRecv && isAnimFinished) {
            animateDataIn();
            btnSubmit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void clickCallback(int viewId) {
        // Only viewId 1, the submit button's id from onCreate, starts a submit.
        if (viewId == 1)
        {
            generatePostData();
        }
    }

    /**
     * JavaScript interface methods run off the UI thread, so every view is made inside
     * runOnUiThread by the helpers below; the posted steps run in posting order, keeping screen
     * order equal to JSON order.
     */
    @JavascriptInterface
    public void createForm(String jsonStr) {
        try {
            // Stored before parsing so generatePostData later walks the exact structure that built
            // the views.
            data = jsonStr;
            JSONObject object = new JSONObject(jsonStr);
            JSONArray sectionArray = object.getJSONArray("form");
            for (int sectionInt = 0; sectionInt < sectionArray.length(); sectionInt++) {
                JSONObject sectionObj = sectionArray.getJSONObject(sectionInt);
                String sectionName = sectionObj.getString("section_name");

                // Type 1 draws the section heading; the empty hint, the -1 node id and the empty
                // meta_data are not used by that case.
                generateLayout(1, sectionName, "", -1,false,-1,new JSONArray(),"");

                JSONArray sectionFieldsArray = sectionObj.getJSONArray("section_fields");
                for (int sectionFieldInt = 0; sectionFieldInt < sectionFieldsArray.length(); sectionFieldInt++) {
                    JSONObject sectionFieldObj = sectionFieldsArray.getJSONObject(sectionFieldInt);
                    String groupName = sectionFieldObj.getString("group_name");
                    String groupNode = sectionFieldObj.getString("group_node");
                    int postDataType2 = sectionFieldObj.getInt("post_data_type");

                    JSONArray groupFieldArray = sectionFieldObj.getJSONArray("group_fields");
                    for (int groupFieldInt = 0; groupFieldInt < groupFieldArray.length(); groupFieldInt++) {
                        JSONObject groupFieldObj = groupFieldArray.getJSONObject(groupFieldInt);
                        int type = groupFieldObj.getInt("type");
                        String labelText = groupFieldObj.getString("label_text");
                        JSONArray fieldArray = groupFieldObj.getJSONArray("field");

                        // The group label uses the group entry's own type value to pick its view
                        // in generateLayout.
                        generateLayout(type, labelText, "", -1,false,-1,new JSONArray(),"");
                        // Only the presence of isMultipleEntries is tested, not its value;
                        // generatePostData tests the same way, and the two must agree so the ids
                        // read match the ids built.
                        if (groupFieldObj.has("isMultipleEntries"))
                        {
                            generateMultipleLayout(groupFieldObj,fieldArray);
                        }
                        else {
                            for (int fieldInt = 0; fieldInt < fieldArray.length(); fieldInt++) {
                                JSONObject fieldObj = fieldArray.getJSONObject(fieldInt);
                                int fieldType = fieldObj.getInt("type");
                                // node_id becomes the view id that generatePostData later passes
                                // to findViewById, so node ids must not repeat anywhere in the
                                // form, including node_id plus count for appended rows.
                                int nodeId = fieldObj.getInt("node_id");
                                String hint = fieldObj.getString("hint");
                                Boolean isRequired = fieldObj.getBoolean("is_required");
                                String displayText = "";
                                if (fieldObj.has("display_text")) {
                                    displayText = fieldObj.getString("display_text");
                                }
                                if (fieldObj.has("meta_data")) {
                                    JSONArray metaDataArray = fieldObj.getJSONArray("meta_data");
                                    // postDataType is passed as 0 because generateLayout reads
                                    // neither it nor isRequired; both matter only when values are
                                    // read back on submit.
                                    generateLayout(fieldType, "", hint, nodeId, isRequired, 0, metaDataArray, displayText);
                                } else
                                    generateLayout(fieldType, "", hint, nodeId, isRequired, 0, new JSONArray(), displayText);
                            }
                        }
                    }

                }

            }
        } catch (Exception e) {
            // A parse error stops the build here; fields reached before it still appear, since
            // their steps were already posted.
            e.printStackTrace();
        }
    }

    /**
     * fieldArray here is an array of rows, each row an array of items with field_label_text and a
     * repeating_field holding hint, node_id and an optional display_text. All rows go into one
     * vertical container as alternating labels and inputs.
     */
    private void generateMultipleLayout(JSONObject groupFieldObj, JSONArray fieldArray) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    LinearLayout linearLayout = new LinearLayout(getApplicationContext());
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    // The container is added to llData before the add button, so rows appended
                    // later by createMultiView appear above the button.
                    llData.addView(linearLayout);

                        for (int i = 0; i < fieldArray.length(); i++)
                        {
                            JSONArray nestedArray = fieldArray.getJSONArray(i);

                            for (int j = 0; j<nestedArray.length(); j++)
                            {
                                JSONObject nestedObj = nestedArray.getJSONObject(j);
                                String fieldlabelText = nestedObj.getString("field_label_text");
                                JSONObject repeatingFieldObj = nestedObj.getJSONObject("repeating_field");

                                TextView tvFieldLabel = new TextView(getApplicationContext());
                                tvFieldLabel.setText(fieldlabelText);
                                setTextViewAttributes(tvFieldLabel);
                                linearLayout.addView(tvFieldLabel);

                                EditText etHint = new EditText(getApplicationContext());
                                setEditTextAttributes(etHint);
                                etHint.setHint(repeatingFieldObj.getString("hint"));
                                etHint.setTextColor(Color.BLACK);
                                etHint.setHintTextColor(Color.LTGRAY);
                                // The id is node_id plus the current count; while count is 0,
                                // before any add click, built rows keep the plain node_id that
                                // generatePostData reads with no offset.
                                etHint.setId(repeatingFieldObj.getInt("node_id") + count);
                                etHint.setBackground(getResources().getDrawable(R.drawable.rounded_border_white));

                                // display_text prefills only the rows built from the JSON;
                                // appended rows start empty.
                                if (repeatingFieldObj.has("display_text")) {
                                    etHint.setText(repeatingFieldObj.getString("display_text"));
                                }
                                linearLayout.addView(etHint);

                            }

                        }


                    //Add Button
                    Button addBtn = new Button(getApplicationContext(), null, android.R.attr.buttonBarNeutralButtonStyle);
                    // btn_name comes from the group entry; if it is absent the call throws, and
                    // the container stays on screen without a button.
                    addBtn.setText(groupFieldObj.getString("btn_name"));
                    addBtn.setTextColor((Color.WHITE));
                    addBtn.setBackgroundResource(R.drawable.rounded_border_white);
                    addBtn.setBackgroundColor(getResources().getColor(R.color.btn_ok));
                    addBtn.setTextAppearance(UpdateProfileAct.this, R.style.btn_ok_style);
                    addBtn.setPadding(15, 0, 15, 0);
                    LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    btnParams.setMargins(0, 20, 0, 0);
                    btnParams.gravity = Gravity.CENTER_HORIZONTAL;
                    addBtn.setLayoutParams(btnParams);
                    llData.addView(addBtn);
                    addBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // count is set to this group's raised number before createMultiView so
                            // the new views get node_id + count, the same ids generatePostData will
                            // read for this entry.
                            String layoutName = groupFieldObj.optString("layout_name");
                            count = (groupCounts.containsKey(layoutName) ? groupCounts.get(layoutName) : 0) + 1;
                            groupCounts.put(layoutName, count);
                            createMultiView(linearLayout,groupFieldObj,fieldArray);
                        }
                    });
                }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }


            }
        });
    }

    /**
     * Appends one row by copying the last row of fieldArray into the group's container. It must
     * run after count holds the group's new total. Example: with node_id 500, the third click
     * gives id 503, which generatePostData reads back when i is 3.
     */
    private void createMultiView(LinearLayout linearLayout,JSONObject groupFieldObj,JSONArray fieldArray) {
        try
        {
            int fieldInt = fieldArray.length()-1;
            JSONArray nestedArray = fieldArray.getJSONArray(fieldInt);

            for (int j = 0; j<nestedArray.length(); j++) {

                JSONObject nestedObj = nestedArray.getJSONObject(j);
                String fieldlabelText = nestedObj.getString("field_label_text");
                JSONObject repeatingFieldObj = nestedObj.getJSONObject("repeating_field");

                TextView tvFieldLabel = new TextView(getApplicationContext());
                tvFieldLabel.setText(fieldlabelText);
                setTextViewAttributes(tvFieldLabel);
                linearLayout.addView(tvFieldLabel);

                EditText etHint = new EditText(getApplicationContext());
                setEditTextAttributes(etHint);
                etHint.setHint(repeatingFieldObj.getString("hint"));
                etHint.setTextColor(Color.BLACK);
                etHint.setHintTextColor(Color.LTGRAY);
                etHint.setId(repeatingFieldObj.getInt("node_id") + count);
                etHint.setBackground(getResources().getDrawable(R.drawable.rounded_border_white));

                linearLayout.addView(etHint);
            }

            }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Adds one view to llData chosen by type: 1 a bold section heading, 2 a small label, 3 a text
     * input, 4 a number-only input, 5 a tappable date text, 6 a spinner built from metaDataArr, 7
     * a multi-line input. Any other type adds nothing. Input views take nodeId as their id.
     */
    private void generateLayout(final int type, final String labelText, final String hint, final int nodeId,final boolean isRequired, final int postDataType, final JSONArray metaDataArr, final String displayText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    switch (type) {
                        case 1:
                            TextView tvSectionGroupName = new TextView(getApplicationContext());
                            tvSectionGroupName.setText(labelText);
                            tvSectionGroupName.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                            tvSectionGroupName.setTypeface(tvSectionGroupName.getTypeface(), Typeface.BOLD);
                            tvSectionGroupName.setAlpha(0.5f);
                            setTextViewAttributes(tvSectionGroupName);
                            llData.addView(tvSectionGroupName);
                            break;
                        case 2:
                            TextView tvLabeLText = new TextView(getApplicationContext());
                            tvLabeLText.setText(labelText);
                            tvLabeLText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                            setTextViewAttributes(tvLabeLText);
                            llData.addView(tvLabeLText);
                            break;

                        case 3:
                            EditText etHint = new EditText(getApplicationContext());
                            setEditTextAttributes(etHint);
                            etHint.setHint(hint);
                            etHint.setTextColor(Color.BLACK);
                            etHint.setHintTextColor(Color.LTGRAY);
                            etHint.setId(nodeId);
                            etHint.setText(displayText);
                            etHint.setBackground(getResources().getDrawable(R.drawable.rounded_border_white));
                            llData.addView(etHint);
                            break;
                        case 4:
                            EditText etPhone = new EditText(getApplicationContext());
                            setEditTextAttributes(etPhone);
                            etPhone.setHint(hint);
                            etPhone.setTextColor(Color.BLACK);
                            etPhone.setHintTextColor(Color.LTGRAY);
                            etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
                            etPhone.setId(nodeId);
                            etPhone.setText(displayText);
                            etPhone.setBackground(getResources().getDrawable(R.drawable.rounded_border_white));

                            llData.addView(etPhone);
                            break;
                        case 5:
                            final TextView selectDate = new TextView(getApplicationContext());
                            selectDate.setHint(hint);
                            setTextViewAttributes(selectDate);
                            llData.addView(selectDate);
                            selectDate.setPadding(15, 15, 15, 15);
                            selectDate.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                            selectDate.setBackground(getResources().getDrawable(R.drawable.rounded_border_white));
                            // displayText goes through toDateFromUnixTime for display; on submit
                            // the shown text is read back and, for post_data_type 2, converted
                            // with toUnixTime.
                            selectDate.setText(StaticHelperFunctions.toDateFromUnixTime(displayText));
                            selectDate.setId(nodeId);
                            selectDate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Records which field the shared listener must fill, then
                                    // opens the dialog at myCalendar's current date.
                                    selectedDatePicker = selectDate;
                                    new DatePickerDialog(UpdateProfileAct.this, date, myCalendar
                                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();

                                }
                            });
                            break;
                        case 6:
                            Spinner spinner = new Spinner(getApplicationContext());
                            ArrayList<String> spinnerList = new ArrayList<String>();
                            // The position to select; it stays 0 when no meta_data id matches
                            // displayText.
                            int displayIntVal = 0;
                            for (int metaDataInt = 0; metaDataInt < metaDataArr.length(); metaDataInt++) {
                                try {
                                    JSONObject metaField = metaDataArr.getJSONObject(metaDataInt);
                                    spinnerList.add(metaField.getString("name"));
                                    // Example: ids 10, 20 and 30 with display_text 20 select
                                    // position 1.
                                    if (metaField.getString("id").equals(displayText)) {
                                        displayIntVal = metaDataInt;
                                    }
                                } catch (Exception e) {
                                    // getJSONObject failed, so the item is a plain value. Its text
                                    // is listed, and display_text is read as the position to
                                    // select. A non-empty, non-numeric display_text throws to the
                                    // outer catch, and the spinner is then not added.
                                    spinnerList.add(metaDataArr.get(metaDataInt).toString());
                                    if (!displayText.isEmpty())
                                        displayIntVal = Integer.parseInt(displayText);

                                }
                            }


                            MySpinnerAdapter spinnerAdapter = new MySpinnerAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, spinnerList);
                            spinner.setAdapter(spinnerAdapter);
                            spinner.setSelection(0);
                            spinner.setId(nodeId);
                            // This is a list position; on submit a required spinner treats
                            // position 0 as blank, so the first item works as the empty choice.
                            spinner.setSelection(displayIntVal);
                            setSpinnerAttributes(spinner);
                            llData.addView(spinner);
                            break;

                        case 7:
                            EditText etQuery = new EditText(getApplicationContext());
                            setEditTextAttributes(etQuery);
                            etQuery.setHint(hint);
                            etQuery.setTextColor(Color.BLACK);
                            etQuery.setHintTextColor(Color.LTGRAY);
                            etQuery.setMinLines(3);
                            etQuery.requestFocus();
                            etQuery.setSelection(etQuery.length());
                            etQuery.setGravity(Gravity.TOP);
                            etQuery.setId(nodeId);
                            etQuery.setText(displayText);
                            etQuery.setBackground(getResources().getDrawable(R.drawable.rounded_border_white));
                            llData.addView(etQuery);
                            break;


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Uses the system display metrics, not this activity's: dp times densityDpi over 160, rounded.
     * Example: 16 dp at 480 dpi is 16 x 3 = 48 px; 7 dp at 420 dpi is 18.375, rounded to 18.
     */
    private int convertDpToPixel(float dp) {

        Resources resources = Resources.getSystem();

        float px = dp * (resources.getDisplayMetrics().densityDpi / 160f);

        return Math.round(px);

    }


    /**
     * Full width and wrap height with 16 dp side and 7 dp top margins; the padding of 15 is in raw
     * pixels, not converted from dp.
     */
    private void setEditTextAttributes(EditText editText) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editText.setPadding(15, 15, 15, 15);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        layoutParams.setMargins(convertDpToPixel(16), convertDpToPixel(7), convertDpToPixel(16), 0);
        editText.setLayoutParams(layoutParams);
    }


    /**
     * Same margins as the text inputs, with the custom spinner background and raw-pixel padding of
     * 9 by 5.
     */
    private void setSpinnerAttributes(Spinner spinner) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        spinner.setBackground(getResources().getDrawable(R.drawable.custom_spinner_background));
        spinner.setPadding(9, 5, 9, 5);
        layoutParams.setMargins(convertDpToPixel(16), convertDpToPixel(7), convertDpToPixel(16), 0);
        spinner.setLayoutParams(layoutParams);
    }


    /**
     * Removes the checkbox's own button and draws the theme's multiple-choice indicator at the
     * right edge instead, with the same margins as inputs.
     */
    private void setCheckBoxAttributes(CheckBox checkBox) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(convertDpToPixel(16), convertDpToPixel(7), convertDpToPixel(16), 0);
        checkBox.setLayoutParams(layoutParams);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorMultiple, typedValue, true);
        checkBox.setButtonDrawable(null);
        checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, typedValue.resourceId, 0);
    }

    /**
     * Left and top margins only, so text runs to the right edge; black text at 14 sp.
     */
    private void setTextViewAttributes(TextView textView) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(convertDpToPixel(16), convertDpToPixel(7), 0, 0);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        textView.setLayoutParams(layoutParams);
    }

    private void setRadioButtonAttributes(RadioButton radioButton) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(convertDpToPixel(16), convertDpToPixel(7), 0, 0);
        radioButton.setLayoutParams(layoutParams);
    }

    /**
     * Makes a listener that writes a pick into the given view as dd/MM/yyyy, using a Calendar
     * local to this call instead of the shared myCalendar.
     */
    private void datePickerDialog(final TextView datePicker) {
        final Calendar myCalendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(myCalendar.YEAR, year);
                myCalendar.set(myCalendar.MONTH, monthOfYear);
                myCalendar.set(myCalendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd/MM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

                datePicker.setText(sdf.format(myCalendar.getTime()));
            }

        };
    }


    /**
     * Walks the form JSON stored by createForm in the same order it was built, and reads each
     * field by its node id. The results go into postObj, and the request is sent if no field
     * failed its check.
     */
    private void generatePostData() {
        try {
            // Cleared first so a failed check from an earlier submit does not block this one.
            hasFieldError = false;

            JSONObject object = new JSONObject(data);
            JSONArray sectionArray = object.getJSONArray("form");
            for (int sectionInt = 0; sectionInt < sectionArray.length(); sectionInt++) {
                JSONObject sectionObj = sectionArray.getJSONObject(sectionInt);
                JSONArray sectionFieldsArray = sectionObj.getJSONArray("section_fields");
                for (int sectionFieldInt = 0; sectionFieldInt < sectionFieldsArray.length(); sectionFieldInt++) {
                    JSONObject sectionFieldObj = sectionFieldsArray.getJSONObject(sectionFieldInt);
                    JSONArray GroupFieldsArr = sectionFieldObj.getJSONArray("group_fields");
                    for (int groupFieldsInt = 0; groupFieldsInt < GroupFieldsArr.length(); groupFieldsInt++) {
                        JSONObject groupFieldObj = GroupFieldsArr.getJSONObject(groupFieldsInt);
                        JSONArray fieldArray = groupFieldObj.getJSONArray("field");
                        // This must test the same key presence as createForm, or the ids read here
                        // would not match the views built.
                        if (groupFieldObj.has("isMultipleEntries")) {
                            String layoutName = groupFieldObj.getString("layout_name");
                            // A fresh list per group, so rows of one group never carry into the
                            // next.
                            multiArr = new ArrayList<>();
                            // The number of rows appended by add clicks for this group; 0 when its
                            // button was never clicked.
                            int groupCount = groupCounts.containsKey(layoutName) ? groupCounts.get(layoutName) : 0;

                            // First pass: one row string per row built from the JSON, read at the
                            // plain node_ids. Example: one built row plus a groupCount of 2 gives
                            // three row strings in multiArr.
                            for (int fieldInt = 0; fieldInt < fieldArray.length(); fieldInt++) {
                                JSONArray nestedArr = fieldArray.getJSONArray(fieldInt);
                                for (int nestedInt = 0; nestedInt < nestedArr.length(); nestedInt++) {
                                    JSONObject nestedObj = nestedArr.getJSONObject(nestedInt);
                                    JSONObject ropeatingFieldObj = nestedObj.getJSONObject("repeating_field");
                                    int isFieldtype = ropeatingFieldObj.getInt("type");
                                    int nodeId = ropeatingFieldObj.getInt("node_id");
                                    String nodeName = ropeatingFieldObj.getString("node_name");
                                    int postDataType = ropeatingFieldObj.getInt("post_data_type");
                                    Boolean isRequired = ropeatingFieldObj.getBoolean("is_required");
                                    ArrayList<String> multipleList = new ArrayList<>();
                                    // Each repeating field writes into multiField, which is
                                    // cleared after each entry's snapshot.
                                    getPostMultipleData(isFieldtype, nodeId, nodeName, postDataType, isRequired, multipleList);
                                }
                                // A required blank field leaves its key out of this row, but the
                                // row is still added; hasFieldError then stops the send.
                                multiArr.add(multiField.toString());
                                multiField = new JSONObject();
                            }
                            // Second pass mirrors createMultiView: the last built row is the
                            // template, and appended row i is read at node_id + i.
                            if (groupCount>0)
                            {
                                int feildInt = fieldArray.length()-1;
                                JSONArray nestedArr = fieldArray.getJSONArray(feildInt);
                                for (int i=1; i<=groupCount; i++) {
                                    for (int nestedInt = 0; nestedInt < nestedArr.length(); nestedInt++) {
                                        JSONObject nestedObj = nestedArr.getJSONObject(nestedInt);
                                        JSONObject ropeatingFieldObj = nestedObj.getJSONObject("repeating_field");
                                        int isFieldtype = ropeatingFieldObj.getInt("type");
                                        int nodeId = ropeatingFieldObj.getInt("node_id");
                                        String nodeName = ropeatingFieldObj.getString("node_name");
                                        int postDataType = ropeatingFieldObj.getInt("post_data_type");
                                        Boolean isRequired = ropeatingFieldObj.getBoolean("is_required");
                                        ArrayList<String> multipleList = new ArrayList<>();
                                        getPostMultipleData(isFieldtype, nodeId + i, nodeName, postDataType, isRequired, multipleList);

                                    }
                                    multiArr.add(multiField.toString());
                                    multiField = new JSONObject();
                                }
                            }
                            // postObj is a field, not reset per submit, so keys not written again
                            // keep the values from the first submit.
                            postObj.put(layoutName,multiArr);
                        } else {
                            for (int fieldInt = 0; fieldInt < fieldArray.length(); fieldInt++) {
                                JSONObject fieldObj = fieldArray.getJSONObject(fieldInt);
                                int isFieldtype = fieldObj.getInt("type");
                                int nodeId = fieldObj.getInt("node_id");
                                String nodeName = fieldObj.getString("node_name");
                                int postDataType = fieldObj.getInt("post_data_type");
                                String hint = fieldObj.getString("hint");
                                Boolean isRequired = fieldObj.getBoolean("is_required");
                                if (fieldObj.has("meta_data")) {
                                    JSONArray metaDataArr = fieldObj.getJSONArray("meta_data");
                                    // meta_data is passed on so a spinner can map its selected
                                    // position to an id.
                                    getPostData(isFieldtype, nodeId, nodeName, postDataType, isRequired, metaDataArr);


                                } else
                                    getPostData(isFieldtype, nodeId, nodeName, postDataType, isRequired, new JSONArray());
                            }
                        }

                    }
                }
            }
            // Nothing is sent if any check failed; inline errors and toasts stay visible to the
            // user.
            if (!hasFieldError)
                callPostApi();

        } catch (Exception e) {
            // A parse error aborts the whole pass, and nothing is sent.
            e.printStackTrace();
        }
    }

    /**
     * Only type 3 is read; a repeating field of any other type adds no key. The text is stored as
     * a string whatever post_data_type says. A view not found throws inside the try, and the field
     * is skipped without setting hasFieldError.
     */
    private void getPostMultipleData(final int isFieldtype, int nodeId, String nodeName, int postDataType, Boolean isRequired, ArrayList<String> multipleList) {

        if (isFieldtype == 3) { //EditText Normal
            try {
                EditText et = findViewById(nodeId);
                if (isRequired) {
                    // A required blank field gets an inline error and is left out. The return ends
                    // only this field, and the flag stops the submit.
                    if (et.getText().toString().equals("")) {
                        et.setError("Can't be left blank");
                        hasFieldError = true;
                        return;
                    } else {
                        et.setError(null);
                        multiField.put(nodeName, et.getText().toString());
                    }
                } else {
                    multiField.put(nodeName, et.getText().toString());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the view with id nodeId by its type, applies the required check and passes the value
     * to addToPostData for conversion. Each case catches its own exception, so an absent view or a
     * failed lookup skips only that field without setting hasFieldError.
     */
    private void getPostData(int isFieldtype, int nodeId, String nodeName, int postDataType, Boolean isRequired, JSONArray metaDataArr) {
        switch (isFieldtype) {
            case 2: //TextView
                try {
                    TextView tv = findViewById(nodeId);
                    if (isRequired) {
                        if (tv.getText().toString().equals(""))
                        {
                            tv.setError("Can't be left blank");
                            hasFieldError = true;
                            return;
                        } else {
                            tv.setError(null);
                            addToPostData(postDataType, nodeName, tv.getText().toString());
                        }
                    } else {
                        addToPostData(postDataType, nodeName, tv.getText().toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3: //EditText Normal
                try {
                    EditText et = findViewById(nodeId);
                    if (isRequired) {
                        if (et.getText().toString().equals(""))
                        {
                            et.setError("Can't be left blank");
                            hasFieldError = true;
                            return;
                        } else {
                            et.setError(null);
                            addToPostData(postDataType, nodeName, et.getText().toString());
                        }
                    } else {
                        addToPostData(postDataType, nodeName, et.getText().toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4: //Phone
                try {
                    EditText et = findViewById(nodeId);
                    if (isRequired) {
                        if (et.getText().toString().equals("")){
                            et.setError("Can't be left blank");
                            hasFieldError = true;
                        return;}
                        else {
                            // A required phone field that fails checkIfContactNo gets an error.
                            if (checkIfContactNo(et.getText().toString())) {
                                et.setError(null);
                                addToPostData(postDataType, nodeName, et.getText().toString());
                            } else {
                                et.setError("Enter a valid contact no");
                                hasFieldError = true;
                            }
                    }
                    }
                    else {
                        // For an optional phone, a blank value adds no key, an invalid value flags
                        // an error, and only a valid value is added.
                        if (!et.getText().toString().equals("") && (!checkIfContactNo(et.getText().toString())))//not mandatory but, enterd value so validate
                        {
                            et.setError("Enter a valid contact no");
                            hasFieldError = true;
                            return;
                        } else if (checkIfContactNo(et.getText().toString()))
                            addToPostData(postDataType, nodeName, et.getText().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The shown text, dd/MM/yyyy after a pick or the toDateFromUnixTime text before one,
            // is what addToPostData receives.
            case 5: //Date
                try {
                    TextView tv = findViewById(nodeId);
                    if (isRequired) {
                        if (tv.getText().toString().equals(""))
                        {
                            tv.setError("Can't be left blank");
                            hasFieldError = true;
                            return;
                        } else {
                            tv.setError(null);
                            addToPostData(postDataType, nodeName, tv.getText().toString());
                        }
                    } else {
                        addToPostData(postDataType, nodeName, tv.getText().toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6: //Spinner
                try {
                    Spinner spinnerDist = findViewById(nodeId);
                    if (isRequired) {
                        // Position 0 counts as no choice for a required spinner; the message goes
                        // to a toast, since a Spinner is not a TextView and has no inline error.
                        if (spinnerDist.getSelectedItemPosition() == 0) {
                            Toast.makeText(UpdateProfileAct.this, nodeName + "Can't be left blank", Toast.LENGTH_LONG).show();
                            hasFieldError = true;
                            return;
                        } else {
                            // post_data_type 4 sends the position itself as an integer through
                            // case 3; other types send the id at that position in meta_data.
                            // Example: position 2 with type 4 sends 2. With plain-value meta_data
                            // only type 4 yields a value, since getJSONObject throws and the field
                            // is skipped.
                            if (postDataType==4)
                                addToPostData(3,nodeName, String.valueOf(spinnerDist.getSelectedItemPosition()));
                            else
                            addToPostData(postDataType, nodeName, metaDataArr.getJSONObject(spinnerDist.getSelectedItemPosition()).getString("id"));
                        }
                    } else {
                        if (postDataType==4)
                            addToPostData(3,nodeName, String.valueOf(spinnerDist.getSelectedItemPosition()));
                        else
                        addToPostData(postDataType, nodeName, metaDataArr.getJSONObject(spinnerDist.getSelectedItemPosition()).getString("id"));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7: //MltiLine EditText
                try {
                    EditText et = findViewById(nodeId);
                    if (isRequired) {
                        if (et.getText().toString().equals(""))
                        {
                            et.setError("Can't be left blank");
                            hasFieldError = true;
                            return;
                        } else {
                            et.setError(null);
                            addToPostData(postDataType, nodeName, et.getText().toString());
                        }

                    } else {
                        addToPostData(postDataType, nodeName, et.getText().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Needs Patterns.PHONE to match, exactly 10 digits among all characters, and a first character
     * with a numeric value above 5, so a digit 6 to 9. Example: 9876543210 passes; 5123456789
     * fails on its first digit; a leading + or ( has value -1 and fails; a country prefix makes
     * more than 10 digits.
     */
    private boolean checkIfContactNo(String phone) {
        if (Patterns.PHONE.matcher(phone).matches()) {
            int count = 0;
            for (int i = 0, len = phone.length(); i < len; i++) {
                if (Character.isDigit(phone.charAt(i))) {
                    count++;
                }
            }
            if (count == 10 && (Character.getNumericValue(phone.charAt(0)) > 5))
                return true;
            else return false;
        } else return false;
    }


    /**
     * Converts by postDataType: 1 keeps the string, 2 stores toUnixTime's long, 3 stores a Long,
     * and 4 or any other type stores nothing. Example: type 3 with 042 stores 42; a non-numeric or
     * blank value throws, is printed, and leaves the key as it was.
     */
    private void addToPostData(int postDataType, String nodeName, String postValue)
    {
        switch (postDataType) {
            case 1://<---String
                try {
                    postObj.put(nodeName, postValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2://<---Date
                try {
                    long unixTime = StaticHelperFunctions.toUnixTime(postValue);
                    postObj.put(nodeName, unixTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3://<---Integer
                try {
                    Long longPost = Long.parseLong(postValue);
                    postObj.put(nodeName, longPost);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                break;
        }

    }

    /**
     * Sends postObj as one JSON string together with the API key and org id; the call runs
     * asynchronously, and its result is only shown as a toast.
     */
    private void callPostApi() {
        Call<BasePacket> call = apiService.basicInfo(sharedPrefs.getApiKey(),sharedPrefs.getOrgId() , postObj.toString());

        call.enqueue(new Callback<BasePacket>()
        {
            @Override
            public void onResponse(Call<BasePacket> call, Response<BasePacket> response)
            {
                if (response.isSuccessful())
                    Toast.makeText(UpdateProfileAct.this,"Profile Updated",Toast.LENGTH_LONG).show();
                else
                {
                    try
                    {
                        Gson gson = new Gson();
                        // A non-success response's error body is read as ErrorMsg for its message;
                        // if reading or parsing throws, the generic toast is shown instead.
                        ErrorMsg errMsg = gson.fromJson(response.errorBody().charStream(), ErrorMsg.class);
                        Toast.makeText(UpdateProfileAct.this, errMsg.message, Toast.LENGTH_SHORT).show();
                    }
                    catch(Exception e){Toast.makeText(UpdateProfileAct.this,"Some error occurred",Toast.LENGTH_SHORT).show();}
                }
            }

            @Override
            public void onFailure(Call<BasePacket> call, Throwable t)
            {
                // A transport failure is reported through connFailure, and animateDataIn runs
                // again.
                connFailure(t.getMessage());
                animateDataIn();
            }
        });
    }
    /**
     * Listener built in onCreate and handed to every date field's dialog; it fills whichever view
     * selectedDatePicker holds.
     */
    DatePickerDialog.OnDateSetListener date;
}
