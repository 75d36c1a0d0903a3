/*
 * Collects a student's date of birth, exam of interest and passing years and streams for class 10,
 * class 12, graduation and post-graduation, then posts them to the server. onResume fetches the
 * exam list, and populatePage shows it once both the network data and the entry animation are
 * done. Spinner choices are stored by onItemSelected and the date by the picker listener. On
 * submit, submitDetails checks every field in a fixed order and only then builds the payload that
 * sendPacket posts. A successful post animates on to the next screen.
 */
package com.rallavex.engageapp.shawn.NewFeatures.SignUp;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ClickCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Anim.StudentBasicInfoAnim;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data.BasicDetailsItem;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data.SelectExamItem;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data.SelectExamPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentBasicInfoAct extends StudentBasicInfoAnim implements ClickCallback, AdapterView.OnItemSelectedListener{

    public ScrollView svData;
    Spinner spExamInterested,sp10Pass,sp12Pass,spGradPass,spPostGradPass;
    TextView tvDob,tvSubmit;
    EditText etGradStream,etPostGradStream;
    /**
     * Hold the chosen entry of the matching year spinner, written by onItemSelected. submitDetails
     * compares them against the "Please select" placeholder.
     */
    String passed10,passed12,passedGrad,passedPostGrad;

    /**
     * Starts as the current date, so the first picker opens on today. After a pick it holds the
     * chosen date, so the picker reopens there.
     */
    Calendar myCalendar;
    DatePickerDialog.OnDateSetListener date;

    /**
     * Null until the exam list arrives in onResume. Its order matches the exam spinner's entries,
     * so a spinner position indexes this list.
     */
    ArrayList<SelectExamItem> selectExamItem;
    /**
     * Built once per instance, when the field is initialised, and shared by all four year
     * adapters.
     */
    String[] year=passYears();
    ArrayAdapter<String> adapter10,adapter12,adapterGrad,adapterPostGrad;

    /** "Please select", then 2005 through the current year (through 2025 at least). */
    private static String[] passYears() {
        // The list runs at least to 2025 even if the device clock says an earlier year.
        int last = Math.max(Calendar.getInstance().get(Calendar.YEAR), 2025);
        // There is one slot per year from 2005 to last, plus the placeholder. For example, with
        // last = 2025 that is 2025 - 2005 + 2 = 22 slots. Slot i holds 2004 + i, so slot 1 is
        // "2005" and slot 21 is "2025".
        String[] years = new String[last - 2005 + 2];
        years[0] = "Please select";
        for (int i = 1; i < years.length; i++) {
            years[i] = String.valueOf(2004 + i);
        }
        return years;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_basic_info);

        svData=findViewById(R.id.svData);
        spExamInterested=findViewById(R.id.spExamInterested);
        tvDob=findViewById(R.id.tvDob);
        etGradStream=findViewById(R.id.etGradStream);
        etPostGradStream=findViewById(R.id.etPostGradStream);

        myCalendar = Calendar.getInstance();

        // Copies the picked year, month and day into myCalendar, then reformats tvDob from it.
        date= new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };


        // A scale of 1.0 to 1.0 means the date field gets the click callback (id 1) without any
        // visible press animation.
        tvDob.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this,1,tvDob, 1.0F, 1.0F));
        sp10Pass=findViewById(R.id.sp10Pass);
        sp12Pass=findViewById(R.id.sp12Pass);
        spGradPass=findViewById(R.id.spGradPass);
        spPostGradPass=findViewById(R.id.spPostGradPass);

        // All four year spinners report to this activity. onItemSelected tells them apart by view
        // id.
        sp10Pass.setOnItemSelectedListener(this);
        sp12Pass.setOnItemSelectedListener(this);
        spGradPass.setOnItemSelectedListener(this);
        spPostGradPass.setOnItemSelectedListener(this);



        // Each spinner gets its own adapter over the same year array. This keeps a spinner
        // position equal to an index into year.
        adapter10 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,year);
        adapter10.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp10Pass.setAdapter(adapter10);

        adapter12 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,year);
        adapter12.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp12Pass.setAdapter(adapter12);

        adapterGrad=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,year);
        adapterGrad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spGradPass.setAdapter(adapterGrad);

        adapterPostGrad=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,year);
        adapterPostGrad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPostGradPass.setAdapter(adapterPostGrad);

        tvSubmit=findViewById(R.id.tvSubmit);
        tvSubmit.setOnTouchListener(ViewClickerAnim.getViewClickAnim(this,2,tvSubmit, 0.7F, 1.0F));

        initTopToolbar(this,Toolbars.SIMPLE_TOOLBAR,"Basic Information",Toolbars.BTM_NONE,R.array.mainNavBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the exam list is fetched again each time the screen returns to
        // the front.
        Call<SelectExamPkt> call=apiService.selectExam(sharedPrefs.getApiKey(),sharedPrefs.getOrgId(),sharedPrefs.getInstitutionId());
        call.enqueue(new Callback<SelectExamPkt>() {
            @Override
            public void onResponse(Call<SelectExamPkt> call, Response<SelectExamPkt> response) {
                if(response.isSuccessful()) {
                    // The list is stored before populatePage, which reads it to build the exam
                    // spinner.
                    selectExamItem=response.body().selectExamItems;
                    populatePage(true,false);
                }else {
                    handleApiError(response.code(),response.errorBody());

                }
            }

            @Override
            public void onFailure(Call<SelectExamPkt> call, Throwable t) {
                connFailure(t.getMessage());
            }
        });
    }

    /**
     * Each flag is only ever set to true. The exam spinner is built and the content animated in
     * only when both the data and the animation have reported, whichever comes first.
     */
    public void populatePage(boolean fromNet, boolean fromAnim) {
        if(fromNet){
            isDataRecv=true;
        }
        if(fromAnim){
            isAnimFinished=true;
        }
        if(isDataRecv&&isAnimFinished){
            // Names are added in list order, so spinner position n is selectExamItem entry n.
            ArrayList<String> examName = new ArrayList<String>();
            for (int i = 0; i < selectExamItem.size(); i++) {
                examName.add(selectExamItem.get(i).examName);
            }
            ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, examName);
            dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spExamInterested.setAdapter(dataAdapter3);
            animateDataIn();
        }
    }

    @Override
    public void clickCallback(int pressedId) {

        switch (pressedId){
            case 1:
                if(StaticHelperFunctions.isDoubleClick(tvDob.getId())){
                    return;
                }
                // The dialog opens on the date held in myCalendar. Month is the zero-based
                // Calendar value, which is the form the picker expects.
                new DatePickerDialog(this, date, myCalendar .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;

            case 2:
                if(StaticHelperFunctions.isDoubleClick(tvSubmit.getId())){
                    return;
                }
                // Any exception thrown while checking or sending the details is caught here, so
                // the tap simply has no further effect.
                try {
                    submitDetails();
                }catch (Exception e){

                }
                break;
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On selecting a spinner item
        switch (parent.getId()) {
            case R.id.sp10Pass:
                // The position indexes year directly because each adapter was built from that
                // array. Position 0 gives the "Please select" placeholder.
                passed10=year[position];
                break;
            case R.id.sp12Pass:
                passed12=year[position];
                break;
            case R.id.spGradPass:
                passedGrad=year[position];
                break;
            case R.id.spPostGradPass:
                passedPostGrad=year[position];
                break;

            default:
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Only a toast is shown, and the stored year is not changed.
        Toast.makeText(this, "You selected nothing", Toast.LENGTH_LONG).show();
    }

    private void updateLabel() {
        // Day and month are zero-padded: for example, 5 March 2001 becomes "05/03/2001".
        // submitDetails passes this exact text to toUnixTime.
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

        tvDob.setText(sdf.format(myCalendar.getTime()));
    }


    /**
     * Checks run in display order and stop at the first failure, which gets its own toast. Nothing
     * is sent unless every check passes.
     */
    public void submitDetails() throws Exception{
        boolean isDone = false;
        // An empty label means no date has been picked yet, since only updateLabel writes tvDob.
        if(tvDob.getText().toString().equals("")) {
            isDone = false;
            Toast.makeText(this, "Please select your date of birth.", Toast.LENGTH_LONG).show();
        }else if(passed10.equals("Please select")){
            isDone = false;
            Toast.makeText(this,"Please select year in which you passed class 10",Toast.LENGTH_LONG).show();
        }else if(passed12.equals("Please select")){
            isDone = false;
            Toast.makeText(this,"Please select year in which you passed class 12",Toast.LENGTH_LONG).show();
        }else if(passedGrad.equals("Please select")){
            isDone = false;
            Toast.makeText(this,"Please select year in which you completed graduation",Toast.LENGTH_LONG).show();
        }else if(etGradStream.getText().toString().equals("")){
            isDone = false;
            Toast.makeText(this,"Please fill your graduation stream",Toast.LENGTH_LONG).show();
        }else if(passedPostGrad.equals("Please select")){
            isDone = false;
            Toast.makeText(this,"Please select year in which you completed post-graduation",Toast.LENGTH_LONG).show();
        }else if(etPostGradStream.getText().toString().equals("")){
            isDone = false;
            Toast.makeText(this,"Please fill your post-graduation stream",Toast.LENGTH_LONG).show();
        }else {
            isDone = true;
        }
        if(isDone) {
            BasicDetailsItem basicDetailsItem=new BasicDetailsItem();
            // The exam id is taken from selectExamItem at the spinner's selected position, relying
            // on the two having the same order.
            basicDetailsItem.exam_id=selectExamItem.get(spExamInterested.getSelectedItemPosition()).examId;
            // The birthday is sent as the converted value of the dd/MM/yyyy text, not as that text
            // itself.
            basicDetailsItem.birthday= StaticHelperFunctions.toUnixTime(tvDob.getText().toString());
            basicDetailsItem.tenth_passing=passed10;
            basicDetailsItem.twelfth_passing=passed12;
            basicDetailsItem.graduation_year=passedGrad;
            basicDetailsItem.graduation_stream=etGradStream.getText().toString();
            basicDetailsItem.post_graduation_year=passedPostGrad;
            basicDetailsItem.post_graduation_stream= etPostGradStream.getText().toString();

            Gson gson =new Gson();
            String tempJson=gson.toJson(basicDetailsItem);
            sendPacket(tempJson);

        }

    }

    public void sendPacket(String tempJson){
        // Posts the details JSON with the stored API key and org id.
        Call<BasePacket> call=apiService.extraInfo(sharedPrefs.getApiKey(),sharedPrefs.getOrgId(),tempJson);
        call.enqueue(new Callback<BasePacket>() {
            @Override
            public void onResponse(Call<BasePacket> call, Response<BasePacket> response) {

                if(response.isSuccessful()){
                    // Only a successful response moves on to the next screen. Errors go to
                    // handleApiError and the user stays on this form.
                    Toast.makeText(StudentBasicInfoAct.this,"Submitted",Toast.LENGTH_LONG).show();
                    // animate activity changes
                    animateActivityOut(NEXT_ACTIVITY);

                }else {
                    handleApiError(response.code(),response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<BasePacket> call, Throwable t) {
                connFailure(t.getMessage());
            }
        });
    }

}
