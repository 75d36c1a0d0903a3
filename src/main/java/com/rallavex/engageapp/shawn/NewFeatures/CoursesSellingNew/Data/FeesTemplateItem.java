/*
 * Holds one fee template built positionally by FeesTemplatePkt; the constructor's argument order
 * (id, name, description, instalments, start) differs from the field declaration order.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data;

public class FeesTemplateItem {
    public int template_id,num_instalments,start;
    public String name,description;

    public FeesTemplateItem(int template_id, String name, String description, int num_instalments, int start) {
        this.template_id = template_id;
        this.name = name;
        this.description = description;
        this.num_instalments = num_instalments;
        this.start = start;
    }
}
