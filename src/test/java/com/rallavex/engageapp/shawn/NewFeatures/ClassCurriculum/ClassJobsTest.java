/*
 * Robolectric tests that sign in by taps and then drive a class's screens end to end against a
 * backend run by the host, checking what each screen shows and which screen each tap opens. Before
 * each test a fresh AppHost starts and signs in, and after it the backend stops. Helpers open a
 * section by list positions, read the visible texts, and wait for server answers by calling
 * host.settle until the expected text or dialog item appears. The download tests share
 * downloadTwoVideosThenOpenSettings, which leaves one finished and one failed video record for the
 * download queue and offline video checks.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.rallavex.SignInByTaps;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PackagesDisplayAct;
import com.rallavex.engageapp.shawn.NewFeatures.PastTest.TestDetailsAct;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.AsyncDownload.AsyncDownloadAct;
import com.rallavex.engageapp.shawn.Utils.FileHandler;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/**
 * The rest of a class's jobs, by taps from the signed-in home against the backend stand-in: the
 * server-page and HTML materials, the class's rank list, the section's exercises, my downloads
 * and the offline videos.
 */
@RunWith(ProvidersTestRunner.class)
public class ClassJobsTest {
    private AppHost host;

    @Before
    public void signIn() throws Exception {
        host = AppHost.start();
        // The sign-in must land on the student home, otherwise every test fails here early.
        assertEquals("MainStudentAct", SignInByTaps.signIn(host, "arjun.student", "Rao#2026").getClass().getSimpleName());
    }

    @After
    public void stop() {
        host.backend.stop();
    }

    /** From the home: the batch, its class at this position, then the class's first section. */
    private Activity openSection(int classPosition, int sectionPosition) throws Exception {
        host.tapItem(R.id.class_recycler_view, 0);
        assertEquals("UserClassAct", host.tapItem(R.id.rvClasses, classPosition).getClass().getSimpleName());
        // Returns whatever screen the section tap opens, so each caller asserts its class itself.
        return host.tapItem(R.id.rvCurriculumItem, sectionPosition);
    }

    private String shown() {
        // Joins the visible texts with "|", so a check like "1|Linear equations test" proves those
        // texts appear next to each other.
        return String.join("|", host.texts());
    }

    @Test
    public void imageOpensInTheMaterialPageAndHtmlTextIsShownAndCountsAsViewed() throws Exception {
        assertEquals("LessonPlanAct", openSection(1, 0).getClass().getSimpleName());
        // The materials counter before any viewing: none of three viewed.
        assertTrue(shown(), shown().contains("0/3"));

        assertEquals("DisplayMaterials", host.tapItem(R.id.rvLessonPlan, 0).getClass().getSimpleName());
        String page = shadowOf((WebView) host.current().findViewById(R.id.wvMaterialDisplay)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(host.backend.rootUrl() + "/portal/"));
        // The material page's URL carries material 66, class 32 and the API key as query
        // parameters.
        assertTrue(page, page.contains("displaymaterial.php?material_id=66&class_id=32&apikey="));
        host.back();

        assertEquals("HtmlTextViewerAct", host.tapItem(R.id.rvLessonPlan, 1).getClass().getSimpleName());
        String html = shadowOf((WebView) host.current().findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("The angle of incidence equals the angle of reflection."));
        host.back();
        // Back on the lesson plan, onResume reloads it, and the counter now includes the HTML text
        // as viewed.
        assertTrue(shown(), shown().contains("1/3"));
    }

    @Test
    public void theMaterialPagesVideoGoesFullScreenAndItsFileDownloadIsFollowed() throws Exception {
        openSection(1, 0);
        DisplayMaterials page = (DisplayMaterials) host.tapItem(R.id.rvLessonPlan, 0);
        View video = new View(page);
        // Calling onShowCustomView, as the page's player would, hides the web view and shows the
        // given view's parent container.
        shadowOf(page.wvMaterialDisplay).getWebChromeClient().onShowCustomView(video, () -> { });
        assertEquals(View.GONE, page.wvMaterialDisplay.getVisibility());
        assertEquals(View.VISIBLE, ((View) video.getParent()).getVisibility());

        // An earlier download of the device's failed; the page's file is followed, not that one.
        DownloadManager downloads = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
        // This earlier request sets the id baseline, so the page's download is expected at the
        // next id, earlier + 1.
        long earlier = downloads.enqueue(new DownloadManager.Request(Uri.parse(host.backend.rootUrl() + "/old.pdf")));
        shadowOf(shadowOf(downloads).getRequest(earlier)).setStatus(DownloadManager.STATUS_FAILED);
        shadowOf(page.wvMaterialDisplay).getDownloadListener().onDownloadStart(host.backend.rootUrl() + "/portal/notes.pdf",
                "agent", "attachment; filename=notes.pdf", "application/pdf", 10);
        host.settle();
        assertEquals("Downloading File", ShadowToast.getTextOfLatestToast());
        shadowOf(shadowOf(downloads).getRequest(earlier + 1)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        host.settle();
        // Only the request at earlier + 1 brings the completion toast, showing the page tracks its
        // own download and not the failed one.
        assertEquals("File Downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void classRankListOrdersTheStudentsByWhatTheyViewedAndMarksTheUser() throws Exception {
        host.tapItem(R.id.class_recycler_view, 0);
        host.tapItem(R.id.rvClasses, 0);
        Activity rank = host.tap(R.id.llLeft);
        assertEquals("StudentRankAct", rank.getClass().getSimpleName());
        String shown = shown();
        assertTrue(shown, shown.contains("Mathematics 10|Meera Kulkarni"));
        // Neha has viewed two of the class's materials, Arjun none yet; Arjun has taken the paper test once.
        assertTrue(shown, shown.contains("1|Neha Joshi|0|2|Arjun Rao|1"));
        RecyclerView rows = rank.findViewById(R.id.rvRank);
        // Row 1 belongs to the signed-in user, so only its name is drawn in white.
        assertEquals(Color.WHITE, ((TextView) rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.tvName)).getCurrentTextColor());
        assertFalse(Color.WHITE == ((TextView) rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvName)).getCurrentTextColor());
    }

    @Test
    public void exercisesTabListsTheSectionsTestsAndOpensOne() throws Exception {
        openSection(0, 0);
        TabLayout tabs = host.current().findViewById(R.id.tabs);
        host.tap(tabs.getTabAt(1).view);
        RecyclerView exercises = host.current().findViewById(R.id.rvExercise);
        assertEquals(3, exercises.getAdapter().getItemCount());
        // The section's figures: of its three tests, the paper test passed (7 of 10).
        assertEquals("1/3", ((TextView) host.current().findViewById(R.id.tvExercise)).getText().toString());
        assertTrue(shown(), shown().contains("1|Linear equations test"));
        // The test's details open, with the test's window.
        host.tapItem(R.id.rvExercise, 2);
        // host.reached lists each screen it passed as joined texts. The test details screen must
        // appear, from its "Rank | Take test" row through the test's name and menu.
        assertTrue(host.reached().toString(), host.reached().stream().anyMatch(screen ->
                screen.startsWith("TestDetailsAct: Rank | Take test") && screen.endsWith("Back | Graphs paper test | ⋮")));
        // The test's deactivate_at must reach the details screen as this same number.
        assertEquals(2082758400, ((TestDetailsAct) host.current()).deactivate_at);
    }

    /** SectionsAct, which nothing in the app starts, opened as the system would from its manifest entry. */
    @Test
    public void sectionScreenListsTheSectionsExercises() throws Exception {
        // The screen receives the section, class and section name as intent extras.
        android.content.Intent intent = new android.content.Intent(host.app, SectionsAct.class);
        intent.putExtra("section_id", 51);
        intent.putExtra("class_id", 31);
        intent.putExtra("section_name", "Linear Equations");
        host.startScreen(intent);
        assertEquals("1/3", ((TextView) host.current().findViewById(R.id.tvExercise)).getText().toString());
        // The paper test's details: its grade and the user's rank on it.
        assertEquals("TestDetailsAct", host.tapItem(R.id.rvExercise, 2).getClass().getSimpleName());
        // The paper test's grade shows as "70%", matching the 7 of 10 noted above.
        assertTrue(shown(), host.texts().containsAll(java.util.Arrays.asList("Graphs paper test", "70%")));
        assertEquals("1", ((TextView) host.current().findViewById(R.id.tvRank)).getText().toString());
    }

    /**
     * Saves the Substitution video (it downloads whole) and the Science video (its file is missing
     * on the server: the download fails), then opens the store's settings from the home.
     */
    private Activity downloadTwoVideosThenOpenSettings() throws Exception {
        openSection(0, 1);
        host.tapItem(R.id.rvLessonPlan, 0);
        host.pick("Download");
        // The quality dialog appears only after the download-info answer, so the pick waits for
        // it; each label pairs a resolution with its size.
        pickOnceShown("360P (6.0KB)");
        // Allows up to 20 settle rounds for the banner to read "Download complete". No assert
        // follows this loop, and the later tests check the record instead.
        for (int i = 0; i < 20 && !host.texts().contains("Download complete"); i++) {
            host.settle();
        }
        host.back();
        // Two backs go from the lesson plan through the class screen to the home.
        assertEquals("MainStudentAct", host.back().getClass().getSimpleName());
        openSection(1, 0);
        host.tapItem(R.id.rvLessonPlan, 2);
        host.pick("Download");
        pickOnceShown("360P (9.0KB)");
        for (int i = 0; i < 20 && !host.texts().contains("Download failed"); i++) {
            host.settle();
        }
        assertTrue(shown(), host.texts().contains("Download failed"));
        host.back();
        assertEquals("MainStudentAct", host.back().getClass().getSimpleName());
        // The home's second tab (no courses on sale) opens the store at its settings page.
        Activity settings = host.tapItem(R.id.rvBtmNav, 1);
        assertEquals(PackagesDisplayAct.PAGE_SETTINGS, ((PackagesDisplayAct) settings).current_page);
        return settings;
    }

    /** Picks the item from the dialog that the server's answer brings, once it has come. */
    private void pickOnceShown(String item) throws Exception {
        // Retries while host.pick throws IllegalArgumentException, which it does while the item is
        // not yet shown. On the 21st failure the last exception is rethrown.
        for (int i = 0; ; i++) {
            try {
                host.pick(item);
                return;
            } catch (IllegalArgumentException notYet) {
                if (i == 20) {
                    throw notYet;
                }
                host.settle();
            }
        }
    }

    @Test
    public void myDownloadsShowsEachDownloadDoneOrFailedAndRemovesOne() throws Exception {
        downloadTwoVideosThenOpenSettings();
        AsyncDownloadAct downloads = (AsyncDownloadAct) host.tap(R.id.llMyDownloads);
        // The downloads page asks for the queue, as downloads.php does.
        JSONArray queue = new JSONArray(downloads.SQLiteCmd("getDownloads", ""));
        // The queue holds both records in the order they were made.
        assertEquals(2, queue.length());
        assertEquals("Substitution worked examples", queue.getJSONObject(0).getString("name"));
        // Status 4 is done and 3 is failed, the same codes progressUpdate shows as complete and
        // failed. A finished record has downloaded equal to fileLength.
        assertEquals(4, queue.getJSONObject(0).getInt("status"));
        assertEquals(queue.getJSONObject(0).getLong("fileLength"), queue.getJSONObject(0).getLong("downloaded"));
        assertEquals("Plane mirror demonstration", queue.getJSONObject(1).getString("name"));
        assertEquals(3, queue.getJSONObject(1).getInt("status"));

        // deleteVideo answers "1" on removal. Deleting the failed record leaves only the finished
        // video.
        assertEquals("1", downloads.SQLiteCmd("deleteVideo", String.valueOf(queue.getJSONObject(1).getLong("itemId"))));
        queue = new JSONArray(downloads.SQLiteCmd("getDownloads", ""));
        assertEquals(1, queue.length());
        assertEquals("Substitution worked examples", queue.getJSONObject(0).getString("name"));
    }

    @Test
    public void offlineVideoPlaysAndOnceDeletedIsGoneFromTheListAndTheDevice() throws Exception {
        downloadTwoVideosThenOpenSettings();
        assertEquals("OfflineVideoListAct", host.tap(R.id.llOfflineFile).getClass().getSimpleName());
        assertTrue(shown(), shown().contains("Substitution worked examples"));
        // The offline list shows only finished videos, so the failed download is absent.
        assertFalse(shown(), shown().contains("Plane mirror demonstration"));
        assertEquals("VideoPlayerNewAct", host.tapItem(R.id.rvOfflineVideos, 0).getClass().getSimpleName());
        host.back();
        assertEquals("PackagesDisplayAct", host.back().getClass().getSimpleName());

        AsyncDownloadAct downloads = (AsyncDownloadAct) host.tap(R.id.llMyDownloads);
        JSONArray queue = new JSONArray(downloads.SQLiteCmd("getDownloads", ""));
        assertEquals("1", downloads.SQLiteCmd("deleteVideo", String.valueOf(queue.getJSONObject(0).getLong("itemId"))));
        host.back();
        host.tap(R.id.llOfflineFile);
        assertFalse(shown(), shown().contains("Substitution worked examples"));
        // Deleting the record also removes the saved file from the device.
        assertFalse(new FileHandler(host.app).checkIfFileExists("v65_360.mp4"));
    }
}
