/*
 * Activity screen that lets the user take or pick a picture, crop it through CameraCrop, and
 * upload the cropped file as multipart form data while a progress bar follows the bytes sent. It
 * acts as its own toolbar callback, so CameraCrop's parent is this object and a finished crop
 * calls upload straight away; the upload button calls it as well. A successful upload stores the
 * server's UploadFilePacket, and closing the screen returns that packet as JSON in the "media"
 * result extra. finish is overridden so that leaving while uploadReady is true first asks whether
 * to drop the pending upload.
 */
package com.rallavex.engageapp.shawn.Utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewUtils.ImgULCallback;
import com.rallavex.engageapp.shawn.retrofit_interfaces.ApiClient;
import com.rallavex.engageapp.shawn.retrofit_interfaces.RallavexAPI;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.UploadFilePacket;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageCropTaker extends CameraCrop implements ProgressRequestBody.UploadCallbacks, ToolbarCallback, ImgULCallback {

    RallavexAPI RallavexAPI;

    Button btnup;

    Gson gson;

    String uploadMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop_taker);

        // Passing this as the toolbar callback is what makes CameraCrop set parent to this
        // activity, so it must happen before any crop completes.
        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, "Upload Picture", Toolbars.BTM_NONE, R.array.mainNavBar);

        // Initialize classes
        gson  = new Gson();
        RallavexAPI = ApiClient.getAPI(getResources(),getApplicationContext());

        // page setting variables
        mImageView = findViewById(R.id.ivImgPreview);
        btnup = findViewById(R.id.btnUpload);
        btnup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upload();
            }
        });

        progressBar= findViewById(R.id.pbLoaderProgressBar);
        progressText = findViewById(R.id.tvProgressText);
        findViewById(R.id.llLoaderProgress).setVisibility(View.VISIBLE);
        // An empty packet exists from the start, so closing before any upload still returns a
        // serialised packet.
        packet = new UploadFilePacket();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loaderHide();
    }

    public void takePicture(View view){
        if(StaticHelperFunctions.isDoubleClick(view.getId())) return;
        // Free cropping: with fixAspectRatio false, no aspect ratio or output size is imposed.
        captureImageAndCrop(false, -1, -1, -1, -1);
    }

    public void chooseImage(View view){
        if(StaticHelperFunctions.isDoubleClick(view.getId())) return;
        getGalleryImageAndCrop(false, -1, -1, -1, -1);
    }

    @Override
    public void goBack(View view) {
        if(StaticHelperFunctions.isDoubleClick(view.getId())) return;
        finish();
    }

    ProgressBar progressBar;
    TextView progressText;
    @Override
    public void onProgressUpdate(int percentage) {
        // Called by ProgressRequestBody as the file body is written out.
        progressBar.setProgress(percentage);
        progressText.setText(percentage + "% Complete");
    }
    @Override
    public void onError() {
    }
    @Override
    public void onFinish() {
        ((TextView)(findViewById(R.id.tvLoaderTitle))).setText("Processing Image...");
        // The body has been fully sent but the reply is still pending, so the loader stays up with
        // a new title and is dimmed.
        progressText.setText("100% Complete");
        findViewById(R.id.llLoaderProgress).setAlpha(0.7f);
    }
    UploadFilePacket packet;
    @Override
    public void upload() {

        if(StaticHelperFunctions.isDoubleClick(0)) return;

        // uploadReady works as a one-shot gate. It is cleared below before the request is made and
        // set again only on failure, so a call made during an upload returns here.
        if(!uploadReady) return;

        findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
        ((TextView)(findViewById(R.id.tvLoaderTitle))).setText("Preparing Image for Upload...");

        uploadReady=false;
        findViewById(R.id.bTakePic).setEnabled(true);
        findViewById(R.id.bTakePic).setBackgroundColor(Color.parseColor("#90eeeeee"));

        ProgressRequestBody fileBody = new ProgressRequestBody(cropImgFile, this);
        // The file goes in the "uploaded_file" part under the cropped file's own name, with the
        // plain-text entity part sent alongside it.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("uploaded_file", cropImgFile.getName(), fileBody);
        RequestBody entity = RequestBody.create("{\"entity\":\"answer\"}", MediaType.parse("text/plain"));



        // sharedPrefs comes from the base activity and supplies the API key and organisation id
        // for the call.
        Call<UploadFilePacket> uploadAction = RallavexAPI.uploadMedia(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), entity, filePart);

        ((TextView)(findViewById(R.id.tvLoaderTitle))).setText("Uploading Image...\n(Size: "+(cropImgFile.length()/1024)+"kB)");

        uploadAction.enqueue(new Callback<UploadFilePacket>() {
            @Override
            public void onResponse(Call<UploadFilePacket> call, Response<UploadFilePacket> response) {
                // On success uploadReady is already false, so finish closes at once and returns
                // the new packet.
                if(StaticHelperFunctions.checkReceiveResponse_DEPRECATED(response, ImageCropTaker.this)) {
                    packet = response.body();
                    uploadMessage = "";
                    finish();
                }
                else{
                    Toast.makeText(getApplicationContext(),uploadMessage.length() +"",Toast.LENGTH_SHORT).show();
                    // uploadReady is restored so the user can retry, which also makes leaving the
                    // screen ask for confirmation first.
                    uploadReady=true;
                    loaderHide();
                }
            }

            @Override
            public void onFailure(Call<UploadFilePacket> call, Throwable t) {
                StaticHelperFunctions.ConnError(ImageCropTaker.this, t);
                uploadReady=true;
                loaderHide();
            }
        });

    }

    @Override
    public void callback_from_toolbar(int toolbar_option_clicked) {
        if (toolbar_option_clicked == FINISH_ACTIVITY) {
            finish();
        }

    }

    @Override
    public void callback_onBackClicked(){
        finish();
    }

    @Override
    public void finish() {
        // uploadReady is true only while a cropped image is waiting to be sent, so that is the
        // only case in which closing asks first.
        if(!uploadReady)
        {
            closeCameraCrop();
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Cancel Upload");
            builder.setMessage("You did not finish uploading your file, are you sure you want to cancel?")
                    .setCancelable(false)
                    .setPositiveButton("Cancel my upload", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            closeCameraCrop();
                        }
                    })
                    .setNegativeButton("Continue upload", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Choosing to continue runs upload again from the dialog, still
                            // subject to its double-click guard.
                            upload();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Always reports RESULT_OK, with either the uploaded packet or the empty one from onCreate.
     * super.finish is called directly so the confirmation in finish is skipped.
     */
    public void closeCameraCrop(){
        Intent i = new Intent();
        i.putExtra("media", gson.toJson(packet));
        setResult(Activity.RESULT_OK, i);
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Runtime.getRuntime().gc();
    }
}
