/*
 * Runs an image upload screen whose result is meant for a web view: the user takes or picks a
 * picture, which the inherited crop flow prepares, then sends it as a multipart upload and returns
 * the server's file details to the caller. The launching intent's "data" and "callback" extras are
 * read in onCreate and handed back unchanged with the result. Upload progress arrives through the
 * ProgressRequestBody callbacks, which drive the loader bar. Success ends the activity with result
 * code 101, while back, the toolbar finish action or the back callback end it with 100.
 */
package com.rallavex.engageapp.shawn.Utils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Depends on state and helpers inherited from CameraCrop (mImageView, cropImgFile, uploadReady,
 * sharedPrefs, loader and error helpers) and answers three callback interfaces: upload progress,
 * toolbar actions and the image-ready signal.
 */
public class ImageCropTakerToWebview extends CameraCrop implements
        ProgressRequestBody.UploadCallbacks, ToolbarCallback, ImgULCallback {

    //================================================================
    //==================  Variables  ==================
    //================================================================
    boolean sendingImage = false;
    String base64Image;
    /**
     * Copied from the launching intent's extras and put back, unchanged, into the success result
     * so the caller can match the upload to its request; both stay null when no extras were
     * passed.
     */
    String data, callback;
    Gson gson;
    RallavexAPI RallavexAPI;
    ProgressBar progressBar;
    TextView progressText;
    Button btnUpload;

    //================================================================
    //==================  Overridden Methods  ==================
    //================================================================
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or those lookups return null
        // and the later setAlpha and setOnClickListener calls throw.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop_taker);

        //Extracts all bundles passes to current activity
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            data = bundle.getString("data");
            callback = bundle.getString("callback");
        } else {
            // With no extras only bundleError runs; data and callback stay null and would be
            // returned as null extras.
            bundleError();
        }

        //INITIALIZE TOOLBAR
        initTopToolbar(this,
                Toolbars.SIMPLE_TOOLBAR,
                "Upload Picture",
                Toolbars.BTM_NONE, R.array.mainNavBar);

        gson = new Gson();
        RallavexAPI = ApiClient.getAPI(getResources(), getApplicationContext());

        //initialize instance variables
        mImageView = (ImageView) findViewById(R.id.ivImgPreview);
        btnUpload = (Button) findViewById(R.id.btnUpload);
        // The button starts at half opacity and only upload() raises it to full; clicks still
        // reach uploadImgBase64, which ignores them until uploadReady is set.
        btnUpload.setAlpha(0.5f);
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImgBase64();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.pbLoaderProgressBar);
        progressText = (TextView) findViewById(R.id.tvProgressText);
        // The loader container is shown here but onResume runs after onCreate and calls
        // loaderHide, so the screen opens without the loader.
        findViewById(R.id.llLoaderProgress).setVisibility(View.VISIBLE);
    }

    protected void onResume() {
        super.onResume();
        loaderHide();
    }


    //================================================================
    //==================  Custom Methods  ==================
    //================================================================


    //==================  Initiators  ==================

    // RUNS ON HITTING TAKE IMAGE BUTTON
    public void takePicture(View v) {
        // Each of these handlers first drops a repeated tap on the same view id.
        if (StaticHelperFunctions.isDoubleClick(v.getId()))
            return;

        captureImageAndCrop(false, -1, -1, -1, -1);
    }

    public void chooseImage(View v) {
        if (StaticHelperFunctions.isDoubleClick(v.getId()))
            return;
        //RUNS ON CHOOSE IMAGE BUTTON

        getGalleryImageAndCrop(false, -1, -1, -1, -1);
    }


    //=====================  ACTIVITY UTILITY FUNCTIONS  =====================

    // RETURNS TO PREVIOUS SCREEN
    @Override
    public void goBack(View view) {
        if (StaticHelperFunctions.isDoubleClick(view.getId()))
            return;
        finish();
    }

    @Override
    public void onProgressUpdate(int percentage) {
        // Fed by ProgressRequestBody while the file is written, e.g. 42 sets the bar to 42 and the
        // text to "42% Complete".
        progressBar.setProgress(percentage);
        progressText.setText(percentage + "% Complete");
    }


    //==================  ON SUCCESS / ERROR RELATED METHODS  ==================

    @Override
    public void onFinish() {
        ((TextView) findViewById(R.id.tvLoaderTitle)).setText("Processing Image...");
        // Once the body has been fully sent the text is pinned at 100% and the panel is dimmed
        // while the server responds.
        progressText.setText("100% Complete");
        findViewById(R.id.llLoaderProgress).setAlpha(0.7f);
    }

    @Override
    public void onError() {

    }

    @Override
    public void upload() {
        // Called when an image is ready to upload; full opacity marks the upload button as usable.
        btnUpload.setAlpha(1f);
    }

    // INITIATES UPLOAD PROCESS
    public void uploadImgBase64() {

        // No file has been cropped yet, so there is nothing to send.
        if (!uploadReady) {
            return;
        }
        //RUNS ON HITTING "UPLOAD IMAGE" AFTER SELECTING

        if (StaticHelperFunctions.isDoubleClick(0))
            return;
        findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);

        // Wrapping the cropped file lets the upload report progress back to onProgressUpdate and
        // onFinish on this activity.
        ProgressRequestBody fileBody = new ProgressRequestBody(cropImgFile, this);
        MultipartBody.Part file = MultipartBody.Part.createFormData("uploaded_file", cropImgFile.getName(), fileBody);
        // A plain-text form field sent beside the file, carrying the JSON {"entity":"answer"}.
        RequestBody entity = RequestBody.create("{\"entity\":\"answer\"}", MediaType.parse("text/plain"));

        Call<UploadFilePacket> call = RallavexAPI.uploadMedia(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(),
                entity, file);

        // Size uses integer division, e.g. a 153600-byte file shows "150kB" and anything under
        // 1024 bytes shows "0kB".
        loaderShowBlock(true, true, "Uploading Image...\n(Size: " + cropImgFile.length() / 1024 + "kB)");

        call.enqueue(new Callback<UploadFilePacket>() {
            @Override
            public void onResponse(Call<UploadFilePacket> call, Response<UploadFilePacket> response) {
                // Only a response this helper accepts is parsed; any exception while building the
                // result, such as a null body, goes to parseJsonError.
                if (StaticHelperFunctions.checkReceiveResponse_DEPRECATED(response, ImageCropTakerToWebview.this)) {
                    try {
                        UploadFilePacket obj = response.body();
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("uploadData", gson.toJson(obj.fileDetails));
                        returnIntent.putExtra("data", data);
                        returnIntent.putExtra("callback", callback);
                        // Code 101 is the success code for the caller; the extras carry the file
                        // details as JSON plus the original data and callback.
                        setResult(101, returnIntent);
                        sendingImage = true;

                        loaderHide();
                        finish();
                    } catch (Exception e) {
                        parseJsonError(e.getMessage());
                    }
                } else {
                    // base64Image is never assigned in this class, so a length of 0 is shown while
                    // it is null.
                    Toast.makeText(getApplicationContext(), "" + (base64Image == null ? 0 : base64Image.length()), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<UploadFilePacket> call, Throwable t) {
                // Network or conversion failures are reported through ConnError; the activity
                // stays open.
                StaticHelperFunctions.ConnError(ImageCropTakerToWebview.this, t);
            }
        });

    }


    //================================================================
    //==================  FUNCTION OVERRIDES  ==================
    //================================================================
    public void onDestroy() {
        super.onDestroy();
        //REQUESTS GARBAGE COLLECTION
        Runtime.getRuntime().gc();
    }


    @Override
    public void callback_from_toolbar(int action) {
        // The toolbar finish action goes through onBackPressed so it also returns result code 100.
        if (action == FINISH_ACTIVITY) onBackPressed();
    }

    @Override
    public void callback_onBackClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        // Code 100 marks a cancelled upload; the intent carries no extras.
        setResult(100, returnIntent);
        finish();
    }
}
