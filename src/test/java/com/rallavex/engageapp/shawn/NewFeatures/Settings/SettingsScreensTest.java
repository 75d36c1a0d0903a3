package com.rallavex.engageapp.shawn.NewFeatures.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.StoreRoute;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/** Settings, the own profile, contact, terms, privacy and the ID card, against the backend stand-in. */
@RunWith(ProvidersTestRunner.class)
public class SettingsScreensTest {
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
        return String.join(" | ", host.texts());
    }

    /** Arjun, signed in from the store, opens the store's settings tab. */
    private Activity storeSettings() throws Exception {
        StoreRoute.signInFromStore(host);
        StoreRoute.chooseOnline(host);
        RecyclerView nav = host.current().findViewById(R.id.rvBtmNav);
        Activity store = host.tapItem(nav, 2);
        assertTrue(texts(), texts().contains("arjun.rao@sahyadri.example"));
        return store;
    }

    /** Taps the row, checks the screen it opens, and comes back. */
    private Activity opens(int row, String screen) throws Exception {
        Activity from = host.current();
        assertEquals(screen, host.tap(row).getClass().getSimpleName());
        host.back();
        assertEquals(from, host.current());
        return host.current();
    }

    @Test
    public void storeSettingsRowsOpenTheirScreens() throws Exception {
        host.backend.setProfile("enableCreditSystem", 1);
        storeSettings();
        opens(R.id.llEditProfile, "EditProfile");
        opens(R.id.llMyCourses, "MyCoursesAct");
        opens(R.id.llMyDownloads, "AsyncDownloadAct");
        opens(R.id.llOfflineFile, "OfflineVideoListAct");
        opens(R.id.llIdCard, "IdCardAct");
        opens(R.id.llContactUs, "ContactUsAct");
        opens(R.id.llTermsOfUse, "PolicyDisplayAct");
        opens(R.id.llPrivacyPolicy, "PolicyDisplayAct");
        opens(R.id.llMyWallet, "GenericWebviewAct");
        opens(R.id.llReferAFriend, "GenericWebviewAct");
        host.tap(R.id.llLogout);
        assertEquals(false, SharedPrefs.getInstance().isLoggedIn());
    }
}
