/*
 * Checks SharedPrefs and the click guard directly, with no app host. prefsWithRole initialises the
 * singleton on the app's preferences file and stores a user whose only org entry carries the given
 * role. The role tests read the role index back, including after a fresh init of the same file.
 * The guard test moves the main looper's clock to time repeated clicks.
 */
package com.rallavex.engageapp.shawn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;


import com.google.gson.Gson;
import com.rallavex.engageapp.shawn.NewFeatures.Login.data.UserData;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The rules the start's routing rests on: the stored user's role, and the double-click guard. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionRulesTest {

    private SharedPrefs prefsWithRole(String role) {
        // Every call re-inits the singleton on the same file and stores a new user, user 7 in org
        // 3, so the role read next is the one just given.
        SharedPrefs prefs = SharedPrefs.getInstance();
        prefs.init(RuntimeEnvironment.getApplication()
                .getSharedPreferences("rallavex.engageapp.prefs", Context.MODE_PRIVATE));
        prefs.storeUserMeta(new Gson().fromJson(
                "{\"user_id\":7,\"org_data\":[{\"organization_id\":3,\"role\":\"" + role + "\"}]}", UserData.class));
        return prefs;
    }

    @Test
    public void eachRoleMapsToItsHomeAndAnyOtherIsUnknown() {
        String[] roles = {"tutor", "student", "admin", "institute", "parent"};
        // The array order is the expected index: tutor 0, student 1, admin 2, institute 3, parent
        // 4.
        for (int i = 0; i < roles.length; i++) {
            assertEquals(roles[i], i, prefsWithRole(roles[i]).getUserRole());
        }
        // The match is case-sensitive: "Student" is not "student" and gives -1.
        assertEquals(-1, prefsWithRole("Student").getUserRole());
        // The org id comes from org_data's organization_id, 3.
        assertEquals(3, prefsWithRole("admin").getOrgId());
    }

    @Test
    public void storedUserSurvivesARestartAndLogoutForgetsIt() {
        prefsWithRole("parent").setLoggedIn(true);
        SharedPrefs prefs = SharedPrefs.getInstance();
        // A second init on the same preferences file acts as a restart; the parent role, 4, must
        // be read back from storage.
        prefs.init(RuntimeEnvironment.getApplication()
                .getSharedPreferences("rallavex.engageapp.prefs", Context.MODE_PRIVATE));
        assertEquals(4, prefs.getUserRole());
        // Logging out must forget the stored user, so the role falls back to -1.
        prefs.setLoggedIn(false);
        assertFalse(prefs.isLoggedIn());
        assertEquals(-1, prefs.getUserRole());
    }

    @Test
    public void secondClickWithin500msIsDroppedAndLaterOneCounts() {
        assertFalse(StaticHelperFunctions.isDoubleClick(42));
        // 499 ms later is still inside the window, so the second click counts as a double and is
        // dropped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertTrue(StaticHelperFunctions.isDoubleClick(42));
        // 500 ms after the dropped click, and 999 ms after the first, the click counts again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(StaticHelperFunctions.isDoubleClick(42));
        assertFalse("each id has its own timer", StaticHelperFunctions.isDoubleClick(43));
    }
}
