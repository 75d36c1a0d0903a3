/*
 * Holds message and notification counts and formats each for display, showing any count above 99
 * as "+99"; for example 150 gives "+99" and 99 gives "99".
 */
package com.rallavex.engageapp.shawn.NewFeatures.Main.data;

public class MainData {
    public int msgCnt;
    public int notifCnt;

    public String getMsgCnt(){
        String msgStr;
        if(msgCnt>99) msgStr="+99";
        else msgStr=String.valueOf(msgCnt);
        return msgStr;
    }

    public String getNotifCnt(){
        String notifStr;
        if(notifCnt>99) notifStr="+99";
        else notifStr=String.valueOf(notifCnt);
        return notifStr;
    }
}
