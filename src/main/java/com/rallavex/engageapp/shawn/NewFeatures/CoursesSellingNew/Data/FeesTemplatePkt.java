/*
 * Reads fee templates sent as a JSON array of arrays and turns each inner array into a
 * FeesTemplateItem by position.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FeesTemplatePkt extends BasePacket {

    public class Payload {
        ArrayList<FeesTemplateItem> feesTemplateItemArrayList;
        @Expose
        @SerializedName("templates")
        JsonArray templates;

        /**
         * Rebuilds the list on every call, replacing the cached field; each inner array needs at
         * least five elements as id, name, description, instalments, start, so [7,"Term","Two
         * parts",2,1] gives template 7 with 2 instalments and start 1. A null templates or a
         * shorter inner array throws.
         */
        public ArrayList<FeesTemplateItem> getFeesTemplates () {
            feesTemplateItemArrayList = new ArrayList<>();
            for(int i=0;i<templates.size();i++){
                JsonArray templateDetails = templates.get(i).getAsJsonArray();
                feesTemplateItemArrayList.add(new FeesTemplateItem(templateDetails.get(0).getAsInt(),
                        templateDetails.get(1).getAsString(),
                        templateDetails.get(2).getAsString(),
                        templateDetails.get(3).getAsInt(),
                        templateDetails.get(4).getAsInt()));
            }
            return feesTemplateItemArrayList;
        }
    }

    @Expose
    @SerializedName("payload")
    public Payload payload;

}
