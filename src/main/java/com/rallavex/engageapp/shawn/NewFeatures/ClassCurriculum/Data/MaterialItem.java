/*
 * Plain holder for one study material's details, read by Gson from the material object in
 * StudentMaterialPkt. The fields have no annotations, so under Gson's default naming each one
 * matches the JSON key spelled the same way.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data;

public class MaterialItem {
    public String type;
    public int material_id;
    public String material_name;
    public String description;
    public int user_views;
    public int max_views;
    public String url;
    public int is_downloadable;
    public String material_source;
    public String file_name;
    public String external_url;
    public int is_watermarked;
    public String html_text;
    public String watermark_text;
    public int seconds_played;
    public int external_video_play;
    public String ispring_cloud_link;

}
