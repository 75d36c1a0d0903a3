/*
 * Collects app-wide values in one static holder: integer codes for attendance, sign-in, teacher
 * rating, roles, download and payment states, meeting types and screen results, plus resource
 * names and MIME strings. Small static factories build a new list on every call for per-flavor
 * feature switches, accepted file types, notification type ids and contact-screen hours, and one
 * lookup returns slider data for a flavor. YEARS is computed once, when the class initializes,
 * from the device clock. Several fields are public or protected but not final, so any code that
 * can see them may reassign them, and every reader sees the change.
 */
package com.rallavex.engageapp.util;

import android.graphics.Bitmap;

import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.TopVideoSliderPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.Data.ContactTimingPkt;

import java.util.ArrayList;
import java.util.Calendar;

public class Constants {

    public static final String DATA = "data";
    public static final int PLATFORM_TYPE_BOTH = 1;
    public static final int PLATFORM_TYPE_APP = 3;
    /**
     * Process-wide holder, null until some code assigns it; as a static reference it keeps the
     * assigned bitmap reachable until it is set back to null or the process ends.
     */
    public static Bitmap submission_bitmap_image;
    public static String ZOOM_SDK_KEY = "YOUR_ZOOM_SDK_KEY";
    public static String ZOOM_SDK_SECRET = "YOUR_ZOOM_SDK_SECRET";
    public static String ZOOM_SDK_KEY_KLASSROOM = "YOUR_ZOOM_SDK_KEY_KLASSROOM";
    public static String ZOOM_SDK_SECRET_KLASSROOM = "YOUR_ZOOM_SDK_SECRET_KLASSROOM";
    public static int ISKONNECT_HEADER = 1;
    public static final int BACKGROUND_DELAY = 400;
    public static final String APP_CLUSTER = "ap2";

    /**
     * Attendance marks: NOTMARKED uses -1 and leaves 0 for ABSENT, so an unmarked record never
     * compares equal to one marked absent.
     */
    public final static int ATTEND_NOTMARKED = -1;
    public final static int ATTEND_ABSENT = 0;
    public final static int ATTEND_PRESENT = 1;
    public final static int ATTEND_LATE = 2;
    public final static int ATTEND_EXCUSED = 3;
    /**
     * Sign-in states use every value from 0 to 7, but EXCUSED (6) is declared before ABSENT (7),
     * so declaration order is not numeric order.
     */
    public final static int SIGNIN_NOTSIGNED = 0;
    public final static int SIGNIN_ONTIME = 1;
    public final static int SIGNIN_POSTPONED = 2;
    public final static int SIGNIN_CANCELLED = 3;
    public final static int SIGNIN_LATE = 4;
    public final static int SIGNIN_ADMIN = 5;
    public final static int SIGNIN_ABSENT = 7;
    public final static int SIGNIN_EXCUSED = 6;
    public final static int SIGNOUT_NOTSIGNED = 0;
    public final static int SIGNOUT_SIGNED = 1;
    /**
     * Teacher ratings have their own numbering: absent is 3 here, 0 in the ATTEND_ codes and 7 in
     * the SIGNIN_ codes, so a value from one family cannot be read as another.
     */
    public final static int TEACHER_NOTRATED = 0;
    public final static int TEACHER_ONTIME = 1;
    public final static int TEACHER_LATE = 2;
    public final static int TEACHER_ABSENT = 3;
    public final static int TEACHER_EXCUSED = 4;
    public final static int PREREQUISITE = 8004;
    public final static int RESULT_LOGGED_OUT = 10002;
    public final static int RESULT_LOGGED_OUT_NO_MSG = 10003;
    public final static int USER_TYPE_API_USER = 99;
    /**
     * Role codes 0 to 4; PreferenceManager.setUserType maps the strings tutor, student, admin,
     * institute and parent onto these and stores -1 when none match, so -1 never collides with a
     * role.
     */
    public final static int ROLE_TEACHER = 0;
    public final static int ROLE_STUDENT = 1;
    public final static int ROLE_ADMIN = 2;
    public final static int ROLE_INSTITUTE_ADMIN = 3;
    public final static int ROLE_PARENT = 4;
    public final static int RESULT_CANCEL = 100;
    public final static int RESULT_IMAGE = 101;
    /**
     * A single path segment with no separators, meant to be joined onto a storage directory rather
     * than used as a path by itself.
     */
    public final static String LOCAL_STORAGE_VIDEO_DIR = "offlineVideos";
    public final static int OPEN_TEACHER_PAYSLIP = 101;
    public final static int CREATE_MSG_THREAD = 100;
    public final static int SIGNIN_MANAGER = 102;
    public final static int TEACHER_SCHEDULE = 103;
    public final static int STUDENT_TIMETABLE = 104;
    public final static int ADMIN_USER_UPDATE = 105;
    public final static int TAKE_PIC = 106;
    /**
     * Ends in an open url= query parameter, so the document address is appended directly to this
     * string.
     */
    public final static String GOOGLE_DOC_URL = "http://docs.google.com/gview?embedded=true&url=";
    public final static int CANCEL_ACTIVITY = 107;
    public final static int PARENT_CHILD_INFO = 108;
    public static final int CHOOSE_TEACHER = 109;
    public static final int OPEN_CLASS = 110;
    /**
     * Year list; it runs from 2010 through the current year, and at least through 2020.
     */
    public static String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Filled once during class initialization; a process that stays alive across New Year keeps
     * the old list until it restarts.
     */
    public static String[] YEARS = buildYears();

    private static String[] buildYears() {
        // The floor of 2020 matters only on a clock set earlier: a clock reading 2015 still yields
        // 2020 and 11 entries, while a clock reading 2026 gives 2026 - 2010 + 1 = 17 entries.
        int last = Math.max(Calendar.getInstance().get(Calendar.YEAR), 2020);
        String[] years = new String[last - 2010 + 1];
        for (int i = 0; i < years.length; i++) {
            // Index i holds 2010 + i as text, so entry 0 is "2010" and the last entry is the value
            // of last.
            years[i] = String.valueOf(2010 + i);
        }
        return years;
    }
    public static final int ENROLL_STUDENT = 122;
    public static final int HELP_INSTRUCIONS = 121;
    public static final int CLASS_ADMIN = 120;
    public static final int OPEN_DETAILS = 123;
    public static final int TERMS_CONDITION = 124;
    public static final int PRIVACY_POLICY = 125;
    public static final int RETURN_TO_LANDING = 126;
    public static final int OTP_VERIFIED = 127;
    public static final int SOCIAL_OTP_VERIFICATION = 128;
    public static final int OPEN_LOGIN = 129;
    public static final int OPEN_SIGN_IN = 130;
    public static final int OPEN_SIGN_UP = 131;
    public static final int RETURN_TO_LANDING_NO_DATA = 132;
    public static final int OPEN_COURSE_DETAILS = 133;
    /**
     * Mutable flag shared by all code in the process; it starts false and goes back to false only
     * when something assigns it or the process restarts.
     */
    public static boolean onNotification_opened_activity = false;
    public static final int OPEN_PAYMENT_PARTS = 134;
    public static final int OPEN_FEATURE = 134;
    public static final int OPEN_PACKAGE_DISPLAY = 135;
    public static final int RETURN_MAIN_STUDENT_ACT = 136;
    public static final int JUMP_TO_NEXT = 137;
    public static final int OPEN_WALLET = 138;
    public static final int OPEN_REFERRAL = 139;
    public static final int PURCHASE_COMPLETE = 140;
    public static final int PURCHASE_CANCEL = 141;
    public static final int PRE_PURCHASE_OK = 142;
    public static final int OPEN_MYDOWNLOADS = 143;
    public static final int LOGIN_SUCCESS = 144;
    public static final int LOGIN_FAIL = 145;
    public static final int OPEN_OFFLINE_VIDEO_LIST = 146;
    public static final int OPEN_LOGIN_PAGE = 147;
    public static final int OPEN_ID_CARD = 148;
    public static final int RETURN_TO_LANDING_FINISH = 148;
    public static final int OPEN_MAIN_STUDENT_ACT = 149;
    public static final int OPEN_PURCHASE_PACKAGE = 150;
    public static final int OPEN_UPDATE_PROFILE = 151;
    /**
     * Video quality levels numbered 1 to 5 in rising resolution order, so comparing the ints
     * compares quality.
     */
    public static final int TYPE_240P = 1;
    public static final int TYPE_360P = 2;
    public static final int TYPE_480P = 3;
    public static final int TYPE_720P = 4;
    public static final int TYPE_1040P = 5;
    public static final int DL_OFFLINE_VIDEO = 0;
    public static final int DL_DOWNLOADING = 1;
    public static final int DL_STOP = 2;
    public static final int DL_PAUSE = 0;
    public static final int DL_ERROR = 3;
    public static final int DL_COMPLETED = 4;
    public static final int DL_TEST_REPORT = 5;
    public static final int USD = 2;
    public static final int INR = 1;
    public static int PACKAGE_BOOKED = 1;
    public static final int PAYMENT_PENDING = 2;
    public static final int PAYMENT_SUCCESSFUL = 3;
    public static final int PAYU_GATEWAY = 1;
    public static final int INSTAMOJO_GATEWAY = 2;
    public static final int PAYPAL_GATEWAy = 3;
    public static final int CCAVENUE_GATEWAY = 5;
    public static final int PAYTM_GATEWAY = 4;
    public static final int RAZORPAY_GATEWAY = 8;
    public final static int ADD_NEW = 0;
    public final static int EDIT_EXISTING = 1;
    public static final int GOTO_MEETING = 4;
    public static final int GOTO_WEBINAR = 3;
    public static final int ZOOM_MEETING = 1;
    public static final int RALLAVEX_LIVE_CLASS_MEETING = 2;
    public static final int ZOOM_WEBINAR = 5;
    public static final int OPEN_COURSE_FILTER = 152;
    public static final int ABOUT_US = 153;
    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

    public static String BROADCAST_SESSION_LOGOUT = "SESSION_LOGOUT_RECEIVER";

    /**
     * Notification type ids; protected limits access to this package and subclasses, so other code
     * reaches them through getNotificationTypes. The values skip 3, 14, 15, 17 to 22 and 24.
     */
    protected static int ANNOUNCEMENT = 0;
    protected static int MESSAGE = 1;
    protected static int FEEDBACK = 2;
    protected static int ABSENT = 4;
    protected static int CLASS_RATING = 5;
    protected static int NEW_EXAM = 6;
    protected static int NEW_CLASS = 7;
    protected static int NEW_MATERIAL_ADDED = 8;
    protected static int DAILY_BRANCH_REPORT = 9;
    protected static int QUESTIONNAIRE = 10;
    protected static int QUESTIONNAIRE_REPORT = 11;
    protected static int TEACHER_SIGNIN = 12;
    protected static int TEACHER_SIGN_OUT = 13;
    protected static int STUDENT_QUESTIONNAIRE_HANDOUT_LIST = 16;
    protected static int LIVE_CLASS_ALERT = 23;
    protected static int FORCE_LOGOUT = 25;
    public static final int CLEAR_ACTIVE_SESSION = 10013;
    public static String RESOURCE_TEST = "test";
    public static String RESOURCE_EXERCISE = "exercise";
    public static String RESOURCE_SECTION = "section";
    public static String RESOURCE_MATERIAL = "material";
    public static String RESOURCE_ASSIGNMENT = "assignment";
    public static int TYPE_TEST = 5;
    public static int TYPE_QUIZ = 2;
    public static int TYPE_SECTION = 1;
    public static int TYPE_MATERIALS = 4;
    public static int TYPE_ASSIGNMENT = 3;

    /**
     * Builds a new one-element list on every call, so a caller can change the returned list
     * without affecting later calls; the same holds for the other flavor getters below.
     */
    public static ArrayList<String> getSubscriptionEnabledFlavors() {
        ArrayList<String> subscriptionEnabledBrands = new ArrayList<>();
        subscriptionEnabledBrands.add("Edufliks");
        return subscriptionEnabledBrands;
    }

    /**
     * Six MIME types; RAR appears under both vnd.rar and x-rar, so an exact string match accepts
     * either form.
     */
    public static ArrayList<String> getAssignmentSupportedFileFormats() {
        ArrayList<String> mimes = new ArrayList<>();
        mimes.add("application/zip");//zip
        mimes.add("application/vnd.rar");//rar
        mimes.add("application/x-rar");//rar
        mimes.add("application/pdf");//pdf
        mimes.add("application/msword");//doc
        mimes.add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");//docx
        return mimes;
    }

    public static ArrayList<String> getLiveClassBoxFlavors() {
        ArrayList<String> sucessIDs = new ArrayList<>();
        sucessIDs.add("Skae");
        return sucessIDs;
    }

    /**
     * Nested holder of MIME strings only; being final it cannot be subclassed, and its constants
     * are reached as Constants.ResourceType.IMAGE and so on.
     */
    public static final class ResourceType {
        public static final String IMAGE = "image/png";
        public static final String VIDEO = "video/mp4";
        public static final String PDF = "application/pdf";
    }

    /**
     * Lists both image/jpeg and image/jpg so an exact string check accepts either spelling.
     */
    public static ArrayList<String> getImageFormat() {
        ArrayList<String> mimes = new ArrayList<>();
        mimes.add("image/jpeg");//jpg
        mimes.add("image/png");//png
        mimes.add("image/jpg");//jpg
        return mimes;
    }

    /**
     * Same three archive types as the start of getAssignmentSupportedFileFormats, built as a
     * separate list, so changing one list leaves the other as it is.
     */
    public static ArrayList<String> getCompressedFileFormat() {
        ArrayList<String> mimes = new ArrayList<>();
        mimes.add("application/zip");//zip
        mimes.add("application/vnd.rar");//rar
        mimes.add("application/x-rar");//rar
        return mimes;
    }

    /**
     * Returns the 16 protected type ids in declaration order; it reads the fields at call time, so
     * a reassigned field shows up in later results.
     */
    public static ArrayList<Integer> getNotificationTypes() {
        ArrayList<Integer> types = new ArrayList<>();
        types.add(ANNOUNCEMENT);
        types.add(MESSAGE);
        types.add(FEEDBACK);
        types.add(ABSENT);
        types.add(CLASS_RATING);
        types.add(NEW_EXAM);
        types.add(NEW_CLASS);
        types.add(NEW_MATERIAL_ADDED);
        types.add(DAILY_BRANCH_REPORT);
        types.add(QUESTIONNAIRE);
        types.add(QUESTIONNAIRE_REPORT);
        types.add(TEACHER_SIGNIN);
        types.add(TEACHER_SIGN_OUT);
        types.add(STUDENT_QUESTIONNAIRE_HANDOUT_LIST);
        types.add(LIVE_CLASS_ALERT);
        types.add(FORCE_LOGOUT);
        return types;
    }

    public static ArrayList<String> getRatingFeatureFlavor() {
        ArrayList<String> types = new ArrayList<>();
        types.add("ChemophilicEducation");
        return types;
    }

    /**
     * Pairs a flavor name with its contact-hours text; there are two entries, in a new list on
     * each call.
     */
    public static ArrayList<ContactTimingPkt> getCustomTimingOnContactUsScreen() {
        ArrayList<ContactTimingPkt> timings = new ArrayList<>();
        timings.add(new ContactTimingPkt("JChemistry", "9:30am - 6:30pm"));
        timings.add(new ContactTimingPkt("ChemophilicEducation", "10:00am - 7:00pm"));
        return timings;
    }

    /**
     * Lists the flavors that have slider data; getTopVideoSliderItem builds a packet for the same
     * single name.
     */
    public static ArrayList<String> getTopVideoSliderFlavor() {
        ArrayList<String> flavors = new ArrayList<>();
        flavors.add("Aavishkar");
        return flavors;
    }

    /**
     * Rebuilds the packet list on each call and returns the first packet whose flavorName equals
     * packageName, or null when none does; with only one entry, any other name gives null.
     */
    public static TopVideoSliderPkt getTopVideoSliderItem(String packageName) {
        ArrayList<TopVideoSliderPkt> topSliderList=new ArrayList<>();
        ArrayList<Integer> drawables=new ArrayList<>();
        ArrayList<String> videoLinks= new ArrayList<>();
        ArrayList<String> info= new ArrayList<>();
        // The three lists are created empty and passed in as they are, so the matched packet
        // carries no drawables, links or info.
        topSliderList.add(new TopVideoSliderPkt("Aavishkar",drawables,videoLinks,info));

        for (TopVideoSliderPkt pkt:topSliderList) {
            if (pkt.flavorName.equals(packageName))
                return pkt;
        }
        return null;
    }
}
