/*
 * Stores the signed-in user's profile and session flags in one injected SharedPreferences under
 * fixed keys. Every setter goes through a private put helper that edits and applies a single
 * value. Every getter reads with a default: -1 for the role and for the user, org and institution
 * ids, null for strings, true for first time and false for logged in. setUserType saves the raw
 * type string and also derives the numeric role, and getUserType is computed from that role, not
 * from the saved string.
 */
package com.rallavex.engageapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PreferenceManager {

  /**
   * Shared prefs file
   */
  public static final String PREFS_FILE = "rallavex.engageapp.prefs";

  /**
   * These key strings are what gets persisted; renaming one makes values saved under the old name
   * unreachable, and the getter falls back to its default.
   */
  private static final String API_KEY = "prefs_api_key";

  private static final String USER_NAME = "prefs_user_name";

  private static final String USER_EMAIL = "prefs_user_email";

  private static final String USER_CONTACT = "prefs_user_contact";

  private static final String USER_ROLE = "prefs_user_role";

  private static final String USER_ID = "prefs_user_id";

  private static final String USER_TYPE = "prefs_user_type";

  private static final String USER_ORG_ID = "prefs_user_org_id";
  private static final String USER_INSTITUTION_ID = "prefs_user_institution_id";
  private static final String USER_USERNAME = "prefs_user_username";

  private static final String USER_IMAGE = "prefs_user_image";

  private static final String USER_CHANNELS = "prefs_channels";

  private static final String USER_META = "prefs_user_meta";

  private static final String FIRST_TIME = "prefs_first_time";

  private static final String IS_LOGGED_IN = "is_logged_in";

  private SharedPreferences preferences;

  Context context;
  SharedPreferences prefs;
  SharedPreferences.Editor editor;

  /**
   * All reads and writes go to this instance; nothing here opens PREFS_FILE itself.
   */
  public PreferenceManager(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  /**
   * Defaults to true, so an install with no stored key reads as first time until setFirstTime
   * stores false.
   */
  public boolean isFirstTime() {
    return getBoolean(FIRST_TIME, true);
  }

  public void setFirstTime() {
    putBoolean(FIRST_TIME, false);
  }

  public boolean isLoggedIn() {
    return getBoolean(IS_LOGGED_IN, false);
  }

  public void setLoggedIn(boolean isLoggedIn) {
    putBoolean(IS_LOGGED_IN, isLoggedIn);
  }

  public String getApiKey() {
    return getString(API_KEY, null);
  }

  public void setApiKey(String apiKey) {
    putString(API_KEY, apiKey);
  }

  public String getUserEmail() {
    return getString(USER_EMAIL, null);
  }

  public void setUserEmail(String email) {
    putString(USER_EMAIL, email);
  }

  public String getUserName() {
    return getString(USER_NAME, null);
  }

  public void setUserName(String userName) {
    putString(USER_NAME, userName);
  }

  public String getUserContact() {
    return getString(USER_CONTACT, null);
  }

  public void setUserContact(String userContact) {
    putString(USER_CONTACT, userContact);
  }

  public int getUserRole() {
    return getInt(USER_ROLE, -1);
  }

  public void setUserRole(int role) {
    putInt(USER_ROLE, role);
  }


  public int getUserId() {
    return getInt(USER_ID, -1);
  }


  public void setUserId(int id) {
    putInt(USER_ID, id);
  }

  public String getUserUsername() {
    return getString(USER_USERNAME, null);
  }

  public void setUserUsername(String username) {
    putString(USER_USERNAME, username);
  }

  public String getUserImage() {
    return getString(USER_IMAGE, null);
  }

  public void setUserImage(String image) {
    putString(USER_IMAGE, image);
  }

  /**
   * putList stores a HashSet, so order is lost and duplicates collapse: [a, b, a] reads back as
   * two entries in no fixed order. A null list throws NullPointerException at addAll.
   */
  public void setChannels(List<String> channels) {
    putList(USER_CHANNELS, channels);
  }

  /**
   * getList passes null as the default, so calling this before any setChannels returns an empty
   * list.
   */
  public List<String> getChannels() {
    Set<String> channels = getList(USER_CHANNELS, null);
    // Copies into a new list, so callers can change the result without touching the stored set.
    return channels == null ? new ArrayList<String>() : new ArrayList<String>(channels);
  }


  public int getOrgId() {
    return getInt(USER_ORG_ID, -1);
  }

  public void setOrgId(int orgId) {
    putInt(USER_ORG_ID, orgId);
  }

  public void setInstitutionID(int institution_id) {
    putInt(USER_INSTITUTION_ID, institution_id);
  }

  public int getInstitutionId() {
    return getInt(USER_INSTITUTION_ID, -1);
  }


  /**
   * Depends only on the stored numeric role; the string that setUserType writes under USER_TYPE is
   * never read here.
   */
  public String getUserType() {
    return StaticHelperFunctions.getUserRole(getUserRole());
  }

  public void setUserType(String usertype) {
    putString(USER_TYPE, usertype);
    // Starts at -1, so an unmatched type such as "guest" stores -1, the same value getUserRole
    // returns when nothing was ever stored. A null usertype throws NullPointerException at the
    // first equals.
    int userrole = -1;
    if (usertype.equals("tutor")) {
      userrole = Constants.ROLE_TEACHER;
    } else if (usertype.equals("student")) {
      userrole = Constants.ROLE_STUDENT;
    } else if (usertype.equals("admin")) {
      userrole = Constants.ROLE_ADMIN;
    } else if (usertype.equals("institute")) {
      userrole = Constants.ROLE_INSTITUTE_ADMIN;
    } else if (usertype.equals("parent")) {
      userrole = Constants.ROLE_PARENT;
    }
    setUserRole(userrole);
  }

  // --------------------------------------------------------------------------------------
  // Pref helpers
  // --------------------------------------------------------------------------------------

  private void putString(String key, String value) {
    // apply updates the in-memory values at once, so a getter called right after sees the new
    // value, while the disk write happens in the background.
    preferences.edit().putString(key, value).apply();
  }

  private String getString(String key, String value) {
    return preferences.getString(key, value);
  }

  private void putBoolean(String key, boolean value) {
    preferences.edit().putBoolean(key, value).apply();
  }

  private boolean getBoolean(String key, boolean value) {
    return preferences.getBoolean(key, value);
  }

  private void putInt(String key, int value) {
    preferences.edit().putInt(key, value).apply();
  }

  private int getInt(String key, int value) {
    return preferences.getInt(key, value);
  }

  private void putList(String key, List<String> value) {
    Set<String> sets = new HashSet<>();
    sets.addAll(value);
    preferences.edit().putStringSet(key, sets).apply();
  }

  private Set<String> getList(String key, List<String> value) {
    // The default must be null or a List that is also a Set; with null, a missing key returns
    // null, which getChannels turns into an empty list.
    return preferences.getStringSet(key, (Set<String>)value);
  }

}
