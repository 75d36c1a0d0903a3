package com.rallavex;

import com.rallavex.engageapp.shawn.NewFeatures.Main.MasterClass;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;

public class FlavorSettings {
  //global rules
  public static int[] enabledFeatures =
      new int[] {
        MasterClass.TODAY_CLASSES,
        MasterClass.TIMETABLE,
        MasterClass.TESTS,
        MasterClass.QUESTIONNAIRE,
        MasterClass.ATTENDANCE,
        MasterClass.FEEDBACK,
      };

  //    For now User can Choose between Browse Courses and Browse Test Series
  //    Leave the array empty to disable it in main page nav
  public static String[] browseTabs =
      new String[] {
        "Courses",
        "Test Series",
      };

  /**
   * Browse shows in the main page nav whenever at least one tab is listed; an empty browseTabs
   * array hides it.
   */
  public static boolean isBrowseEnabled() {
    if (browseTabs.length == 0) {
      return false;
    }
    return true;
  }
  /**
   * The sharedPrefs argument is not read, so the change or replace schedules button is always
   * enabled.
   */
  public static boolean enableChangeReplaceClassSchedulesBtn(SharedPrefs sharedPrefs){
    return true;
  }
}
