/*
 * Checks the app's Retrofit API client against a backend that AppHost starts before every test:
 * the support profile for the host's portal, sign-in, user meta and logout. start() builds the
 * client from the host's app, and stop() shuts that backend down after each test. Failed calls are
 * read through error(), which turns the response's error body into ErrorMsg so that the tests can
 * compare its code and message.
 */
package com.rallavex.engageapp.shawn.retrofit_interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Data.SupportItem;
import com.rallavex.engageapp.shawn.NewFeatures.Login.data.UserMetaPkt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import retrofit2.Response;
import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/** The app's own API client against the backend stand-in: profile, sign-in, the session's key. */
@RunWith(ProvidersTestRunner.class)
public class BackendCallsTest {
    private AppHost host;
    private RallavexAPI api;

    @Before
    public void start() throws Exception {
        host = AppHost.start();
        api = ApiClient.getAPI(null, host.app);
    }

    @After
    public void stop() {
        host.backend.stop();
    }

    /**
     * Parses the error body's JSON into ErrorMsg. Call it only on a failed response: Retrofit
     * leaves errorBody() null when the call succeeded, so this would then throw.
     */
    private ErrorMsg error(Response<?> response) throws Exception {
        return new Gson().fromJson(response.errorBody().charStream(), ErrorMsg.class);
    }

    @Test
    public void profileGivesTheInstitutesSettings() throws Exception {
        SupportItem item = api.getSupportInfo(host.app.PORTAL_NAME).execute().body().supportItem;
        assertEquals(7, item.institutionId);
        assertEquals("1,2", item.payment_gateway);
        assertFalse(api.getSupportInfo("another-portal").execute().isSuccessful());
    }

    @Test
    public void signInGivesAKeyThatUserMetaAcceptsUntilLogout() throws Exception {
        String key = api.login("{\"username\":\"meera.tutor\",\"password\":\"Tutor#2026\",\"persistent_login\":true}")
                .execute().body().loginData.apikey;
        UserMetaPkt meta = api.getUserMeta(key).execute().body();
        assertEquals("tutor", meta.user.orgData.get(0).role);
        assertNotNull(meta.mChannels);

        // This call comes before logout so that the first session is still open when the second
        // sign-in with the same account is tried.
        Response<?> again = api.login("{\"username\":\"meera.tutor\",\"password\":\"Tutor#2026\",\"persistent_login\":true}").execute();
        assertEquals("a second session is refused", 10013, error(again).code);

        assertTrue(api.logout(key).execute().isSuccessful());
        // Reuses the key from the first sign-in, so this checks that logout ended that session and
        // that the key is now refused.
        assertEquals(10002, error(api.getUserMeta(key).execute()).code);
    }

    @Test
    public void wrongPasswordOrUnknownUserGetsAnErrorMessage() throws Exception {
        Response<?> wrong = api.login("{\"username\":\"meera.tutor\",\"password\":\"nope\",\"persistent_login\":true}").execute();
        assertFalse(wrong.isSuccessful());
        assertFalse(error(wrong).message.isEmpty());
        // Uses the password that works for the known account, so the failure can come only from
        // the unknown username.
        assertFalse(api.login("{\"username\":\"nobody\",\"password\":\"Tutor#2026\"}").execute().isSuccessful());
    }
}
