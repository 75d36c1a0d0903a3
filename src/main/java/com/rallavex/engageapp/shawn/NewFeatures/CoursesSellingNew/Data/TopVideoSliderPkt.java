/*
 * Holds a flavor name and three lists passed to the constructor; the lists are stored as given,
 * not copied, so later changes made by the caller show through here.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data;

import java.util.ArrayList;

public class TopVideoSliderPkt {
    public ArrayList<Integer> thumbnailImgs;
    public ArrayList<String> videoUrls,course_headings;
    public String flavorName;

    public TopVideoSliderPkt(String flavorName,ArrayList<Integer> thumbnailImgs, ArrayList<String> videoUrls, ArrayList<String> course_headings) {
        this.flavorName = flavorName;
        this.thumbnailImgs = thumbnailImgs;
        this.videoUrls = videoUrls;
        this.course_headings = course_headings;
    }
}
