/*
 * Formats times as display strings: Unix seconds as day/month with weekday, and minutes since
 * midnight as a 12-hour time.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeConverter {
  public static String sDsMD(int unixTimeStamp) {
    // Widening to long before multiplying by 1000 keeps the milliseconds from overflowing int.
    Date date = new Date((long)unixTimeStamp*1000);
    SimpleDateFormat df2 = new SimpleDateFormat("d/M (EE)");
    return df2.format(date);
  }

  /**
   * Example: 810 gives 1:30pm, 5 gives 12:05am and 720 gives 12pm, since zero minutes are omitted.
   */
  public static String shortTime(int minutesRepresentation) {
    int hour = minutesRepresentation / 60;
    int min = minutesRepresentation - hour * 60;
    String greeting = "am";

    String minString = "";
    if(min == 00) {
      minString = "";
    }else if(min<=9) {
      minString = ":0"+min;
    }else{
      minString = ":"+min;
    }

    if(hour>=12){
      greeting = "pm";
      if(hour>12) {
        hour-=12;
      }
    } else if(hour==0){
      hour=12;
    }
    return  ""+hour+minString+greeting;
  }
}
