/*
 * Keeps the app's saved settings and the logged-in user's profile in one process-wide instance
 * backed by an Android SharedPreferences store. init must run first: it receives the store,
 * creates the Gson used for user data, and loads the saved user JSON and the selected organization
 * index into fields that the profile getters read from memory. Login and logout go through
 * storeUserMeta and setLoggedIn, which write the store and the in-memory copy together. Most other
 * settings are single keys read from the store on each call, and the private typed helpers near
 * the end do every read and write.
 */
package com.rallavex.engageapp.shawn.Singletons;

import android.content.SharedPreferences;

import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Data.SupportItem;
import com.rallavex.engageapp.shawn.NewFeatures.Login.data.UserData;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedPrefs {
    /**
     * Index into currUserData.orgData of the selected organization; -1 means none is selected, as
     * after logout or before any login.
     */
    private int currOrgIndex;
    private SharedPreferences preferences;
    public static final String PREFS_FILE = "rallavex.engageapp.prefs";
    private static final String IS_LOGGED_IN = "is_logged_in";
    private static final String USER_DATA = "prefs_user_data";
    private static final String CURR_ORG_INDEX = "prefs_curr_org_index";
    private static final String NUM_PACKAGES = "prefs_num_pkgs";
    private static final String GOOGLE_TOKEN = "prefs_google_token";
    /**
     * Created when the class loads, but unusable until init supplies the preferences store.
     */
    private static final SharedPrefs ourInstance = new SharedPrefs();
    private static final String FIRST_TIME = "prefs_first_time";
    private static final String API_KEY = "prefs_api_key";
    private static final String FCM_STATUS = "fcm_status";
    private static final String SAVE_ONLINE_TEST = "save_online_test";
    private static final String SAVING_ONGOING_TEST_TIME = "saving_ongoing_test_time";
    private static final String SHOW_COURSE_FILTER = "prefs_show_courses_filter";
    private static final String STREAM_VISIBLE = "prefs_stream_visible";
    private static final String TAKEN_TEST_COUNT = "prefs_taken_test";
    private static final String USER_HAS_RATED = "prefs_user_has_rated";
    private static final String USER_ORG_ID = "prefs_user_org_id";


    private Gson gson;
    /**
     * In-memory copy of the user JSON stored under USER_DATA. The profile getters read this field,
     * not the store, so it changes only through init, storeUserMeta and setLoggedIn.
     */
    private UserData currUserData;

    public static SharedPrefs getInstance() {
        return ourInstance;
    }

    /**
     * Must be called before any other method, since preferences and gson stay null until then. An
     * empty or absent stored string yields a blank UserData; any other value is parsed as JSON.
     */
    public void init(SharedPreferences prefs) {
        gson = new Gson();
        preferences = prefs;
        String userData = getString(USER_DATA, "");
        if (userData.isEmpty()) {
            currUserData = new UserData();
            currOrgIndex = getInt(CURR_ORG_INDEX,-1);
        } else {
            currUserData = gson.fromJson(userData, UserData.class);
        }
        // Read again after the branch so both paths end with the stored index, or -1 when no index
        // has been saved.
        currOrgIndex = getInt(CURR_ORG_INDEX,-1);
    }

    /**
     * Private, so ourInstance is the only instance.
     */
    private SharedPrefs() {

    }

    public boolean isFirstTime(){
       return getBoolean(FIRST_TIME,true);
    }

    public void setFirstTime(Boolean value){
        putBoolean(FIRST_TIME,value);
    }

    public boolean isLoggedIn() {
        return getBoolean(IS_LOGGED_IN, false);
    }

    /**
     * Passing false also clears the profile in memory and in the store and resets the org index to
     * -1. Passing true only sets the flag and leaves the profile to storeUserMeta.
     */
    public void setLoggedIn(boolean value) {
        putBoolean(IS_LOGGED_IN, value);
        if(!value){
            currUserData = new UserData();
            currOrgIndex = -1;
            // Writes the blank profile as JSON rather than removing the key, so the next init
            // parses it instead of taking the empty branch.
            putString(USER_DATA, gson.toJson(currUserData));
            putInt(CURR_ORG_INDEX, -1);
        }
    }

    /**
     * Selects the first organization as current and copies its id and institution name into their
     * own keys. data.orgData must hold at least one entry, or get(0) throws after the JSON and the
     * index are already written.
     */
    public void storeUserMeta(UserData data) {
        putString(USER_DATA, gson.toJson(data));
        putInt(CURR_ORG_INDEX, 0);
        currUserData = data;
        currOrgIndex = 0;
        setOrgId(data.orgData.get(0).organizationId);
        setInstitutionName(data.orgData.get(0).institutionName);
    }

    public String getApiKey() {
        return getString(API_KEY, null);
    }

    public void setApiKey(String apiKey){
        putString(API_KEY, apiKey);
    }

    /**
     * The store key is the course id itself, not a constant. The map is saved as one JSON object
     * whose top-level keys are the map keys.
     */
    public void saveOnlineTestTimeInstance(Map<String, JSONObject> jsonObject, String courseId)
    {
        String jsonString = new JSONObject(jsonObject).toString();
        putString(courseId,jsonString);
    }

    /**
     * Only the entry named courseId is taken from the stored object. Example: a stored value
     * {"c7":{"t":30}} read with courseId "c7" gives a map holding c7 -> {"t":30}. If the JSON is
     * malformed or lacks that key, the JSONException is printed and an empty map is returned, the
     * same result as when nothing is stored.
     */
    public Map<String, JSONObject> getSavedOnlineTestTimeInstance(String courseId)
    {
        String dataListString = getString(courseId,"");
        Map<String, JSONObject> dataList=new HashMap<>();
        try {
            if(!dataListString.equals(""))
            {
                dataList.put(courseId,new JSONObject(dataListString).getJSONObject(courseId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * Uses the bare course-id key, the same key the test-object methods below use.
     */
    public void deleteSavedOnlineTestTimeInstance(String courseId)
    {
        deleteString(courseId);
    }
    public int getFcmStatus(){
        return getInt(FCM_STATUS,0);
    }

    public void setFcmStatus(int fcmStatus){
        putInt(FCM_STATUS,fcmStatus);
    }
    /**
     * Saves exactly as saveOnlineTestTimeInstance does, under the bare course id.
     */
    public void saveOnlineTestObject(Map<String, JSONObject> jsonObject, String courseId)
    {
        String jsonString = new JSONObject(jsonObject).toString();
        putString(courseId,jsonString);
    }

    /**
     * Same parsing and fallbacks as getSavedOnlineTestTimeInstance: an empty map when nothing is
     * stored, when the JSON is malformed or when it lacks the courseId entry.
     */
    public Map<String, JSONObject> getSavedOnlineTestObject(String courseId)
    {
        String dataListString = getString(courseId,"");
        Map<String, JSONObject> dataList=new HashMap<>();
        try {
            if(!dataListString.equals(""))
            {
                dataList.put(courseId,new JSONObject(dataListString).getJSONObject(courseId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataList;
    }

    public void deleteSavedOnlineTestObject(String courseId)
    {
        deleteString(courseId);
    }

    /**
     * The user getters read currUserData from memory; after logout they return the fields of a
     * blank UserData.
     */
    public String getUserEmail() {
        return currUserData.email;
    }
    public String getUserContact(){ return currUserData.contact_number;}

    public int getUserId() {
        return currUserData.userId;
    }
    public String getUserUsername() {
        return currUserData.username;
    }
    public String getName(){
        return currUserData.name;
    }
    /**
     * Returns the in-memory image URL and writes nothing.
     */
    public String setUserImage(){return  currUserData.imgUrl;}
    /**
     * Maps the role string of the selected organization to a code through the private getUserType:
     * tutor 0, student 1, admin 2, institute 3, parent 4. Any exception, such as index -1 after
     * logout, a missing orgData list or a null role, gives -1.
     */
    public int getUserRole() {
        try{
            return getUserType(currUserData.orgData.get(currOrgIndex).role);
        }
        catch (Exception e){
            // Not Logged In
            return -1;
        }
    }

    /**
     * The literal key has the same text as USER_ORG_ID, so both name one entry, which
     * storeUserMeta fills from the first organization.
     */
    public int getOrgId() {
        return getInt("prefs_user_org_id", -1);
    }
    public void setOrgId(int id){
        putInt("prefs_user_org_id",id);
    }
    /**
     * These organization getters index orgData with currOrgIndex and have no fallback. They need a
     * stored login with a valid selected organization, and with index -1 the list lookup throws.
     */
    public String getOrgName() {
        return currUserData.orgData.get(currOrgIndex).organizationName;
    }
    public String getOrgContactNumber(){return currUserData.orgData.get(currOrgIndex).organization_contact_number;}
    public String getJustDialLink() {
        return currUserData.orgData.get(currOrgIndex).justdial_link;
    }
    public String getFbLink(){
        return currUserData.orgData.get(currOrgIndex).fb_link;
    }
    public String getGoogleBusinessLink(){
        return currUserData.orgData.get(currOrgIndex).google_business_link;
    }
    public String getYoutubeLink(){
        return currUserData.orgData.get(currOrgIndex).youtube_link;
    }
    /**
     * Returns number_verified, the same field that getNumberVerified reads.
     */
    public int getSocialLoginVerified() {
        return currUserData.number_verified;
    }

    public int getCustomFormFilled() {
        return currUserData.customFormFilled;
    }
    public int getNumberVerified() {
        return currUserData.number_verified;
    }
    public long getBirthday(){
        return currUserData.birthday;
    }
    public void setNumPackages(int packages) {
        putInt(NUM_PACKAGES, packages);
    }
    public int getNumPackages() {
        return getInt(NUM_PACKAGES, 0);
    }
    public String getGoogleToken() {
        return getString(GOOGLE_TOKEN, null);
    }
    public void setGoogleToken(String token) {
        putString(GOOGLE_TOKEN, token);
    }
    private static final String USER_INSTITUTION_ID = "prefs_user_institution_id";
    private static final String USER_INST_NAME = "prefs_user_institution_name";
    public void setInstitutionID(int instID){
        putInt(USER_INSTITUTION_ID  , instID);
    }
    public int getInstitutionId() {
        return getInt(USER_INSTITUTION_ID, -1);
    }
    public String getInstitutionName() {
        return getString(USER_INST_NAME, "");
    }
    public void setInstitutionName(String instName) {
        putString(USER_INST_NAME, instName);
    }

    private static final String DL_AUTOCONTINUE = "prefs_autostart_dl";
    public void setDownloadAutoContinue(boolean value) {
        putBoolean(DL_AUTOCONTINUE, value);
    }

    public boolean getDownloadAutoContinue() {
        return getBoolean(DL_AUTOCONTINUE, false);
    }

    private static final String PAYMENT_GATEWAY = "prefs_payment_gateway";
    public void setPaymentGateway(int gateway) {
        putInt(PAYMENT_GATEWAY, gateway);
    }

    public int getPaymentGateway() {
        return getInt(PAYMENT_GATEWAY, 2);
    }

    private static final String FIREBASE_TOKEN = "prefs_firebase_token";
    public String getFirebaseToken() {
        return getString(FIREBASE_TOKEN, "");
    }
    public void setFirebaseToken(String token) {
        putString(FIREBASE_TOKEN, token);
    }

    private static final String COURSE_FILTER_IS_ONLINE  = "prefs_courses_filter_is_online";
    private static final String COURSE_FILTER_INSTITUTION_IS = "prefs_courses_filter_institution_id";
    /**
     * -1 means no filter value has been saved.
     */
    public int getOnlineCourseFilter(){
        return getInt(COURSE_FILTER_IS_ONLINE,-1);
    }

    public void setIsOnlineCourseFilter(int courseFilter){
        putInt(COURSE_FILTER_IS_ONLINE,courseFilter);
    }
    public String getOnlineCourseOrgIdFilter(){
       return getString(COURSE_FILTER_INSTITUTION_IS,"");
    }
    public void setOnlineCourseOrgIdFilter(String courseFilter){
        putString(COURSE_FILTER_INSTITUTION_IS,courseFilter);
    }

    private static final String SHOW_COURSE_TYPE_FILTER = "prefs_course_type_filter";
    public void setShowCourseTypeFilter(boolean val) { putBoolean(SHOW_COURSE_TYPE_FILTER, val); }
    public boolean getShowCourseTypeFilter() {
        return getBoolean(SHOW_COURSE_TYPE_FILTER, false);
    }

    private static final String SHOW_COURSE_BRANCH_FILTER = "prefs_course_branch_filter";
    public void setShowCourseBranchFilter(boolean val) { putBoolean(SHOW_COURSE_BRANCH_FILTER, val); }
    public boolean getShowCourseBranchFilter() {
        return getBoolean(SHOW_COURSE_BRANCH_FILTER, false);
    }

    private static final String ENROLL_NEW_STUDENT_AS_FREE_PREVIEW = "prefs_enroll_new_student_as_free_preview";
    public void setEnrollNewStudentAsFreePreview(boolean val) { putBoolean(ENROLL_NEW_STUDENT_AS_FREE_PREVIEW, val); }
    public boolean getEnrollNewStudentAsFreePreview() {
        return getBoolean(ENROLL_NEW_STUDENT_AS_FREE_PREVIEW, false);
    }

    private static final String FREE_PREVIEW_PKG_ORG_ID = "prefs_free_preview_pkg_org_id";
    public void setFreePreviewPkgOrgId(int val) { putInt(FREE_PREVIEW_PKG_ORG_ID, val); }
    public int getFreePreviewPkgOrgId() {
        return getInt(FREE_PREVIEW_PKG_ORG_ID, -1);
    }

    private static final String SHOW_COURSE_FILTER_PAGE = "prefs_course_filter_page_filter";
    public void setShowFilterPage(boolean val) { putBoolean(SHOW_COURSE_FILTER_PAGE, val); }
    public boolean getShowFilterPage() {
        return getBoolean(SHOW_COURSE_FILTER_PAGE, false);
    }

    private static final String SHOW_RATING_DIALOG = "show_rating_dialog";
    public void setRatingDialog(boolean value){
        putBoolean(SHOW_RATING_DIALOG,value);
    }
    /**
     * Reads the key that setRatingDialog writes and defaults to false.
     */
    public boolean isRated(){
        return getBoolean(SHOW_RATING_DIALOG,false);
    }

    private static final String OPEN_APP_COUNT = "prefs_open_cnt";
    private static final String ABOUT_US = "prefs_about_us";


    private static final String SUPPORT_ITEM = "prefs_support_item";

    /**
     * Serializes with a local Gson, so it does not rely on the field that init creates; the store
     * set by init is still required.
     */
    public void setSupportItem(SupportItem supportItem){
        Gson gson = new Gson();
        putString(SUPPORT_ITEM,gson.toJson(supportItem));
    }

    /**
     * An empty or absent value gives a blank SupportItem rather than null.
     */
    public SupportItem getSupportItem(){
        SupportItem supportItem;
        Gson gson = new Gson();
        String supporttItemString = getString(SUPPORT_ITEM,"");

        if(!supporttItemString.isEmpty()){
            supportItem = gson.fromJson(supporttItemString,SupportItem.class);
        }else{
            supportItem = new SupportItem();
        }

        return supportItem;
    }

    /**
     * Passes the numeric code from getUserRole, including -1 when no role is known, to the helper
     * for conversion.
     */
    public String getUserType(){
        return StaticHelperFunctions.getUserRole(getUserRole());
    }


    private static final String USER_CHANNELS = "prefs_channels";
    /**
     * Saved as a string set, so duplicates are dropped and the list order is not kept.
     */
    public void setChannels( ArrayList<String> channels)
    {
        putList(USER_CHANNELS,channels);

    }
    private static final String CHANNELS_SUCCESS = "prefs_channel_success";
    public void setChannelsSuccess( boolean channelsSuccess)
    {
        putBoolean(CHANNELS_SUCCESS,channelsSuccess);

    }
    /**
     * Builds a new list on each call from the stored set, so its order follows the set's iteration
     * order. Example: saving ["a","b","a"] reads back two elements.
     */
    public ArrayList<String> getChannels(){

        Set<String> set = getList(USER_CHANNELS,null);

        // Checking whether the user has prefs saved or not.
        if (set != null) {

            // Creating an ArrayList of String and passing the
            // set into the list.
            ArrayList<String> favoriteList = new ArrayList<>(set);
            return favoriteList;

        }
        // Nothing saved yet, so return an empty ArrayList
        ArrayList<String> favoriteList = new ArrayList<>();

        return favoriteList;

    }

    private static final String BATCHWISE_OFFLINE_VIDEO_DELETION = "batchwise_offline_video_deletion";
    /**
     * Uses the same set-based storage as setChannels, with the same loss of duplicates and order.
     */
    public void setBatchwiseOfflineVideoDeletion( ArrayList<String> keys)
    {
        putList(BATCHWISE_OFFLINE_VIDEO_DELETION,keys);

    }
    /**
     * Behaves like getChannels: a new list from the stored set, or an empty list when the key is
     * absent.
     */
    public ArrayList<String> getBatchwiseOfflineVideoDeletion(){

        Set<String> set = getList(BATCHWISE_OFFLINE_VIDEO_DELETION,null);

        // Checking whether the user has prefs saved or not.
        if (set != null) {

            // Creating an ArrayList of String and passing the
            // set into the list.
            ArrayList<String> favoriteList = new ArrayList<>(set);
            return favoriteList;

        }
        // Nothing saved yet, so return an empty ArrayList
        ArrayList<String> favoriteList = new ArrayList<>();

        return favoriteList;

    }
    // Stores a string value in the preferences
    private void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // read right after this call sees the new value.
        editor.putString(key, value).apply();
    }

    // Gets a string from the preferences.
    private String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    // Stores a boolean value in the preferences.
    private void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value).apply();
    }

    // Gets a boolean value from the preferences
    private boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    //gets an integer from the preferences
    private int getInt(String key, int defaultInt) {
        return preferences.getInt(key, defaultInt);
    }

    // puts an integer into the preferences
    private void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value).apply();
    }

    private void deleteString(String key) {
        // remove drops the entry under the key whatever its value type, not only strings.
        preferences.edit().remove(key).apply();
    }

    /**
     * Exact, case-sensitive match; any other string gives -1. A null role throws
     * NullPointerException, which getUserRole catches.
     */
    private int getUserType(String role) {
        if (role.equals("tutor")) return 0;
        if (role.equals("student")) return 1;
        if (role.equals("admin")) return 2;
        if (role.equals("institute")) return 3;
        if (role.equals("parent")) return 4;
        return -1;
    }


    // Saves the list as a string set under the given key
    private void putList(String key, ArrayList<String> favorites) {
        // Copied into a new HashSet, so the set handed to the editor is a separate object from the
        // caller's list.
        Set<String> favoriteSet = new HashSet<>();

        favoriteSet.addAll(favorites);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(key, favoriteSet).apply();
    }

    /**
     * Every caller passes null as the default, so an absent key yields null, which the list
     * getters turn into an empty list.
     */
    private Set<String> getList(String key, List<String> defaultValues) {

        // Returns the saved string set, or the given default if the key is absent.
        Set<String> favoriteSet = preferences.getStringSet(key, (Set<String>) defaultValues);
        return favoriteSet;
    }



    /**
     * Uses commit(), so the store is emptied before the method returns. Every key is removed,
     * including the login flag, but currUserData and currOrgIndex keep their values in memory
     * until init or setLoggedIn changes them.
     */
    public void clearSharedPrefs(){
        ourInstance.preferences.edit().clear().commit();
    }
}
