/*
 * Describes one bundle, filled by Gson from same-named JSON keys; all costs are kept as strings,
 * and fees_template_ids and exam_ids stay null when absent.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data;

import java.util.ArrayList;

public class BundleItem {
    public int organization_id;
    public int is_enrolled = 0,is_online_package;
    public int bundle_id;
    public String cost,usd_cost,bundle_name,bundle_description,status,bundle_overview,img_url,actual_usd_cost,actual_cost,video_url;
    public ArrayList<String> fees_template_ids,exam_ids;
    public int academic_year= 0,free_preview_allowed,institution_bundle_id;

}
