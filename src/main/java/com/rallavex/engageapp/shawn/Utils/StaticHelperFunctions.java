/*
 * Static helpers used across screens: double-click detection, HTML rendering, and error dialogs
 * for Retrofit calls. Others format Unix-second timestamps, durations, file sizes and grades, run
 * simple animations, log out of Facebook and parse query strings. Only isDoubleClick keeps state
 * here, in the shared clickTimer map. Timestamps are multiplied by 1000 for Date, and formatting
 * follows the default locale and time zone.
 */
package com.rallavex.engageapp.shawn.Utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.rallavex.engageapp.util.PreferenceManager;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Response;

public class StaticHelperFunctions {
    /**
     * Maps a boxed int id to the elapsed-realtime millis of its last recorded click, shared by
     * every caller of isDoubleClick.
     */
    public static HashMap clickTimer = new HashMap();
    public static DecimalFormat format = new DecimalFormat();

    private static PreferenceManager pm;

    /**
     * Returns true only when the same id was seen under 500 ms before, refreshing the stored time
     * either way. Example: clicks at 0, 300 and 1000 ms give false, true, false, since 1000 - 300
     * is 700.
     */
    public static boolean isDoubleClick(int id) {
        if (!clickTimer.containsKey(id)) clickTimer.put(id, SystemClock.elapsedRealtime());
        else {
            if (SystemClock.elapsedRealtime() - (long) clickTimer.get(id) < 500) {
                clickTimer.put(id, SystemClock.elapsedRealtime());
                return true;
            } else {
                clickTimer.remove(id);
                clickTimer.put(id, SystemClock.elapsedRealtime());
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public static Spanned getHTML(String html) {
        // The two-argument fromHtml exists from API 24; older versions use the one-argument form,
        // whose deprecation warning the annotation suppresses.
        if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(html, 63);
        } else {
            return Html.fromHtml(html);
        }
    }


    /**
     * Shows a dialog and returns false when the body is null, with the raw response as detail. It
     * also does so when the body, which must be a BasePacket, has a code other than 200; otherwise
     * it returns true.
     */
    public static boolean checkReceiveResponse_DEPRECATED(Response response, Context act) {
        if (response.body() == null) {
            AlertDialog.Builder aldb = new AlertDialog.Builder(act);

            String resp = "";

            try {
                resp = response.raw().toString();
            } catch (Exception e) {
                resp = e.toString();
            }

            try {
                aldb.setTitle("Connection Error, please try again")
                        .setMessage("Could not connect to server, please try again\n\nDetails: " + resp)
                        .setPositiveButton("Close", null)
                        .create().show();

                Log.e("Retrofit", "Error");
            } catch (Exception ex) {
            }
            return false;
        } else {
            BasePacket bp = (BasePacket) response.body();
            if (bp.getCode() != 200) {
                AlertDialog.Builder aldb = new AlertDialog.Builder(act);
                aldb.setTitle("Oops! We have an error")
                        .setMessage(bp.getMessage())
                        .setPositiveButton("Close", null)
                        .create().show();

                Log.e("Retrofit", "Error");
                return false;
            }
            return true;
        }
    }

    /**
     * Closing or cancelling the dialog finishes the screen, so act must be an Activity.
     */
    public static void ConnError(Context act, Throwable t) {
        AlertDialog.Builder aldb = new AlertDialog.Builder(act);

        String resp = t.toString();

        aldb.setTitle("Connection Error, please try again")
                .setMessage("Could not connect to server, please try again\n\nDetails: " + resp)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity)act).finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ((Activity)act).finish();
                    }
                })
                .create().show();

        Log.e("Retrofit", "Error");
    }

    /**
     * date is Unix seconds and dt whole minutes elapsed. Each enabled branch applies under its
     * limit: 60 minutes, 1440 (a day), 10080 (a week); otherwise the result is "dd/MM". Example:
     * 180 minutes ago with hours enabled gives "3 hours ago". A future date with minutes shown
     * gives "0 mins ago" through the clamp.
     */
    public static String getDateString(int date, boolean showMinsAgo, boolean showHoursAgo, boolean showDaysAgo) {
        int curTime = Math.round(System.currentTimeMillis() / 1000);
        int dt = Math.round((curTime - date) / 60);

        String str = (showMinsAgo && dt < 60 ? String.valueOf(Math.max(0, dt)) + " mins ago" :
                (showHoursAgo && dt < 1440 ? (int) Math.floor(dt / 60f) + " hours ago" :
                        (showDaysAgo && dt < 10080 ? (int) Math.floor(dt / 60f / 24f) + " days ago" :
                                new SimpleDateFormat("dd/MM").format(new Date((long) date * 1000L)))));

        return str;
    }

    /**
     * Example output: "05/03 (Tue)" with parens, "05/03 Tue" without; the day name follows the
     * default locale.
     */
    public static String ddmm_day_str(long date, boolean includeParens) {
        String str = new SimpleDateFormat("dd/MM").format(new Date(date * 1000L)) + (includeParens ? " (" : " ") + new SimpleDateFormat("EE").format(new Date(date * 1000L)) + (includeParens ? ")" : "");
        return str;
    }

    /**
     * Converts minutes after midnight to 12-hour text: 0 gives "12:00 am", 750 gives "12:30 pm"
     * (hour 12 stays), 810 gives "1:30 pm". Minutes are padded to two digits, the hour is not.
     */
    public static String minTohhmm(int min) {
        int hr = (int) Math.floor(min / 60);
        int mn = min - (hr * 60);
        String am = (hr < 12 ? " am" : " pm");
        if (hr == 0) hr = 12;
        else if (hr >= 13) hr -= 12;
        String mnStr = (mn <= 9 ? "0" + mn : mn + "");

        return Integer.toString(hr) + ":" + mnStr + am;
    }

    public static void animateProgressBar(ProgressBar bar, int from, int to) {
        ObjectAnimator animation = ObjectAnimator.ofInt(bar, "progress", from, to);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.start();
    }

    /**
     * The text is rewritten as the current value plus "%" on every frame for one second, e.g. from
     * "0%" up to "75%".
     */
    public static void animateTextView(final TextView tv, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tv.setText(animation.getAnimatedValue().toString() + "%");
            }
        });
        animator.start();
    }

    public static String amPmFormat(int timestamp) {
        // The long literal widens the product, so large int seconds do not overflow when turned
        // into millis.
        long x = timestamp * 1000L;
        Date date = new Date(x);
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");

        return sdf.format(date);
    }

    /**
     * Same rules as getDateString, taking long input and falling back to "MMM dd", e.g. "Mar 05".
     */
    public static String getDateMonthString(long date, boolean showMinsAgo, boolean showHoursAgo, boolean showDaysAgo) {
        long curTime = Math.round(System.currentTimeMillis() / 1000);
        long dt = Math.round((curTime - date) / 60);

        String str = (showMinsAgo && dt < 60 ? String.valueOf(Math.max(0, dt)) + " mins ago" :
                (showHoursAgo && dt < 1440 ? (int) Math.floor(dt / 60f) + " hours ago" :
                        (showDaysAgo && dt < 10080 ? (int) Math.floor(dt / 60f / 24f) + " days ago" :
                                new SimpleDateFormat("MMM dd").format(new Date(date * 1000L)))));

        return str;
    }

    /**
     * Splits seconds into h:m:ss, dropping a zero hour and padding only seconds: 125 gives "2:05",
     * 3725 gives "1:2:05".
     */
    public static String timeDurationFormat(int duration) {
        int hr = Double.valueOf(Math.floor(duration / 3600f)).intValue();
        int min = Double.valueOf(Math.floor((duration - (hr * 3600)) / 60f)).intValue();
        int sec = (duration - (hr * 3600)) - (min * 60);

        String str = (hr > 0 ? hr + ":" : "") + (min + ":") + (sec < 10 ? ("0" + sec) : sec);
        return str;
    }

    /**
     * Parses "dd/MM/yyyy" as midnight in the default time zone and returns seconds; unparseable
     * text throws ParseException.
     */
    public static long toUnixTime(String str) throws Exception {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date = formatter.parse(str);
        return date.getTime() / 1000L;
    }

    /**
     * Inverse of toUnixTime; a non-numeric string throws NumberFormatException.
     */
    public static String toDateFromUnixTime(String timestamp) {
        Date date = new Date(Long.parseLong(timestamp) * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        return sdf.format(date);
    }

    /**
     * Sends an asynchronous DELETE of the user's granted permissions and logs out of the SDK in
     * the callback. Local logout happens only after the request completes, and the response is not
     * inspected.
     */
    public static void logoutFb() {

        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/",
                null, HttpMethod.DELETE, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {
                LoginManager.getInstance().logOut();
            }
        });

        request.executeAsync();

    }

    /**
     * Turns "a=1&b=2" into {a=1, b=2}. A later duplicate key overwrites an earlier one, "a=b=c"
     * keeps only "b", and a pair without "=" (including empty input) throws
     * ArrayIndexOutOfBoundsException.
     */
    public static HashMap getParams(String params) {
        String[] keyvals = params.split("&");

        HashMap ret = new HashMap();
        for (int i = 0; i < keyvals.length; i++) {
            String[] split = keyvals[i].split("=");
            ret.put(split[0], split[1]);
        }
        return ret;
    }

    /**
     * Returns the first matching key's value, or "" when there is no "?" or no match; e.g.
     * "page.php?x=1&y=2" with "y" gives "2".
     */
    public static String findGetParamInUrl(String url, String param) {
        String[] str1 = url.split("\\?");

        if (str1.length == 1) return "";

        String[] kvs = str1[1].split("&");

        for (int i = 0; i < kvs.length; i++) {
            String[] kv = kvs[i].split("=");
            if (kv[0].equals(param)) {
                return kv[1];
            }
        }
        return "";
    }

    /**
     * Under 1 MiB the size rounds to whole kilobytes: 1536 bytes gives "2.0KB". Larger sizes count
     * tenths by dividing by 102.4, round, then divide by 10: 1,572,864 bytes gives "1.5MB".
     */
    public static String getFileSizeStr(long fileSize) {
        if (fileSize < 1024 * 1024) {
            String str = String.format("%.1f", Math.round(fileSize / 1024f) * 1f) + "KB";
            return str;
        } else if (fileSize < 1024 * 1024 * 1024) {
            String str = String.format("%.1f", Math.round((fileSize / 1024f) / 102.4f) / 10f) + "MB";
            return str;
        }
        String str = String.format("%.1f", Math.round(((fileSize / 1024f) / 1024f) / 102.4f) / 10f) + "GB";
        return str;
    }


    public static void startNewApp(Context context, String packageUrl) {
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
        // Starting an activity from a non-Activity context requires a new task, so this flag lets
        // any context launch the URI.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.setData(Uri.parse(packageUrl));
        context.startActivity(notificationIntent);
    }


    /**
     * Scales by the display density factor: 16 dp at density 2.0 gives 32 px.
     */
    public static float convertDpToPx(float density, float dp) {
        return dp * density;
    }

    /**
     * Each band includes its lower bound: 72 gives "B-", anything under 60 (negatives included)
     * gives "D", and 90 or more gives "A+".
     */
    public static String convertToGrade(int percent) {
        return (percent < 60) ? "D" :
                (percent >= 60 && percent < 64) ? "C-" :
                        (percent >= 64 && percent < 67) ? "C" :
                                (percent >= 67 && percent < 70) ? "C+" :
                                        (percent >= 70 && percent < 74) ? "B-" :
                                                (percent >= 74 && percent < 77) ? "B" :
                                                        (percent >= 77 && percent < 80) ? "B+" :
                                                                (percent >= 80 && percent < 85) ? "A-" :
                                                                        (percent >= 85 && percent < 90) ? "A" :
                                                                                (percent >= 90) ? "A+" :
                                                                                        "";
    }


    /**
     * Codes 0 through 4 map to role names; any other code returns the fallback text.
     */
    public static String getUserRole(int roleType) {
        if(roleType == 0) return "Instructor";
        else if(roleType == 1) return "Student";
        else if(roleType == 2) return "Branch Manager";
        else if(roleType == 3) return "Institute Director";
        else if(roleType == 4) return "Parent";
        return "Unkown!?!";
    }

}
