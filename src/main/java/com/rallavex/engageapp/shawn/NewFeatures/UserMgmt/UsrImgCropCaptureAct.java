/*
 * Replaces one user's stored picture with a photo that is taken or chosen, cropped, uploaded, and
 * then refreshed locally. The intent extras supply the user id, name, role and title. initViews
 * asks UserImageHandler for the current image, and imgDLCompleteCallback displays it when src is 1
 * and the role is not 0. upload runs only while the inherited uploadReady flag is set and sends
 * the cropped file as a multipart part. ProgressRequestBody reports progress through
 * onProgressUpdate and onFinish. A successful response passes the new URL to uploadComplete, and
 * when the callback arrives with step 2 it hides the loader and leaves the screen.
 */
package com.rallavex.engageapp.shawn.NewFeatures.UserMgmt;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.anim.UsrImgCropCaptureActAnim;
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.data.PictureUploadPkt;
import com.rallavex.engageapp.shawn.NewUtils.ImgDLCallback;
import com.rallavex.engageapp.shawn.NewUtils.ImgULCallback;
import com.rallavex.engageapp.shawn.Sqlite.Data.UserSQL;
import com.rallavex.engageapp.shawn.Sqlite.UserImageHandler;
import com.rallavex.engageapp.shawn.Utils.ProgressRequestBody;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UsrImgCropCaptureAct extends UsrImgCropCaptureActAnim implements ProgressRequestBody.UploadCallbacks, ImgDLCallback, ImgULCallback {
    int user_id, role;
    String user_name, title;
    public RelativeLayout rlData;
    ImageView ivUserPicture;
    Button btnup;
    TextView tvTitle;
    String ba1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usr_img_crop_capture);
        Bundle extras = getIntent().getExtras();

        // Without extras, bundleError is reported, but setup continues with default fields, such
        // as a user_id of 0.
        if (extras != null) {
            user_id = extras.getInt("user_id");
            user_name = extras.getString("user_name");
            role = extras.getInt("user_role");
            if (extras.getString("title") != "") {
                title = extras.getString("title");
            }
        } else {
            bundleError();
        }
        initViews();
        initTopToolbar(this, Toolbars.SIMPLE_TOOLBAR, user_name, Toolbars.BTM_NONE, R.array.mainNavBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    public void takePicture(View view) {
        if (StaticHelperFunctions.isDoubleClick(view.getId()))
            return;
        // The loader is shown before the crop flow starts. The camera and gallery paths pass
        // identical crop arguments, so both produce the same shape of image.
        loaderShowBlock();
        captureImageAndCrop(true, 1, 1, 512, 512);
    }

    public void chooseImage(View view) {
        if (StaticHelperFunctions.isDoubleClick(view.getId()))
            return;
        loaderShowBlock();
        getGalleryImageAndCrop(true, 1, 1, 512, 512);
    }


    @Override
    public void upload() {
        if (StaticHelperFunctions.isDoubleClick(0))
            return;
        // uploadReady is cleared before the request so that further taps cannot start a second
        // upload. Only onFailure sets it again.
        if (!uploadReady)
            return;
        loaderShowBlock(true, true, "Preparing Image for Upload");
        uploadReady = false;
        findViewById(R.id.bTakePic).setEnabled(true);
        findViewById(R.id.bTakePic).setBackgroundColor(Color.parseColor("#90eeeeee"));
        // Wrapping the file in ProgressRequestBody makes the upload stream report progress back to
        // this activity's onProgressUpdate and onFinish.
        final ProgressRequestBody fileBody = new ProgressRequestBody(cropImgFile, this);
        //create part
        MultipartBody.Part body = MultipartBody.Part.createFormData("image",
                cropImgFile.getName(), fileBody);
        //api runs and uploads
        Call<PictureUploadPkt> call = apiService.uploadUserImage(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), user_id, body);
        // The size uses integer division, so a file of 150000 bytes shows as 146kB.
        loaderShowBlock(true, true, "Uploading Image...\n(Size: " + cropImgFile.length() / 1024 + "kB)");
        call.enqueue(new Callback<PictureUploadPkt>() {
            @Override
            public void onResponse(Call<PictureUploadPkt> call, Response<PictureUploadPkt> response) {
                if (response.isSuccessful()) {
                    // A null response body throws when img_url is read and is reported through
                    // parseJsonError.
                    try {
                        PictureUploadPkt upload = response.body();
                        //callback to uploadcomplete with picture url
                        uploadComplete(upload.img_url);
                    } catch (Exception e) {
                        parseJsonError(e.getMessage());
                    }
                } else {
                    handleApiError(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<PictureUploadPkt> call, Throwable t) {
                connFailure(t.getMessage());
                // After a connection failure, upload can run again with the same cropped file.
                uploadReady = true;
                loaderHideNonAnim();
            }
        });
    }

    /**
     * The 2 passed to getUser goes with the step 2 branch in imgDLCompleteCallback, which closes
     * the screen once the stored image is updated.
     */
    public void uploadComplete(String img_url) {
        loaderShowBlock(true, true, "Upload Complete, Updating Image...");
        //update the stored user picture with the new url
        if (new UserImageHandler(this, this).getUser(user_id, img_url, this, 2) == null) {
        }
    }


    public void initViews() {
        ivUserPicture = (ImageView) findViewById(R.id.ivUserPicture);
        mImageView = (ImageView) findViewById(R.id.ivImgPreview);
        rlData = (RelativeLayout) findViewById(R.id.rlData);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // If the handler returns null, setup stops before the title is applied.
        if (new UserImageHandler(this, this).getUser(user_id, this, 1) == null) {
            return;
        }
        // Role 0 shows the title text, and the other roles get the stored picture through the
        // callback.
        if (role == 0) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void imgDLCompleteCallback(int step, UserSQL img, int src) {
        // The image is decoded only when stored bytes are present and non-empty. Otherwise the
        // view is left as it was.
        if(src==1) {
            if(role!=0) {
                if((img!=null)&&(img.imgBytes.length>0)) {
                    InputStream stream = new ByteArrayInputStream(img.imgBytes);
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    ivUserPicture.setImageBitmap(bitmap);
                }
            }
        }
        // Step 2 ends the flow whatever the src value.
        if (step==2){
            loaderHideNonAnim();
            callback_onBackClicked();

        }
    }

    @Override
    public void goBack(View view) {
        if (StaticHelperFunctions.isDoubleClick(view.getId()))
            return;
        callback_onBackClicked();
    }

    @Override
    public void onProgressUpdate(int percentage) {
        // For example, a percentage of 42 sets the bar to 42 and the text to "42%  Complete".
        pbLoaderProgressBar.setProgress(percentage);
        tvProgressText.setText(percentage + "%  Complete");
    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {
        // All bytes have been sent at this point, but the server has not answered. The cropped
        // bitmap is shown right away while the loader dims to show processing.
        tvLoaderTitle.setText("Processing Image...");
        tvProgressText.setText("100% Complete");
        llLoaderProgress.setAlpha(0.7f);
        ivUserPicture.setImageBitmap(mBitmap);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

}
