/*
 * Base activity that gets an image from the camera or the gallery, sends it through the CropImage
 * crop screen, shows the cropped result in mImageView, and then asks the ImgULCallback parent to
 * upload it. Subclasses call captureImageAndCrop or getGalleryImageAndCrop. These store the crop
 * settings and the chosen source, then either start the intent at once or wait for permissions,
 * after which onRequestPermissionsResult resumes the same source. Results come back through
 * onActivityResult: a camera capture is polled until its file decodes, a gallery pick goes
 * straight to performCrop, and the crop output is loaded by getCropImage. initTopToolbar must have
 * run before a crop finishes, because it is what sets parent.
 */
package com.rallavex.engageapp.shawn.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.BitmapCompat;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.BaseActivity;
import com.rallavex.engageapp.shawn.NewFeatures.Base.ToolbarCallback;
import com.rallavex.engageapp.shawn.NewUtils.ImgULCallback;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CameraCrop extends BaseActivity {

    // constants for capture and gallery
    final private int FROM_CAMERA_CAPTURE = 100;
    /**
     * Request codes for startActivityForResult. They double as the user_request values that tell
     * onRequestPermissionsResult which source to resume.
     */
    final private int FROM_IMAGE_GALLERY = 101;

    // declare views and URIs for interactions
    protected Uri picUri;
    /**
     * createCaptureFile sets the capture file, its Uri and its path. The camera writes into this
     * file, and the capture branch of onActivityResult may overwrite it with the returned
     * thumbnail.
     */
    protected File captureImgFile;
    protected Uri captureImgFileURI; // stored if captureImgFile created
    protected String captureImgFilePath_str;
    /**
     * The crop screen's output file and its path. getCropImage decodes it, and the subclass
     * uploads it.
     */
    public  File cropImgFile;
    protected String cropImgFilePath_str;
    protected ImageView mImageView;
    protected Bitmap mBitmap;
    Matrix matrix = new Matrix();
    BitmapManipulator bmpManipulator;

    /**
     * Set from the toolbar callback in initTopToolbar. getCropImage calls its upload once a
     * preview is shown.
     */
    ImgULCallback parent;

    /**
     * getCropImage sets this true once a cropped bitmap is on screen, and the subclass checks it
     * before letting an upload start.
     */
    protected boolean uploadReady=false;

    boolean waitingForImageSave = true;
    /**
     * waitingCounter starts at 1 and rises once per failed decode check in startImageDownloadWait.
     * Clearing waitingForImageSave stops further checks.
     */
    int waitingCounter = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bmpManipulator = new BitmapManipulator();
        captureImgFilePath_str = "";

        Runtime.getRuntime().gc();
    }

    @Override
    protected void initTopToolbar(ToolbarCallback toolbar_callback, int topToolbar, String topToolbar_text, int bottom_navbar, int highlight_option_id) {
        super.initTopToolbar(toolbar_callback, topToolbar, topToolbar_text, bottom_navbar, highlight_option_id);

        // The cast requires the toolbar callback to also implement ImgULCallback; a callback that
        // does not will throw ClassCastException here.
        parent = (ImgULCallback)toolbar_callback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            if (requestCode == FROM_CAMERA_CAPTURE && resultCode == Activity.RESULT_OK) {
                // On a successful capture, picUri points at the file that was handed to the
                // camera.
                picUri = captureImgFileURI;

                if(data!=null) {
                    Bundle extras = data.getExtras();
                    // Some camera apps also return a small bitmap in the "data" extra. When
                    // present, it is written over the capture file as PNG, and PNG ignores the
                    // quality value of 100 because it is lossless.
                    if (extras != null) {
                        // write the bitmap returned in the extras to the capture file
                        try {
                            FileOutputStream defaultImgFileStream = new FileOutputStream(captureImgFile);

                            Bitmap bmp = extras.getParcelable("data");
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, defaultImgFileStream);
                            bmp.recycle();
                            defaultImgFileStream.flush();
                            defaultImgFileStream.close();
                            bmp = null;
                            Runtime.getRuntime().gc();
                        }
                        catch(Exception e){
                            Toast.makeText(CameraCrop.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                // The file may not be readable yet, so instead of cropping at once the activity
                // polls until it decodes.
                startImageDownloadWait();
            } else if (requestCode == FROM_IMAGE_GALLERY && resultCode == Activity.RESULT_OK) {
                picUri = data.getData();
                performCrop();
            }
            // user is returning from cropping the image
            else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // This branch runs for every result code, so the loading panel is hidden even when
                // the user backs out of the crop screen.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();
                    // The crop screen's result Uri is turned into a plain File through its encoded
                    // path, and getCropImage then decodes that path.
                    cropImgFilePath_str=resultUri.getEncodedPath();
                    cropImgFile = new File(cropImgFilePath_str);
                    getCropImage();
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                    Toast.makeText(CameraCrop.this, "Error Cropping Image, please try again...", Toast.LENGTH_SHORT).show();
                }
            }
        }
        catch(Exception e){
        }
        // The superclass still receives every result, including those handled above and those
        // whose handling threw.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks again every 2 seconds, for up to 10 attempts (about 20 seconds), and gives up with a
     * toast after that.
     */
    private void startImageDownloadWait(){
        try {
            // Every poll shows the loading panel again, so it stays visible for the whole wait.
            findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);

            if (!waitingForImageSave) return;

            // Ten failed checks take the counter from 1 to 11, so the eleventh call stops here and
            // its toast begins with "11.".
            if(waitingCounter>10){
                findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                Toast.makeText(CameraCrop.this, waitingCounter + ". Error Taking Image, please try again...", Toast.LENGTH_SHORT).show();
                return;
            }
            // wait, without holding the UI thread, before checking whether the captured image
            // can be read
            findViewById(R.id.loadingPanel).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A successful decode is taken to mean the capture is fully written. The
                        // test bitmap is recycled at once because only its success matters.
                        Bitmap test = BitmapFactory.decodeFile(picUri.getEncodedPath());
                        if(test==null){
                            waitingCounter++;
                            startImageDownloadWait();
                        } else {
                            test.recycle();
                            test = null;
                            Runtime.getRuntime().gc();
                            performCrop();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, 2000);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The capture file is created first; if that throws, the message is shown as a toast and the
     * camera is not started.
     */
    private void takePicture(){

        Uri tmpUri = null;
        try {
            tmpUri = createCaptureFile();
        }
        catch (Exception e){
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        if (tmpUri!=null) {
            // The camera app is handed the file through the FileProvider, as a file Uri may not
            // leave the app
            startActivityForResult(CropImage.getCameraIntent(CameraCrop.this, FileProvider.getUriForFile(this, "com.klassroom.konnect", captureImgFile)), FROM_CAMERA_CAPTURE);
        }
    }

    /**
     * Permissions are checked, and requested if missing, before the double-click guard. A repeated
     * tap then returns without storing anything. Camera and storage permissions are both required
     * even for the gallery, and the stored settings and user_request let
     * onRequestPermissionsResult open the gallery later.
     */
    protected void getGalleryImageAndCrop(boolean fixAspectRatio, int aspectRatioX, int aspectRatioY, int outputX, int outputY){
        boolean noProblemsSoFar = checkAndRequestPermissions();

        if(StaticHelperFunctions.isDoubleClick(0)) return;

        this.fixAspectRatio = fixAspectRatio;
        this.aspectX = aspectRatioX; this.aspectY = aspectRatioY;
        this.outputX = outputX; this.outputY = outputY;

        user_request=FROM_IMAGE_GALLERY;

        // if should have permission, continue
        if (noProblemsSoFar) choosePicture();
    }

    private void choosePicture(){
        Intent chooseGallery;

        try {
            chooseGallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(chooseGallery, FROM_IMAGE_GALLERY);
        }
        catch(Exception e){
        }
    }

    // Fix Aspect Ratio, aspectRatio and outputs can be left to -1 if fixing is set to false
    private int aspectX;
    private int aspectY;
    private int outputX;
    private int outputY;
    private boolean fixAspectRatio;
    /**
     * Follows the same steps as getGalleryImageAndCrop but records FROM_CAMERA_CAPTURE, so a later
     * permission grant opens the camera instead.
     */
    protected void captureImageAndCrop(boolean fixAspectRatio, int aspectRatioX, int aspectRatioY, int outputX, int outputY){
        boolean noProblemsSoFar = checkAndRequestPermissions();

        if(StaticHelperFunctions.isDoubleClick(0)) return;

        this.fixAspectRatio = fixAspectRatio;
        this.aspectX = aspectRatioX; this.aspectY = aspectRatioY;
        this.outputX = outputX; this.outputY = outputY;

        user_request=FROM_CAMERA_CAPTURE;

        // if should have permission, continue
        if (noProblemsSoFar) takePicture();

    }

    // loads the cropped image into the preview and starts the upload
    public void getCropImage(){
        // The decode is sized from mImageView, so the view must be set before a crop completes. A
        // null result from decoding or orientation ends here with a toast and leaves uploadReady
        // as it was.
        Bitmap tmpBMP = bmpManipulator.getBitmapForImageView(mImageView, cropImgFilePath_str);
        mBitmap=tmpBMP;
        if(mBitmap==null){
            Toast.makeText(CameraCrop.this, "There was an error processing your Bitmap", Toast.LENGTH_SHORT).show();
            return;
        }
        mImageView.setImageBitmap(mBitmap);

        uploadReady=true;

        // Shows the decoded bitmap's memory use with 1000-byte kB. For example, an allocation of
        // 2,457,600 bytes shows "2457kB".
        Toast.makeText(CameraCrop.this, BitmapCompat.getAllocationByteCount(mBitmap) / 1000 + "kB", Toast.LENGTH_SHORT).show();
        // The upload starts right away, without waiting for the upload button.
        parent.upload();
    }

    private void performCrop() {
        //perform the cropping on the received image
        try {
            CropImage.ActivityBuilder builder;
            // The aspect ratio, requested output size and 85 percent compression quality are
            // applied only when fixAspectRatio is set. Otherwise the crop screen uses its own
            // defaults and the stored -1 values are never read.
            if(fixAspectRatio) {
                builder = CropImage.activity(picUri)
                        .setFixAspectRatio(true)
                        .setOutputCompressQuality(85)
                        .setAspectRatio(aspectX, aspectY)
                        .setRequestedSize(outputX, outputY);
                builder.start(this);
            }
            else {
                CropImage.activity(picUri).start(this);
            }
        } catch (Exception e) {
        }
    }

    // Code for asking multiple Permissions at ONE TIME
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Records which source was last requested, so that a permission grant can resume it. It is 0
     * before any request, and 0 matches neither source.
     */
    private int user_request;
    /**
     * Returns true only when both CAMERA and WRITE_EXTERNAL_STORAGE are already granted. Otherwise
     * it requests just the missing ones in a single call and returns false, leaving the follow-up
     * to onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        int permissionSendMessage = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int externalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionSendMessage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (externalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode is not checked, and an empty grantResults array leaves allGood true, so
        // either case resumes the last requested source.
        boolean allGood = true;
        String unauthorizedPermissions = "";
        for(int i=0;i<grantResults.length;i++){
            if(grantResults[i]==PackageManager.PERMISSION_DENIED){
                allGood=false;

                // Denied permissions are labelled by substring match on the permission name, so
                // WRITE_EXTERNAL_STORAGE matches "storage" and adds the file-write label.
                if(permissions[i].toLowerCase().contains("camera")) unauthorizedPermissions += " [Camera Permissions]";
                if(permissions[i].toLowerCase().contains("storage")) unauthorizedPermissions += " [File Write Permissions]";
            }
        }
        if(!allGood)
            Toast.makeText(this, "You cannot upload a picture because you have not enabled: "+unauthorizedPermissions, Toast.LENGTH_SHORT).show();
        else{
            if(user_request==FROM_IMAGE_GALLERY) choosePicture();
            else if(user_request==FROM_CAMERA_CAPTURE) takePicture();
        }
    }

    private Uri createCaptureFile() throws IOException{
        // The name is "JPEG_" plus a timestamp to the second. createTempFile then adds its own
        // unique part before ".jpg", so two captures in the same second still get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        captureImgFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        //create directory if doesn't exist
        if(!captureImgFile.exists() )
        {
            captureImgFile.mkdirs();
        }

        // A file Uri and an absolute path are both kept, while the camera itself receives a
        // FileProvider Uri built from captureImgFile.
        captureImgFileURI = Uri.fromFile(captureImgFile);
        captureImgFilePath_str = captureImgFile.getAbsolutePath();
        return captureImgFileURI;
    }
}
