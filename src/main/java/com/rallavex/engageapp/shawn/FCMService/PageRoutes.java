/*
 * Maps a numeric page code to a relative web-view path. Most codes have a student path, used when
 * getUserRole() is 1, and a management path for any other role. Codes 10, 11, 9 and 23 map to one
 * path whatever the role. Codes that match nothing, and code 3 for a non-student role, return an
 * empty string. Example: getRoute(5) gives the student message.php path for role 1 and the
 * mgmtLogin message.php path for role 2.
 */
package com.rallavex.engageapp.shawn.FCMService;

import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;

public class PageRoutes {
    private static String STUDENT_FEEDBACK_LIST_LNK = "webviews/android/studentLogin/announcement-sms/feedback.php";
    /**
     * The same thread page as STUDENT_MESSAGE_LNK, so FEEDBACK and MESSAGE resolve to one path.
     */
    private static String STUDENT_FEEDBACK_LNK = "webviews/android/studentLogin/announcement-sms/messageThread.php";
    private static String STUDENT_MESSAGE_LIST_LNK = "webviews/android/studentLogin/announcement-sms/message.php";
    private static String STUDENT_MESSAGE_LNK = "webviews/android/studentLogin/announcement-sms/messageThread.php";
    private static String STUDENT_ANNOUNCEMENT_LNK = "webviews/android/studentLogin/announcement-sms/announcementMessage.php";
    private static String STUDENT_QUESTIONNAIRE_HANDOUT_LIST_LNK = "webviews/android/studentLogin/questionnaire/questionnaireUserHandoutList.php";
    private static String STUDENT_QUESTIONNAIRE_HANDOUT_LNK = "webviews/android/studentLogin/questionnaire/questionnaireUserHandout.php";
    private static String STUDENT_TESTS_LNK = "webviews/android/studentLogin/exam/examDash.php";
    private static String MGMT_FEEDBACK_LIST_LNK = "webviews/android/mgmtLogin/features/announcement-sms/feedback.php";
    private static String MGMT_FEEDBACK_LNK = "webviews/android/mgmtLogin/features/announcement-sms/messageThread.php";
    private static String MGMT_MESSAGE_LIST_LNK = "webviews/android/mgmtLogin/features/announcement-sms/message.php";
    private static String MGMT_MESSAGE_LNK = "webviews/android/mgmtLogin/features/announcement-sms/messageThread.php";
    private static String MGMT_ANNOUNCEMENT_LNK = "webviews/android/mgmtLogin/features/announcement-sms/announcementMessage.php";
    private static String MGMT_QUESTIONNAIRE_HANDOUT_LIST_LNK = "";
    private static String MGMT_QUESTIONNAIRE_HANDOUT_REPORT = "webviews/android/mgmtLogin/features/questionnaire-reportcard/questionnaireReport.php";
    private static String MGMT_TESTS_LNK = "webviews/android/mgmtLogin/features/classes-dash/exams.php";
    private static String DAILY_BRANCH_REPORT_LNK = "webviews/android/mgmtLogin/features/mgmt-reports/mgmtReports.php";
    private static String TODAY_LIVE_CLASS_LINK = "webviews/android/studentLogin/zoom/todaysClasses.php";
    /**
     * Public, static and not final: getRoute compares against their current values in the order of
     * its if-chain, so if two codes were equal, the earlier branch would win.
     */
    public static int FEEDBACKLIST = 6;
    /**
     * Never assigned here, so it holds Java's default of 0, and getRoute(0) returns a feedback
     * thread path.
     */
    public static int FEEDBACK;
    public static int MESSAGELIST = 5;
    public static int MESSAGE = 1;
    public static int ANNOUNCEMENT = 2;
    public static int QUESTIONNAIRE_HANDOUT_LIST = 3;
    public static int TEST = 4;
    public static int STUDENT_QUESTIONNAIRE_HANDOUT = 10;
    public static int QUESTIONNAIRE_REPORT = 11;
    public static int DAILY_BRANCH_REPORT = 9;
    public static int TODAY_LIVE_CLASS = 23;

    public static String getRoute(int route) {
        // The role is read on every call, so the result follows the currently stored user.
        SharedPrefs sharedPrefs = SharedPrefs.getInstance();
        if (route == FEEDBACKLIST) {
            if (sharedPrefs.getUserRole() == 1)
                return STUDENT_FEEDBACK_LIST_LNK;
            else
                return MGMT_FEEDBACK_LIST_LNK;
        } else if (route == FEEDBACK) {
            if (sharedPrefs.getUserRole() == 1)
                return STUDENT_FEEDBACK_LNK;
            else
                return MGMT_FEEDBACK_LNK;
        } else if (route == MESSAGELIST) {
            if (sharedPrefs.getUserRole() == 1)
                return STUDENT_MESSAGE_LIST_LNK;
            else
                return MGMT_MESSAGE_LIST_LNK;
        } else if (route == MESSAGE) {
            if (sharedPrefs.getUserRole() == 1)
                return STUDENT_MESSAGE_LNK;
            else
                return MGMT_MESSAGE_LNK;
        } else if (route == ANNOUNCEMENT) {
            if (sharedPrefs.getUserRole() == 1)
                return STUDENT_ANNOUNCEMENT_LNK;
            else
                return MGMT_ANNOUNCEMENT_LNK;
        } else if (route == QUESTIONNAIRE_HANDOUT_LIST) {
            // No else branch: any role other than 1 leaves the chain and gets the empty string
            // below.
            if (sharedPrefs.getUserRole() == 1)
                return STUDENT_QUESTIONNAIRE_HANDOUT_LIST_LNK;
        } else if (route == TEST) {
            if (sharedPrefs.getUserRole() == 1)
                return STUDENT_TESTS_LNK;
            else
                return MGMT_TESTS_LNK;
        } else if (route == STUDENT_QUESTIONNAIRE_HANDOUT) {
            // Code 10 ignores the role and always returns the student handout page.
            return STUDENT_QUESTIONNAIRE_HANDOUT_LNK;
        } else if (route == QUESTIONNAIRE_REPORT) {
            return MGMT_QUESTIONNAIRE_HANDOUT_REPORT;
        } else if (route == DAILY_BRANCH_REPORT) {
            return DAILY_BRANCH_REPORT_LNK;
        } else if (route == TODAY_LIVE_CLASS) {
            return TODAY_LIVE_CLASS_LINK;
        }
        return "";
    }
}
