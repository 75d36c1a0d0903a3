/*
 * Signs in a parent by taps, opens the month view from the Schedules tile and checks the calendar
 * page URL and the title. It then checks that the next arrow turns the month in place through a
 * JavaScript call rather than reloading the page. Expected values come from the device clock at
 * run time, so the test holds on any day.
 */
package com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Schedules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.rallavex.SignInByTaps;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/** The parent's calendar, from the Schedules tile of the parent's home. */
@RunWith(ProvidersTestRunner.class)
public class ParentCalendarTest {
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
    public void schedulesOpensTheParentsMonthAndItsArrowsTurnIt() throws Exception {
        assertEquals("MainParentAct", SignInByTaps.signIn(host, "ravi.parent", "Rao#2026").getClass().getSimpleName());

        Activity month = host.tap(R.id.tvSchedules);
        assertEquals("UserMonth", month.getClass().getSimpleName());
        Calendar today = Calendar.getInstance();
        WebView calendar = month.findViewById(R.id.wvSchedule);
        // The page takes the parent's user_id 104 with lookup=parent and today's date.
        // Calendar.MONTH is zero-based, so March goes out as month=2.
        assertEquals(host.app.BASE_DOMAIN + "webviews/CalendarDisplay.php?apikey=" + SharedPrefs.getInstance().getApiKey()
                + "&ORGID=11&lookup=parent&user_id=104&day=" + today.get(Calendar.DAY_OF_MONTH) + "&month="
                + today.get(Calendar.MONTH) + "&year=" + today.get(Calendar.YEAR), shadowOf(calendar).getLastLoadedUrl());
        TextView title = month.findViewById(R.id.tvSearchTitle);
        // The title uses SimpleDateFormat "MMMM yyyy" in the default locale, e.g. "March 2026".
        assertEquals(new SimpleDateFormat("MMMM yyyy").format(today.getTime()), title.getText().toString());

        host.tap(R.id.ivSearchNext);
        // Calendar.add rolls the year and clamps the day: December 15 becomes January 15 of the
        // next year, and January 31 becomes the last day of February.
        today.add(Calendar.MONTH, 1);
        // The arrow calls fromAppChangeDate(day, zero-based month, year) on the loaded page
        // instead of loading a new URL.
        assertEquals("javascript:fromAppChangeDate(" + today.get(Calendar.DAY_OF_MONTH) + "," + today.get(Calendar.MONTH) + ","
                + today.get(Calendar.YEAR) + ")", shadowOf(calendar).getLastLoadedUrl());
        assertEquals(new SimpleDateFormat("MMMM yyyy").format(today.getTime()), title.getText().toString());
    }
}
