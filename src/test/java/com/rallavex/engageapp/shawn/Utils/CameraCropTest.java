/*
 * Checks, by pixels, the crop window the capture screen gives the cropper. Starting on the profile
 * edit screen, it picks a 400 x 300 picture split red and blue, answers the gallery pick, and
 * accepts the window the cropper offers. It then decodes the file left in the capture screen's
 * cropImgFile. The crop's size and the colour on each side of the split show where the window sat,
 * and isNear absorbs small colour shifts.
 */
package com.rallavex.engageapp.shawn.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import com.rallavex.SignInByTaps;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.EditProfile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/** The picture crop, from the profile screen: the app starts the cropper with the picked image and gets the window back. */
@RunWith(ProvidersTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraCropTest {
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = AppHost.start();
    }

    @After
    public void stop() {
        host.backend.stop();
    }

    @Test
    public void pickedImageIsCroppedToTheWindow() throws Exception {
        SignInByTaps.signIn(host, "arjun.student", "Rao#2026");
        host.startScreen(new Intent(host.app, EditProfile.class));
        // The capture screen stays alive under the cropper and receives its result, so it is kept
        // for reading the file later.
        Activity capture = host.tap(R.id.llChange);
        assertEquals("UsrImgCropCaptureAct", capture.getClass().getSimpleName());

        // the gallery's part: a 400 x 300 picture, left half red, right half blue
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.clipRect(0, 0, 200, 300);
        canvas.drawColor(Color.RED);
        // A fresh Canvas drops the first clip, so the blue fill covers only x 200 to 400 and the
        // red half stays.
        canvas = new Canvas(picture);
        canvas.clipRect(200, 0, 400, 300);
        canvas.drawColor(Color.BLUE);
        File file = new File(host.app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.tapText("Choose image");
        // The pick must leave the app as an ACTION_PICK intent.
        assertEquals(Intent.ACTION_PICK, host.outsideIntent().getAction());
        Activity cropper = host.returnFromOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals("CropImageActivity", cropper.getClass().getSimpleName());

        // the user's part: crop with the window offered (square, fixed ratio, inside the image
        // less 10% a side: 240 x 240 from (80, 30))
        host.tapText("Crop");
        // The cast holds only if the capture screen is a CameraCrop; the cropped file is read from
        // it, not from whatever screen is now shown.
        File received = ((CameraCrop) capture).cropImgFile;
        assertNotNull(received);
        Bitmap cropped;
        try (FileInputStream in = new FileInputStream(received)) {
            cropped = BitmapFactory.decodeStream(in);
        }
        // Trace: 10% of the 300 px height a side leaves 300 - 2 * 30 = 240, a square centred on
        // the 400 px width starts at (400 - 240) / 2 = 80.
        assertEquals(240, cropped.getWidth());
        assertEquals(240, cropped.getHeight());
        // Crop x 60 is picture x 140, red, and crop x 180 is picture x 260, blue; both are 60 px
        // from the split, which falls at crop x 120.
        assertTrue(isNear(Color.RED, cropped.getPixel(60, 120)));
        assertTrue(isNear(Color.BLUE, cropped.getPixel(180, 120)));
    }


    /**
     * Each channel must be within 39 of the expected one; for example pure red 255, 0, 0 accepts
     * 230, 20, 10.
     */
    private static boolean isNear(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }
}
