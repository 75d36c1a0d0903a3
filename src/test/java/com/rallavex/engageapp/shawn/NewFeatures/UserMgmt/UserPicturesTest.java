package com.rallavex.engageapp.shawn.NewFeatures.UserMgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.SignInByTaps;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.Settings;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.ViewProfileAct;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;
import com.rallavex.engageapp.shawn.retrofit_interfaces.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/** Pictures taken or picked, cropped and uploaded for oneself and by the admin, and the admin's profile edits. */
@RunWith(ProvidersTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserPicturesTest {
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = AppHost.start();
    }

    @After
    public void stop() {
        host.backend.stop();
    }

    private String texts() {
        // Joining the visible texts with " | " lets one contains check match neighbouring labels,
        // such as a name followed by a role, and puts the whole screen into the failure message.
        return String.join(" | ", host.texts());
    }

    private Activity signIn(String user, String password) throws Exception {
        SignInByTaps.signIn(host, user, password);
        // the splash reads the account before routing; a busy machine answers slower
        for (int i = 0; i < 10 && host.current().getClass().getSimpleName().matches("SplashScreenAct|LoginAct"); i++) {
            // Settles at most ten more times; if the splash or login screen is still on top after
            // that, the caller gets it and its later assertions fail.
            host.settle();
        }
        return host.current();
    }

    /**
     * On the capture screen: the gallery (or the camera) gives a green picture, the cropper's
     * window is taken, and the upload finishes; returns the screen the capture screen went back to.
     */
    private Activity pickCropAndUpload() throws Exception {
        return cropAndUpload(false);
    }

    /**
     * Both paths write the same green PNG to the cache directory: the gallery answer points at
     * that file by Uri, while the camera answer carries the bitmap itself in the "data" extra.
     */
    private Activity cropAndUpload(boolean camera) throws Exception {
        Activity capture = host.current();
        assertEquals("UsrImgCropCaptureAct", capture.getClass().getSimpleName());
        // A 300x300 solid green image, so the centre pixel of any crop of it stays green for
        // assertGreen.
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        new Canvas(picture).drawColor(Color.GREEN);
        File file = new File(host.app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Granted before the tap, so the tap leads to the picker or camera intent that
        // outsideIntent and returnFromOutside work on.
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.tapText(camera ? "Take picture" : "Choose image");
        if (camera) {
            // The camera app is handed the photo file as a content Uri, as a file Uri may not leave the app.
            Uri output = host.outsideIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals("content", output.getScheme());
        }
        Intent answer = camera ? new Intent().putExtra("data", picture) : new Intent().setData(Uri.fromFile(file));
        // The result goes to the capture screen as the answer to the intent its tap started.
        host.returnFromOutside(Activity.RESULT_OK, answer);
        // The photo file is read once the camera has had two seconds to write it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The crop screen appears only after that wait; settle returns it as the top screen.
        assertEquals("CropImageActivity", host.settle().getClass().getSimpleName());
        host.tapText("Crop");
        // Identity check: after Crop, the capture screen must no longer be on top, and the screen
        // under it is returned.
        assertFalse(capture == host.current());
        return host.current();
    }


    /** The picture shown is the green upload. */
    private static void assertGreen(ImageView image) {
        Drawable drawable = image.getDrawable();
        // Fails with the drawable's toString when the view shows no bitmap, before the cast below.
        assertTrue(String.valueOf(drawable), drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Samples the centre pixel. Pure green 0xFF00FF00 passes with green 255 and red 0, while a
        // grey 0xFF808080 fails on green 128. The hex value becomes the failure message.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        assertTrue(Integer.toHexString(pixel), Color.green(pixel) > 200 && Color.red(pixel) < 60);
    }

    private String pictureUrl(int userId) throws Exception {
        // Uses the signed-in session's API key and organisation id from SharedPrefs, so the value
        // comes from the backend rather than from the screen.
        return ApiClient.getAPI(null, host.app).getUserProfileData(SharedPrefs.getInstance().getApiKey(),
                SharedPrefs.getInstance().getOrgId(), userId).execute().body().getUser().getUrl();
    }

    @Test
    public void ownPictureIsCroppedUploadedAndShown() throws Exception {
        // Signs in as the student account whose user id, 102, the URL check below uses.
        signIn("arjun.student", "Rao#2026");
        host.startScreen(new Intent(host.app, Settings.class));
        host.tap(R.id.llEditProfile);
        host.tap(R.id.llChange);
        Activity profile = pickCropAndUpload();
        assertEquals("EditProfile", profile.getClass().getSimpleName());
        assertGreen(profile.findViewById(R.id.ivUserPicture));
        assertTrue(pictureUrl(102), pictureUrl(102).startsWith(host.backend.rootUrl() + "/portal/pictures/user_102_"));
    }

    @Test
    public void adminEditsAUsersProfilePasswordAndPhoto() throws Exception {
        signIn("kavita.admin", "Admin#2026");
        // Request code 1 makes the profile screen the target of the result, as its caller would;
        // user 102 and role 1 travel as extras.
        host.startScreen(new Intent(host.app, ViewProfileAct.class).putExtra("user_id", 102).putExtra("role", 1), 1);
        assertTrue(texts(), texts().contains("Arjun Rao | Student | Email"));
        assertEquals("AdminUserUpdate", host.tap(R.id.tvBtnEditProfile).getClass().getSimpleName());

        host.tap(R.id.ivEditNow);
        host.type(R.id.etUpdateName, "Arjun S. Rao");
        host.type(R.id.etUpdateUserAddress, "Kothrud, Pune");
        host.tap(R.id.btUpdateProfile);
        assertEquals("Profile Updated", ShadowToast.getTextOfLatestToast());

        host.tap(R.id.ivPassEdit);
        host.type(R.id.etNewPass, "Arjun#2030");
        host.type(R.id.etRePass, "Arjun#2031");
        host.tap(R.id.btChangePass);
        // The mismatch is reported on screen, and the fields stay in place for the retyped
        // confirmation below.
        assertTrue(texts(), texts().contains("The passwords do not match"));
        host.type(R.id.etRePass, "Arjun#2030");
        host.tap(R.id.btChangePass);
        assertEquals("Password Updated", ShadowToast.getTextOfLatestToast());

        host.tap(R.id.rlChangeImgArea);
        // the user's role came along: the stored picture is shown, not the title
        assertEquals(1, ((UsrImgCropCaptureAct) host.current()).role);
        Activity edit = pickCropAndUpload();
        assertEquals("AdminUserUpdate", edit.getClass().getSimpleName());
        assertGreen(edit.findViewById(R.id.ivUserPictureDisp));

        // Back from the edit screen, the profile screen must show the new name and address.
        Activity view = host.back();
        assertEquals("ViewProfileAct", view.getClass().getSimpleName());
        assertTrue(texts(), texts().contains("Arjun S. Rao"));
        assertTrue(texts(), texts().contains("Kothrud, Pune"));
        // Arjun's next sign-in takes the new password only
        String login = "{\"username\":\"arjun.student\",\"password\":\"%s\",\"persistent_login\":true}";
        assertEquals(401, ApiClient.getAPI(null, host.app).login(String.format(login, "Rao#2026")).execute().code());
        assertTrue(ApiClient.getAPI(null, host.app).login(String.format(login, "Arjun#2030")).execute().isSuccessful());
    }

    @Test
    public void adminTakesPicturesForAClassAndTheCountsFollow() throws Exception {
        signIn("kavita.admin", "Admin#2026");
        host.startScreen(new Intent(host.app, UsersSubMenu.class));
        // Before any upload, the status labels read two students and one teacher required.
        assertEquals("2 Req'd", ((TextView) host.current().findViewById(R.id.tvStudentStatus)).getText().toString());
        assertEquals("1 Req'd", ((TextView) host.current().findViewById(R.id.tvTeacherStatus)).getText().toString());

        host.tap(R.id.tvStudentPictures);
        assertTrue(texts(), texts().contains("Neha Joshi") && texts().contains("Arjun Rao"));
        // Opening a row here only checks that the capture screen receives role 1; the two backs
        // return to the sub-menu without uploading.
        host.tapItem(R.id.rvTeachers, 0);
        assertEquals(1, ((UsrImgCropCaptureAct) host.current()).role);
        host.back();
        host.back();

        assertEquals("ClassListCaptureImg", host.tap(R.id.tvClassLookup).getClass().getSimpleName());
        // The class row ends with its count, 1 here and 0 after the upload below.
        assertTrue(texts(), texts().contains("Physics XI | Meera Kulkarni | 1"));
        assertEquals("ClassCaptureImg", host.tapItem(R.id.rvClasses, 0).getClass().getSimpleName());
        host.tapItem(R.id.rvTeachers, 0);
        assertEquals(1, ((UsrImgCropCaptureAct) host.current()).role);
        // This time the camera path runs, so the content-Uri check in cropAndUpload is exercised.
        Activity cls = cropAndUpload(true);
        assertEquals("ClassCaptureImg", cls.getClass().getSimpleName());
        RecyclerView users = cls.findViewById(R.id.rvTeachers);
        // The first row of the class's list must now show the uploaded picture.
        assertGreen(users.getLayoutManager().findViewByPosition(0).findViewById(R.id.ivProfilePic));

        host.back();
        assertTrue(texts(), texts().contains("Physics XI | Meera Kulkarni | 0"));
        host.back();
        assertEquals("1 Req'd", ((TextView) host.current().findViewById(R.id.tvStudentStatus)).getText().toString());
        host.tap(R.id.tvStudentPictures);
        // The photographed student drops out of the student list, while the other student remains.
        assertTrue(texts(), texts().contains("Neha Joshi") && !texts().contains("Arjun Rao"));
    }
}
