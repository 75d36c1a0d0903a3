/*
 * Drives a signed-in student's curriculum screens under Robolectric and checks what each tap
 * opens. Before each test a new AppHost starts and the student signs in by taps. A test then
 * either taps down from the home list or starts LessonPlanAct itself with a section's extras. It
 * checks the screen that comes up, the URL its WebView or player received, and the viewed count
 * once back on the lesson plan. The video tests also compare the saved file with the server's copy
 * through FileHandler and write offline rows through OfflineFiles.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.rallavex.SignInByTaps;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.OfflineVideos.VideoPlayer;
import com.rallavex.engageapp.shawn.Sqlite.OfflineFiles;
import com.rallavex.engageapp.shawn.Utils.FileHandler;
import com.rallavex.engageapp.shawn.NewFeatures.Youtube.YoutubeVideoActivity;
import com.rallavex.engageapp.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowVideoView;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/** The student's curriculum screens, from the signed-in home, against the backend stand-in. */
@RunWith(ProvidersTestRunner.class)
public class CurriculumScreensTest {
    /**
     * Built again in signIn for every test and read by every helper, so no state passes from one
     * test to the next through this field.
     */
    private AppHost host;

    @Before
    public void signIn() throws Exception {
        host = AppHost.start();
        // Checks that the sign-in landed on the student home, so a failed sign-in fails here and
        // not at some later tap.
        assertEquals("MainStudentAct", SignInByTaps.signIn(host, "arjun.student", "Rao#2026").getClass().getSimpleName());
    }

    @After
    public void stop() {
        // Runs after every test, including one that failed.
        host.backend.stop();
    }

    /** The section's lesson plan, opened as UserClassAct opens it (ClassCurriculumActAnim EXERCISE_ACT). */
    private Activity openLessonPlan() throws Exception {
        // Payment id 0 lets items open; the locked-items test passes 9 and gets the "Payment
        // Incomplete!" dialog instead.
        return openLessonPlan(0);
    }

    private Activity openLessonPlan(int paymentId) throws Exception {
        // Class 31 and section 51 select the section whose four materials the tests expect at
        // positions 0 to 3: PDF, Word, slides, YouTube.
        Intent intent = new Intent(host.app, LessonPlanAct.class);
        intent.putExtra("section_id", 51);
        intent.putExtra("class_id", 31);
        intent.putExtra("class_name", "Mathematics 10");
        intent.putExtra("payment_id", paymentId);
        intent.putExtra("enrolledAsFreePreview", false);
        intent.putExtra("institution_bundle_id", 5);
        return host.startScreen(intent);
    }

    private String loadedUrl(int webViewId) {
        // Looks the view up on whichever screen is on top, so call it only after the tap that
        // opened the viewer.
        return shadowOf((WebView) host.current().findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void multiClassBatchOpensItsClasses() throws Exception {
        // The home's first entry is the batch; its class list must show both of the batch's
        // classes as well as its name.
        assertTrue(host.texts().contains("Class 10 Foundation"));
        assertEquals("StudentClassesAct", host.tapItem(R.id.class_recycler_view, 0).getClass().getSimpleName());
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("Class 10 Foundation", "Mathematics 10", "Science 10")));
    }

    /** From the home, as the student taps: the batch, the class, then the class's section at this position. */
    private Activity tapToSection(int position) throws Exception {
        // The first entry in each list is always the one tapped; only the section position varies:
        // 0 holds the documents, 1 holds the downloadable video.
        host.tapItem(R.id.class_recycler_view, 0);
        assertEquals("UserClassAct", host.tapItem(R.id.rvClasses, 0).getClass().getSimpleName());
        return host.tapItem(R.id.rvCurriculumItem, position);
    }

    @Test
    public void lessonPlanShowsTheSectionsMaterialsAndTestsInOrder() throws Exception {
        assertEquals("LessonPlanAct", tapToSection(0).getClass().getSimpleName());
        // Joining with "|" lets the indexOf comparisons below check on-screen order, and the
        // joined string also serves as the failure message.
        String shown = String.join("|", host.texts());
        // "0/4" means none of the section's four materials has been viewed yet.
        assertTrue(shown, shown.contains("0/4"));
        assertTrue(shown, shown.indexOf("Linear equations notes") < shown.indexOf("Graphing lines slides"));
        assertTrue(shown, shown.indexOf("Graphing lines slides") < shown.indexOf("Linear equations test"));
    }

    @Test
    public void pdfMaterialOpensInTheDocumentViewerAndCountsAsViewed() throws Exception {
        openLessonPlan();
        // The PDF's full URL passes through Uri.encode so its colon and slashes reach the viewer
        // prefix as a single query value.
        assertEquals("PdfViewerAct", host.tapItem(R.id.rvLessonPlan, 0).getClass().getSimpleName());
        assertEquals(Constants.GOOGLE_DOC_URL + Uri.encode(host.backend.rootUrl() + "/portal/files/linear-equations.pdf"),
                loadedUrl(R.id.webView));
        assertTrue(host.texts().contains("Linear equations notes"));
        host.current().onBackPressed();
        // The settle after back lets the lesson plan refresh, so its count moves from 0/4 to 1/4.
        host.settle();
        assertTrue(host.texts().contains("1/4"));
    }

    @Test
    public void aBatchWithPaymentDueLocksItemsNotInFreePreview() throws Exception {
        openLessonPlan(9);
        // With payment id 9 the tap does not leave LessonPlanAct; a dialog opens on top of it
        // instead.
        assertEquals("LessonPlanAct", host.tapItem(R.id.rvLessonPlan, 0).getClass().getSimpleName());
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Payment Incomplete!", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void wordMaterialOpensInTheDocumentViewer() throws Exception {
        openLessonPlan();
        assertEquals("MsOfficeViewerAct", host.tapItem(R.id.rvLessonPlan, 1).getClass().getSimpleName());
        assertEquals(Constants.GOOGLE_DOC_URL + Uri.encode(host.backend.rootUrl() + "/portal/files/practice-sheet.docx"),
                loadedUrl(R.id.webView));
    }

    @Test
    public void slidesOpenTheirPresentationLink() throws Exception {
        openLessonPlan();
        assertEquals("PPTViewerAct", host.tapItem(R.id.rvLessonPlan, 2).getClass().getSimpleName());
        // The slides load from their folder URL as it stands, with no viewer prefix, unlike the
        // PDF and Word files.
        assertEquals(host.backend.rootUrl() + "/portal/ispring/graphing-lines/", loadedUrl(R.id.webView));
    }

    @Test
    public void youtubeMaterialPlaysItsVideo() throws Exception {
        openLessonPlan();
        Activity player = host.tapItem(R.id.rvLessonPlan, 3);
        assertTrue(player instanceof YoutubeVideoActivity);
        assertEquals("https://www.youtube.com/embed/Xa1bC2dE3fG?autoplay=1&rel=0", loadedUrl(R.id.wvYoutube));
    }

    @Test
    public void downloadedVideoShowsProgressThenPlaysFromTheDevice() throws Exception {
        tapToSection(1);
        host.tapItem(R.id.rvLessonPlan, 0);
        // Chooses menu entries by their label: first the download action, then the quality
        // together with its size.
        host.pick("Download");
        host.pick("360P (6.0KB)");
        // Settles at most 20 times while waiting for "Download complete", so a stalled download
        // fails the assertion below and does not hang the run.
        for (int i = 0; i < 20 && !host.texts().contains("Download complete"); i++) {
            host.settle();
        }
        assertTrue(host.texts().contains("Download complete"));
        assertEquals(100, ((android.widget.ProgressBar) host.current().findViewById(R.id.pbDownload)).getProgress());

        // The saved copy plays from the device, through the app's FileProvider.
        Activity player = host.tapItem(R.id.rvLessonPlan, 0);
        assertEquals("VideoPlayerNewAct", player.getClass().getSimpleName());
        Uri source = ((com.google.android.exoplayer2.ui.PlayerView) player.findViewById(R.id.playerView))
                .getPlayer().getCurrentMediaItem().playbackProperties.uri;
        // The saved name is the server file's name with a leading "v", served through the app's
        // FileProvider authority.
        assertEquals("content://com.klassroom.konnect/offlineVideos/v65_360.mp4", source.toString());
        // A byte-for-byte comparison proves the whole file was written and not just some of it.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(Paths.get("stubs/server/portal/videos/65_360.mp4")),
                Files.readAllBytes(new FileHandler(host.app).getLocalFile("v65_360.mp4").toPath())));
        // The server counts the completed download as the material viewed.
        host.back();
        // The section's single video now counts as viewed: 1/1.
        assertTrue(host.texts().contains("1/1"));

        host.startScreen(new Intent(host.app, OfflineVideoListAct.class));
        assertTrue(host.texts().contains("Substitution worked examples"));
        assertEquals("VideoPlayerNewAct", host.tapItem(R.id.rvOfflineVideos, 0).getClass().getSimpleName());

        // The older player, opened from its entry with the file the offline list hands on, plays it too.
        Intent older = new Intent(host.app, VideoPlayer.class).putExtra("file_name", host.current().getIntent().getStringExtra("file_name"));
        ShadowVideoView video = shadowOf((android.widget.VideoView) host.startScreen(older).findViewById(R.id.videoView));
        assertEquals("content://com.klassroom.konnect/offlineVideos/v65_360.mp4", video.getVideoURIString());
        // START shows that the older player called play on the URI and did not only set it.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void offlineVideosListsOnlyFullySavedVideos() throws Exception {
        // Two videos as the download engine leaves them: one saved whole, one half-way.
        new OfflineFiles(host.app).addNewOfflineVideo(65, 2, "Substitution worked examples", "v65_360.mp4", "",
                31, "Mathematics 10", 6, host.backend.rootUrl() + "/portal/videos/65_360.mp4", 4);
        new OfflineFiles(host.app).addNewOfflineVideo(66, 2, "Elimination method", "v66_360.mp4", "",
                31, "Mathematics 10", 7, host.backend.rootUrl() + "/portal/videos/66_360.mp4", 4);
        try (FileOutputStream out = new FileOutputStream(new FileHandler(host.app).getLocalFile("v65_360.mp4"))) {
            out.write(new byte[4]);
        }
        try (FileOutputStream out = new FileOutputStream(new FileHandler(host.app).getLocalFile("v66_360.mp4"))) {
            out.write(new byte[2]);
        }

        host.startScreen(new Intent(host.app, OfflineVideoListAct.class));
        assertTrue(host.texts().contains("Substitution worked examples"));
        // The half-written video must not appear, even though its row exists.
        assertTrue(!host.texts().contains("Elimination method"));
    }
}
