/*
 * Pairs a progress value with a text message.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Utils.AsyncDownload;

public class Message{
    public Integer progress;
    public String message;
}
