/*
 * Signs in by taps, starts the attendance dashboard directly with a class id and student role,
 * then takes its AttendanceFrag from the attached fragments. The percentage counts present and
 * late together: 5 of 9 is 55.6, shown as 56%. The pie's data set is read back in label order, and
 * the chart is drawn into a bitmap so that each slice's colour is proven present in real pixels,
 * not just set on the data.
 */
package com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.rallavex.SignInByTaps;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.StudentAttendDashAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import stubs.host.AppHost;
import stubs.host.ProvidersTestRunner;

/** The attendance pie, from the class's attendance screen: slices from the student's marks, drawn in their colours. */
@RunWith(ProvidersTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttendanceFragTest {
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
    public void pieShowsTheStudentsMarks() throws Exception {
        SignInByTaps.signIn(host, "arjun.student", "Rao#2026");
        // as the class screen starts it (ATTENDANCE)
        StudentAttendDashAct dash = (StudentAttendDashAct) host.startScreen(new Intent(host.app, StudentAttendDashAct.class)
                .putExtra("class_id", 21).putExtra("user_role", 1).putExtra("enableBtmNav", 1));

        // Stays null if the dashboard attached no AttendanceFrag; if several match, the last one
        // is kept.
        AttendanceFrag frag = null;
        for (Fragment fragment : dash.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AttendanceFrag) {
                frag = (AttendanceFrag) fragment;
            }
        }
        // 9 sessions: present 4, late 1, absent 2, excused 1, one not marked
        assertEquals("56%", frag.tvAttendancePercent.getText().toString());
        // Values are cast to int for the labels, so a fractional value would show truncated.
        PieDataSet set = frag.mpPieChart.getData().getDataSet();
        List<String> slices = new ArrayList<>();
        for (PieEntry entry : set.getValues()) {
            slices.add(entry.getLabel() + " " + (int) entry.getValue());
        }
        assertEquals("[Present 4, Late 1, Absent 2, Excused 1, Not Marked 1]", slices.toString());

        // Colours are listed in slice order, so index i pairs with slice i.
        int[] colours = {R.color.chart_blue, R.color.chart_orange, R.color.chart_red, R.color.chart_green, R.color.chart_grey};
        // The bitmap matches the chart's laid-out size; native graphics mode makes draw write real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(frag.mpPieChart.getWidth(), frag.mpPieChart.getHeight(), Bitmap.Config.ARGB_8888);
        frag.mpPieChart.draw(new Canvas(bitmap));
        for (int i = 0; i < colours.length; i++) {
            int colour = ContextCompat.getColor(dash, colours[i]);
            assertEquals(colour, set.getColor(i));
            // More than 20 exactly matching pixels shows the slice was painted; blended edge
            // pixels do not match and are not counted.
            assertTrue("slice " + slices.get(i) + " drawn", count(bitmap, colour) > 20);
        }
    }

    /**
     * Pixels must equal the colour including alpha; every pixel is scanned, so cost grows with the
     * chart's area.
     */
    private static int count(Bitmap bitmap, int colour) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == colour) {
                    n++;
                }
            }
        }
        return n;
    }
}
