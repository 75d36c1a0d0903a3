/*
 * Shows the images a student submitted for a paper-based past test attempt. When its view is
 * created, it asks the server for the current attempt's exercise through the host activity's API
 * service. It then starts one background download per submission link. Each finished download
 * appends its bitmap to a shared list and rebuilds the adapter, so the RecyclerView grows one
 * image at a time. The host must be a PaperBasedPastTest, which supplies the API service, the
 * attempt id and connection-failure handling.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Test.PaperBasedPastTestFragments;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Test.POJO.PaperPasedPastTestAttemptPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Test.POJO.UserSubmissionItem;
import com.rallavex.engageapp.shawn.NewFeatures.Test.PaperBasedPastTest;
import com.rallavex.engageapp.shawn.NewFeatures.Test.PastTestAdapters.PaperBasedPastTestAdapter;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewAnswers extends Fragment {

    PaperBasedPastTest parent;
    RecyclerView rvImageList;
    private SharedPrefs sharedPrefs;
    private ArrayList<UserSubmissionItem> userSubmissionItems;
    /**
     * Grows by one entry per finished download and is handed as it is to each new adapter; it is
     * only changed on the main thread in onPostExecute.
     */
    ArrayList<Bitmap> bitmaps;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_answers, container, false);
        parent = (PaperBasedPastTest) getActivity();
        rvImageList = (RecyclerView) view.findViewById(R.id.rvImageList);

        sharedPrefs = SharedPrefs.getInstance();
        userSubmissionItems = new ArrayList<UserSubmissionItem>();
        bitmaps = new ArrayList<Bitmap>();

        // The request runs asynchronously, so the view is returned empty and images appear only
        // after the response and the downloads arrive.
        getPastTestExercise();
        return view;
    }

    public void getPastTestExercise() {
        // The key and organisation come from shared prefs and the attempt id from the host
        // activity, so that id must be set before this fragment's view is created.
        Call<PaperPasedPastTestAttemptPkt> call = ((PaperBasedPastTest) getActivity()).apiService.getPastTestExercise(sharedPrefs.getApiKey(),
                sharedPrefs.getOrgId(),
                ((PaperBasedPastTest) getActivity()).attempt_id);
        call.enqueue(new Callback<PaperPasedPastTestAttemptPkt>() {
            @Override
            public void onResponse(Call<PaperPasedPastTestAttemptPkt> call, Response<PaperPasedPastTestAttemptPkt> response) {
                if (response.isSuccessful()) {
                    userSubmissionItems = response.body().paperBasedPastTestExerciseItem.userSubmissionItems;
                    populateAnswerImages(userSubmissionItems);
                } else {
                    Toast.makeText(parent.getApplicationContext(), "Error occurred while sending logs", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PaperPasedPastTestAttemptPkt> call, Throwable t) {
                // The fragment may have been detached by the time the call fails; with no
                // activity, the error is dropped.
                if (getActivity() == null) return;
                ((PaperBasedPastTest) getActivity()).connFailure(t.getMessage());
            }
        });
    }

    /**
     * Starts one download per item: three links start three tasks and three progress dialogs, and
     * an empty list starts none.
     */
    public void populateAnswerImages(ArrayList<UserSubmissionItem> userSubmissionItems){
        for (UserSubmissionItem userSubmissionItem : userSubmissionItems){
            getImage(userSubmissionItem.link);
        }
    }

    private void getImage(String link) {
        class GetImage extends AsyncTask<String, Void, Bitmap> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(getContext(), "", "Loading Answers...", true, false);
            }

            @Override
            protected void onPostExecute(Bitmap b) {
                super.onPostExecute(b);
                loading.dismiss();
                // A failed download returns null from doInBackground, and that null is still added
                // here.
                bitmaps.add(b);
                // The adapter and layout manager are rebuilt on every arrival, so with three links
                // the list is set three times, the last time holding all three bitmaps.
                populateImages(bitmaps);
            }

            @Override
            protected Bitmap doInBackground(String... last) {
                String link1 = last[0];
                URL url;
                Bitmap bitmap = null;
                try {
                    url = new URL(link1);
                    bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bitmap;
            }
        }
        GetImage g = new GetImage();
        g.execute(link);
    }

    private void populateImages(ArrayList<Bitmap> bitmaps){
        PaperBasedPastTestAdapter paperBasedPastTestAdapter =  new PaperBasedPastTestAdapter(bitmaps,getContext());
        rvImageList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvImageList.setAdapter(paperBasedPastTestAdapter);
    }

}
