/*
 * Follows a server page's picture request. The tutor's home screen gets the takePicture command
 * with question data and a callback name and opens the taker. After pick, crop and upload, it
 * loads javascript that calls that callback with the data and the uploaded media JSON. The test
 * compares the bytes the taker cropped with both the reported file size and the bytes served at
 * the reported URL.
 */
package com.rallavex.engageapp.shawn.Utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rallavex.SignInByTaps;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.AndroidConnAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/** A picture for a server page: the page asks, the user picks and crops it, it is uploaded and its URL handed back to the page. */
@RunWith(ProvidersTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageImageUploadTest {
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
    public void thePickedPictureIsCroppedUploadedAndHandedToThePage() throws Exception {
        // The home screen must be an AndroidConnAct, the screen that takes page commands and owns
        // the web view checked at the end.
        AndroidConnAct home = (AndroidConnAct) SignInByTaps.signIn(host, "meera.tutor", "Tutor#2026");

        // The JSON carries the data to echo back and the callback's name; imageUploaded is the
        // function the loaded javascript must call.
        home.openMiniCmd("takePicture", "{\"data\":{\"question_id\":5},\"callback\":\"imageUploaded\"}");
        Activity taker = host.settle();
        assertEquals("ImageCropTakerToWebview", taker.getClass().getSimpleName());

        // the gallery's part: a plain green picture
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        File file = new File(host.app.getCacheDir(), "board.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.tapText("Choose image");
        assertEquals(Intent.ACTION_PICK, host.outsideIntent().getAction());
        Activity cropper = host.returnFromOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals("CropImageActivity", cropper.getClass().getSimpleName());
        host.tapText("Crop");
        // Read before Upload, so the expected bytes are exactly what the cropper left in
        // cropImgFile.
        byte[] cropped = Files.readAllBytes(((CameraCrop) taker).cropImgFile.toPath());

        // Upload must return to the same home screen instance.
        assertEquals(home, host.tap(R.id.btnUpload));
        String call = shadowOf((WebView) home.findViewById(R.id.webView)).getLastLoadedUrl();
        // The call passes the echoed data and the media JSON as two quoted strings; cutting this
        // prefix and the trailing "');" leaves the media JSON.
        String prefix = "javascript:imageUploaded('{\"question_id\":5}','";
        assertTrue(call, call.startsWith(prefix) && call.endsWith("');"));
        JsonObject media = JsonParser.parseString(call.substring(prefix.length(), call.length() - 3)).getAsJsonObject();
        assertEquals(cropped.length, media.get("file_size").getAsInt());
        // Fetching the reported URL must give back the cropped bytes unchanged, so what was stored
        // is exactly what was cropped.
        try (InputStream in = new URL(media.get("url").getAsString()).openStream()) {
            assertArrayEquals(cropped, in.readAllBytes());
        }
    }
}
