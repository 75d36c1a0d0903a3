/*
 * One institution entry with institution and organization ids and an organization name.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data;

public class InstitutionItem {
    public int institution_id,organization_id;
    public String organization_name;

}
