/*
 * Gson data object for a user's organization and institution, with each field bound to its
 * snake_case JSON key through @SerializedName. It also carries the user's role and several social
 * or listing links as plain strings. Its fields are public, so the getters and setters are a
 * convenience. Of the fields, only role and institutionId have setters.
 */
package com.rallavex.engageapp.shawn.DataObjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrganizationData {
    @SerializedName("organization_id")
    @Expose
    public int organizationId;
    @SerializedName("organization_name")
    @Expose
    public String organizationName;
    @SerializedName("organization_contact_number")
    @Expose
    public String organization_contact_number;

    @SerializedName("institution_id")
    @Expose
    public int institutionId;
    @SerializedName("institution_name")
    @Expose
    public String institutionName;

    @SerializedName("role")
    @Expose
    public String role;

    /**
     * The link fields are stored exactly as received, with no checks on their format.
     */
    @SerializedName("fb_link")
    @Expose
    public String fb_link;

    @SerializedName("google_business_link")
    @Expose
    public String google_business_link;

    @SerializedName("youtube_link")
    @Expose
    public String youtube_link;

    @SerializedName("justdial_link")
    @Expose
    public String justdial_link;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public int getInstitutionId() {
        return institutionId;
    }

    public void setInstitutionId(int institutionId) {
        this.institutionId = institutionId;
    }
}
