/*
 * Signs in as a tutor or an admin, then calls the AndroidConnAct bridge methods directly, as a
 * server page would, and checks each command's effect. openFeature and openCmd open screens,
 * openMiniCmd handles small actions and page closing, and SQLiteCmd answers download record
 * queries with strings. Each opened screen is checked through its start intent and closed again,
 * so the next command also runs from the home. Every test starts a fresh host and stops its
 * backend afterwards.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rallavex.SignInByTaps;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.AndroidConnAct;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/**
 * The commands the teacher's and admin's server pages give the app through its JavaScript bridge,
 * from the home the sign-in opens; the tests play the page.
 */
@RunWith(ProvidersTestRunner.class)
public class PageCommandsTest {
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = AppHost.start();
    }

    @After
    public void stop() {
        host.backend.stop();
    }

    /**
     * The cast fails if the home that the sign-in opens is not an AndroidConnAct.
     */
    private AndroidConnAct signIn(String user, String password) throws Exception {
        return (AndroidConnAct) SignInByTaps.signIn(host, user, password);
    }

    private String loaded(Activity screen) {
        // The URL that the screen's webView loaded last.
        return shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** The intent of the screen the command opened (its screen closed again once open). */
    private Intent opened(String name) throws Exception {
        Activity below = host.current();
        // The intent is peeked, not consumed, before settle lets the screen start.
        Intent intent = shadowOf(below).peekNextStartedActivity();
        // The class name is compared without its package: the pattern removes everything up to the
        // last dot, so "com.x.IdCardAct" becomes "IdCardAct".
        assertEquals(name, intent.getComponent().getClassName().replaceAll(".*\\.", ""));
        // If a new screen came up, it is finished and settled so the next command runs from the
        // screen below; if none came up, nothing is closed.
        if (host.settle() != below) {
            host.current().finish();
            host.settle();
        }
        return intent;
    }

    private String clipboard() {
        // Text of the first item of the primary clip; this throws if nothing was copied.
        return ((ClipboardManager) host.app.getSystemService(ClipboardManager.class)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void openFeatureOpensTheProfileOrContactUsOrLogsOut() throws Exception {
        AndroidConnAct home = signIn("meera.tutor", "Tutor#2026");
        // Read after sign-in, because the expected URLs carry the current api key.
        String key = SharedPrefs.getInstance().getApiKey();
        home.openFeature("myProfile", "", "");
        Activity profile = host.settle();
        assertEquals("GenericWebviewAct", profile.getClass().getSimpleName());
        // For the tutor, myProfile opens the management settings page with the api key and
        // ORGID=11.
        assertEquals(host.app.BASE_DOMAIN + "webviews/android/mgmtLogin/features/settings/settings.php?apikey=" + key + "&ORGID=11", loaded(profile));
        ((AndroidConnAct) profile).finishActivity();
        assertEquals(home, host.settle());

        home.openFeature("contactUs", "", "");
        Activity contactUs = host.settle();
        assertEquals("ContactUsAct", contactUs.getClass().getSimpleName());
        contactUs.finish();
        assertEquals(home, host.settle());

        home.openFeature("logoutUser", "", "");
        assertEquals("LandingAct", host.settle().getClass().getSimpleName());
        // logoutUser clears the login and returns to the landing screen.
        assertFalse(SharedPrefs.getInstance().isLoggedIn());
    }

    @Test
    public void openCmdOpensEachScreenWithThePagesParams() throws Exception {
        AndroidConnAct home = signIn("kavita.admin", "Admin#2026");
        String key = SharedPrefs.getInstance().getApiKey();
        String root = host.backend.rootUrl();

        home.openCmd("openGenericFeature", "{\"feature\":\"wallet\",\"href\":\"/portal/wallet.php\",\"getParams\":\"user_id=102\"}");
        // openGenericFeature prefixes href with the backend root to make the url extra, and passes
        // getParams on unchanged.
        Intent wallet = opened("GenericWebviewAct");
        assertEquals(root + "/portal/wallet.php", wallet.getStringExtra("url"));
        assertEquals("user_id=102", wallet.getStringExtra("getParams"));

        home.openCmd("openWeblink", "{\"href\":\"/portal/reports.php\",\"getParams\":\"month=6\"}");
        // openWeblink loads in the same screen and joins href and getParams with "?":
        // "/portal/reports.php" and "month=6" give root + "/portal/reports.php?month=6".
        assertEquals(root + "/portal/reports.php?month=6", loaded(host.settle()));

        home.openCmd("contactUs", "{\"getParams\":\"\"}");
        opened("ContactUsAct");

        // getParams is split into typed extras: user_id 102 and user_role 1 as ints, and user_name
        // with its space kept.
        home.openCmd("openCamera", "{\"getParams\":\"user_id=102&user_name=Arjun Rao&user_role=1\"}");
        Intent camera = opened("UsrImgCropCaptureAct");
        assertEquals(102, camera.getIntExtra("user_id", 0));
        assertEquals("Arjun Rao", camera.getStringExtra("user_name"));
        assertEquals(1, camera.getIntExtra("user_role", 0));

        home.openCmd("openQuizInterface", "{\"getParams\":\"quiz_id=71&type=quiz&class_id=31\"}");
        // quiz_id arrives as the id extra, while type and class_id keep their names.
        Intent quiz = opened("TestActivity");
        assertEquals(71, quiz.getIntExtra("id", 0));
        assertEquals("quiz", quiz.getStringExtra("type"));
        assertEquals(31, quiz.getIntExtra("class_id", 0));

        home.openCmd("loadPackageDetail", "{\"feature\":\"pay\",\"href\":\"/portal/part-payment.php\",\"getParams\":\"payment_id=9001\",\"showToolbar\":true,\"title\":\"Pay\"}");
        Intent part = opened("MyCoursesPartPaymentAct");
        assertEquals(root + "/portal/part-payment.php", part.getStringExtra("url"));
        // loadPackageDetail appends apikey, ORGID=11 and the stored payment gateway to the page's
        // params, in that order.
        assertEquals("payment_id=9001&apikey=" + key + "&ORGID=11&paymentGatewayId=" + SharedPrefs.getInstance().getPaymentGateway(),
                part.getStringExtra("getParams"));

        home.openCmd("makePendingPayment", "{\"feature\":\"pay\",\"href\":\"/portal/pending.php\",\"getParams\":\"payment_id=9001\",\"showToolbar\":true,\"title\":\"Pay\"}");
        Intent pendingPage = opened("GenericWebviewAct");
        assertEquals(root + "/portal/pending.php", pendingPage.getStringExtra("url"));
        String pending = pendingPage.getStringExtra("getParams");
        // Only the start and a middle run of keys are checked, so further keys may follow ORGID
        // and the end is free.
        assertTrue(pending, pending.startsWith("payment_id=9001&apikey=" + key + "&ORGID=11&"));
        assertTrue(pending, pending.contains("&isCreditsEnabled=0&isPromoEnabled=1&flavor_url=" + host.app.FLAVOR_BASE_URL + "&"));

        home.openCmd("openIdCard", "{\"getParams\":\"102\"}");
        // openIdCard passes getParams unchanged as the user_id string extra.
        assertEquals("102", opened("IdCardAct").getStringExtra("user_id"));
        // After every command the home is on top again, because opened closed each new screen.
        assertEquals(home, host.current());
    }

    @Test
    public void miniCommandsShareCopyAndSetTheScreen() throws Exception {
        AndroidConnAct home = signIn("meera.tutor", "Tutor#2026");
        // copyReferralCode copies its argument unchanged and confirms with a toast.
        home.openMiniCmd("copyReferralCode", "MEERA50");
        assertEquals("MEERA50", clipboard());
        assertEquals("Your referral code has been copied.", ShadowToast.getTextOfLatestToast());

        // The argument has the form code~x~credits; here the code is followed by 100 credits, and
        // both appear in the share text.
        home.openMiniCmd("shareChoser", "MEERA50~x~100");
        host.settle();
        // The share goes to an outside app, and outsideIntent returns the intent it was sent with.
        Intent share = host.outsideIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("&referrer=MEERA50 to get 100 free credits!"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I would recommend you to download the Sahyadri Study Centre app."));

        home.openMiniCmd("shareWhatsapp", "MEERA50~x~100");
        // Without the messaging app installed only a toast appears; once its package is installed,
        // the same command sends an intent aimed at that package.
        assertEquals("Install the application first", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(host.app.getPackageManager()).installPackage(whatsapp);
        home.openMiniCmd("shareWhatsapp", "MEERA50~x~100");
        host.settle();
        assertEquals("com.whatsapp", host.outsideIntent().getPackage());

        // makeCall copies the number to the clipboard instead of dialling.
        home.openMiniCmd("makeCall", "9822001102");
        assertEquals("9822001102", clipboard());
        assertEquals("Number copied.", ShadowToast.getTextOfLatestToast());

        WebView page = home.findViewById(R.id.webView);
        // setZoom "1" turns the built-in zoom controls on and "0" turns them off.
        home.openMiniCmd("setZoom", "1");
        assertTrue(page.getSettings().getBuiltInZoomControls());
        home.openMiniCmd("setZoom", "0");
        assertFalse(page.getSettings().getBuiltInZoomControls());
        home.openMiniCmd("screenLandscape", "");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, home.getRequestedOrientation());
        home.openMiniCmd("screenPortrait", "");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
    }

    @Test
    public void pageClosingCommandsReturnTheirResults() throws Exception {
        AndroidConnAct home = signIn("kavita.admin", "Admin#2026");
        // Each row gives the command, its argument and the result code it must set.
        String[][] commands = {{"completePurchase", "", "140"}, {"cancelPurchase", "", "141"}, {"goBack", "", "107"},
                {"closeTest", "", "107"}, {"goBackWithData", "{\"saved\":1}", "142"}};
        for (String[] command : commands) {
            // A new generic page is opened for each row, because each command closes the page.
            home.openCmd("openGenericFeature", "{\"feature\":\"test\",\"href\":\"/portal/test.php\",\"getParams\":\"\"}");
            AndroidConnAct page = (AndroidConnAct) host.settle();
            page.openMiniCmd(command[0], command[1]);
            assertEquals(home, host.settle());
            // The command name is the assertion message, so a failing row names itself.
            assertEquals(command[0], Integer.parseInt(command[2]), shadowOf(page).getResultCode());
            // Only goBackWithData has an argument, and it must come back unchanged as returnJson.
            if (!command[1].isEmpty()) {
                assertEquals(command[1], shadowOf(page).getResultIntent().getStringExtra("returnJson"));
            }
        }
    }

    @Test
    public void aCertificateOrTestReportIsSavedOnTheDevice() throws Exception {
        AndroidConnAct home = signIn("meera.tutor", "Tutor#2026");
        String url = host.backend.rootUrl() + "/portal/certificates/arjun-rao-class10.pdf";
        // Expected bytes are read from the file the backend serves at url.
        byte[] pdf = Files.readAllBytes(Paths.get("stubs/server/portal/certificates/arjun-rao-class10.pdf"));
        // Downloads are saved in a Klassroom folder under the public Downloads directory.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Klassroom");

        home.openCmd("openGenericFeature", "{\"feature\":\"certificates\",\"href\":\"/portal/certificates.php\",\"getParams\":\"\"}");
        AndroidConnAct page = (AndroidConnAct) host.settle();
        // Without the storage permission the download is refused with a toast and no file is
        // written.
        page.openMiniCmd("downloadCertificate", "{\"url\":\"" + url + "\",\"name\":\"Arjun Rao\"}");
        host.settle();
        assertEquals("You did not give access to download file.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(folder, "Arjun Rao- Certificate").exists());

        // the user allows storage when asked, and the page asks again
        shadowOf(host.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each row gives the command, the JSON key it adds, and the file name expected from it:
        // the name or attempt_id followed by a fixed suffix.
        for (String[] command : new String[][]{{"downloadCertificate", "\"name\":\"Arjun Rao\"", "Arjun Rao- Certificate"},
                {"downloadTestReport", "\"attempt_id\":\"801\"", "801- Test Report"}}) {
            home.openCmd("openGenericFeature", "{\"feature\":\"certificates\",\"href\":\"/portal/certificates.php\",\"getParams\":\"\"}");
            page = (AndroidConnAct) host.settle();
            page.openMiniCmd(command[0], "{\"url\":\"" + url + "\"," + command[1] + "}");
            host.settle();
            // The download finishes in the background, so the test polls up to 50 times at 100 ms,
            // about 5 seconds, for the success toast.
            for (int i = 0; i < 50 && !"Downloaded Successfully".equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(100);
                host.settle();
            }
            // Compared byte for byte; if the toast never appeared, this read fails.
            assertArrayEquals(pdf, Files.readAllBytes(new File(folder, command[2]).toPath()));
            // Once saved, the PDF is offered to an outside viewer as application/pdf while the
            // home stays on top.
            Intent view = host.outsideIntent();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("application/pdf", view.getType());
            assertEquals(home, host.current());
        }
    }

    @Test
    public void downloadRecordsCommandsAnswerThePage() throws Exception {
        AndroidConnAct home = signIn("kavita.admin", "Admin#2026");
        // A new sign-in starts with no download records.
        assertEquals("[]", home.SQLiteCmd("getDownloads", ""));
        byte[] site = Files.readAllBytes(Paths.get("stubs/server/portal/videos/65_360.mp4"));

        JsonObject video = new JsonObject();
        video.addProperty("materialId", 65);
        video.addProperty("resolution", 2);
        video.addProperty("name", "Motion in a straight line");
        video.addProperty("filename", "65_360.mp4");
        video.addProperty("desc", "");
        video.addProperty("classId", 31);
        video.addProperty("className", "Physics");
        video.addProperty("displayIndex", 1);
        video.addProperty("url", host.backend.fileServerUrl() + "/portal/videos/65_360.mp4");
        video.addProperty("fileSize", site.length);
        // Adding this one video answers "1".
        assertEquals("1", home.SQLiteCmd("addOfflineVideo", video.toString()));
        JsonArray downloads = JsonParser.parseString(home.SQLiteCmd("getDownloads", "")).getAsJsonArray();
        assertEquals(1, downloads.size());
        assertEquals("65_360.mp4", downloads.get(0).getAsJsonObject().get("filename").getAsString());
        // itemId identifies the video record and id (read below) the download record;
        // getOfflineVideo and deleteVideo take the first, startDownload the second.
        long videoId = downloads.get(0).getAsJsonObject().get("itemId").getAsLong();
        JsonObject stored = JsonParser.parseString(home.SQLiteCmd("getOfflineVideo", String.valueOf(videoId))).getAsJsonObject();
        assertEquals("Motion in a straight line", stored.get("name").getAsString());
        assertEquals(31, stored.get("classId").getAsInt());

        home.SQLiteCmd("setDLAutoContinue", "true");
        assertTrue(SharedPrefs.getInstance().getDownloadAutoContinue());
        // The second argument names a JavaScript function, and the answer arrives as a javascript:
        // URL that calls it.
        home.SQLiteCmd("getStorageDetails", "showStorage");
        host.settle();
        assertTrue(loaded(home), loaded(home).startsWith("javascript:showStorage(1,0,"));

        long downloadId = downloads.get(0).getAsJsonObject().get("id").getAsLong();
        assertEquals("true", home.SQLiteCmd("startDownload", String.valueOf(downloadId)));
        File saved = new File(host.app.getFilesDir(), "offlineVideos/65_360.mp4");
        // Polls for about 5 seconds until the saved file has the full size of the source.
        for (int i = 0; i < 50 && !(saved.exists() && saved.length() == site.length); i++) {
            Thread.sleep(100);
            host.settle();
        }
        assertArrayEquals(site, Files.readAllBytes(saved.toPath()));
        // pauseCurrentDownload still answers "true" after the file is complete.
        assertEquals("true", home.SQLiteCmd("pauseCurrentDownload", ""));

        // deleteVideo answers "1" while the record exists and "0" once it is gone.
        assertEquals("1", home.SQLiteCmd("deleteVideo", String.valueOf(videoId)));
        assertEquals("[]", home.SQLiteCmd("getDownloads", ""));
        assertEquals("0", home.SQLiteCmd("deleteVideo", String.valueOf(videoId)));
    }

    @Test
    public void bridgeQueriesMessagesLogsAndClosing() throws Exception {
        AndroidConnAct home = signIn("kavita.admin", "Admin#2026");
        // Flavor settings come back as strings; an unknown name gives an empty string.
        assertEquals("true", home.getFlavorSetting("teacherCall"));
        assertEquals("true", home.getFlavorSetting("canIssueCertificates"));
        assertEquals("true", home.getFlavorSetting("enableIdCard"));
        assertEquals("", home.getFlavorSetting("unknownSetting"));
        assertEquals(7, home.getInstitutionId());

        home.showMessage("Attendance saved");
        assertEquals("Attendance saved", ShadowToast.getTextOfLatestToast());

        // In the stored file_name the path's slash becomes an underscore, so "attendance/save.php"
        // is logged as "attendance_save.php", along with the request data and the username.
        home.sendErrorLogs("{\"class_id\":31}", "attendance/save.php", "500 Internal error");
        host.settle();
        JsonObject log = host.backend.customLogs(103).get(0);
        assertEquals("attendance_save.php", log.get("file_name").getAsString());
        assertEquals("{\"class_id\":31}", log.get("requestData").getAsString());
        assertEquals("kavita.admin", log.get("userUsername").getAsString());

        // On the home, the first finishActivity only warns and keeps the screen; the second one
        // sets result code 148.
        home.finishActivity();
        host.settle();
        assertEquals("Press back to exit", ShadowToast.getTextOfLatestToast());
        assertEquals(home, host.current());
        home.finishActivity();
        host.settle();
        assertEquals(148, shadowOf(home).getResultCode());
    }
}
