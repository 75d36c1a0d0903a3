/*
 * Details of one video material as read by Gson, including an array of available file variants.
 * The fields have no annotations, so under Gson's default naming they bind to JSON keys spelled
 * the same way.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data;

public class VideoItem {
    private final String[] VIDEO_TYPE = {"General Quality", "240P", "360P", "480P", "720P", "1080P"};
    public String type;
    public int material_id;
    public String material_name;
    public String description;
    public int user_views;
    public int max_views;
    public int is_downloadable;
    public String file_name;
    public int is_watermarked;
    public String watermark_text;
    public int seconds_played;
    public int external_video_play;
    public String external_url;
    public String ispring_cloud_link;
    public int vimeo_transcoding_status;
    public VideoType[] video_array;
    public long vimeo_url;

    /**
     * One file variant in video_array. As a non-static inner class, it can be created in Java code
     * only through a VideoItem instance.
     */
    public class VideoType {
        public String url;
        public int resolution;
        public String type;
        public String file_name;
        public long file_size;
        public boolean sqlite_is_present;
        public long sqlite_filesize;
        public long sqlite_downloaded;
        public int sqlite_video_id;
    }
}
