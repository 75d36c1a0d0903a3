/*
 * Decodes an image file into a Bitmap sized down for an ImageView and turned upright according to
 * the file's EXIF orientation tag. getBitmapForImageView first has getOptionsForImageViewDisplay
 * decode the whole file once to measure it and build sampling options. It then decodes again with
 * those options and passes the result through correctOrientation, which calls rotateBitmap. The
 * shared Matrix is reset on each rotation, and errorMsg records the most recent failure, either
 * opening the EXIF data or running out of memory.
 */
package com.rallavex.engageapp.shawn.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import java.io.IOException;

public class BitmapManipulator {

    private Bitmap bmp;
    private Matrix matrix;
    private String errorMsg;

    public BitmapManipulator(){
        matrix = new Matrix();
    }

    public void setBitmap(Bitmap bmp){
        this.bmp = bmp;
    }

    public Bitmap getBitmapForImageView(ImageView imgView, String imageURLPath){
        Bitmap bmp;
        BitmapFactory.Options options = getOptionsForImageViewDisplay(imgView, imageURLPath);
        // Null options mean the measuring decode or its orientation step failed, so no second
        // decode is attempted.
        if(options == null){return null;}
        bmp = BitmapFactory.decodeFile(imageURLPath,options);
        if(bmp == null){return null;}
        bmp = correctOrientation(imageURLPath, bmp);
        return  bmp;
    }

    private BitmapFactory.Options getOptionsForImageViewDisplay(ImageView imgView, String imageURLPath){
        final int imgViewWidth = imgView.getWidth();
        final int imgViewHeight = imgView.getHeight();

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Measurement uses the upright dimensions, so for a 90 or 270 degree photo width and
        // height are already swapped before the ratios are taken.
        Bitmap bmp = correctOrientation(imageURLPath, BitmapFactory.decodeFile(imageURLPath));
        if(bmp == null){return null;}
        final int srcBmpWidth = bmp.getWidth();
        final int srcBmpHeight = bmp.getHeight();

        // Integer division per axis, then the smaller ratio is kept and raised to at least 4. For
        // example, a 1000x800 image in a 500x500 view gives 2 and 1, so the minimum is 1 and the
        // sample size becomes 4, a quarter of each side.
        int ratioX = srcBmpWidth / imgViewWidth;
        int ratioY = srcBmpHeight / imgViewHeight;
        int highestRatio = Math.min(ratioX, ratioY);
        highestRatio = Math.max(highestRatio, 4);

        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565; // halves the memory used per pixel, at lower quality
        options.inSampleSize = highestRatio;
        // Only the dimensions were needed, so the full-size measuring bitmap is recycled before
        // the options are returned.
        bmp.recycle();
        Runtime.getRuntime().gc();
        return options;
    }

    /**
     * Returns the bitmap unchanged for normal or unrecognised orientation and a rotated copy for
     * the 90, 180 and 270 tags, where 270 is applied as -90, the same turn. It returns null when
     * srcBMP is null or the file's EXIF data cannot be opened.
     */
    public Bitmap correctOrientation(String imageURLPath, Bitmap srcBMP){

        if(srcBMP==null) return null;

        ExifInterface ei;

        try {
            ei = new ExifInterface(imageURLPath);
        } catch (IOException e) {
            e.printStackTrace();
            errorMsg="Error opening image file";
            return null;
        }
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
            srcBMP = rotateBitmap(90, srcBMP);

        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
            srcBMP = rotateBitmap(180, srcBMP);

        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
            srcBMP = rotateBitmap(-90, srcBMP);

        return srcBMP;
    }

    public Bitmap rotateBitmap(int degrees, Bitmap srcBMP){
        if(srcBMP == null){return null;}
        Bitmap tmpBmp;
        // Rotation is about the bitmap's centre, and createBitmap then sizes the filtered output
        // to the rotated bounds.
        matrix.setRotate(degrees, (float) srcBMP.getWidth() / 2, (float) srcBMP.getHeight() / 2);

        try{
            tmpBmp = Bitmap.createBitmap(srcBMP, 0, 0, srcBMP.getWidth(), srcBMP.getHeight(), matrix, true);
            // createBitmap can hand back the source itself when nothing changes, so the source is
            // recycled only when a separate bitmap was produced.
            if(srcBMP != tmpBmp) {
                srcBMP.recycle();
                srcBMP = null;
                Runtime.getRuntime().gc();
            }
            return tmpBmp;
        }
        catch(OutOfMemoryError e){
            e.printStackTrace();
            errorMsg="Error: Image too big for processing";
            return null;
        }
    }

}
