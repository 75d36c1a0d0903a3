/*
 * Converts a JSON map from numeric string keys to number lists into a HashMap keyed by Integer. It
 * accepts either Gson's generic LinkedTreeMap or a JsonObject. Both overloads write into the same
 * hashMap field, so repeated calls merge their results and a repeated key overwrites the earlier
 * entry.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Main.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PaymentPendingParts {

    public HashMap<Integer,JsonArray> hashMap=new HashMap<>();

    public HashMap<Integer, JsonArray> getCoursesPaymentParts(LinkedTreeMap linkedTreeMap) {
        Object[] key=linkedTreeMap.keySet().toArray();
        for(int i=0;i<linkedTreeMap.size();i++){
            JsonArray jArray=new JsonArray();
            ArrayList obj=(ArrayList) linkedTreeMap.get(key[i]);
            for(int j=0;j<obj.size();j++) {
                // Gson's generic parse stores numbers as Double, so toString gives text such as
                // "3.0"; parseDouble and the int cast turn that into 3, and 2.7 would truncate to
                // 2.
                int val=(int) Double.parseDouble(obj.get(j).toString());
                jArray.add(val);
            }
            // Keys must be integer text; a key such as "a1" throws NumberFormatException.
            hashMap.put(Integer.parseInt(key[i].toString()),jArray);
        }
        return  hashMap;
    }

    public HashMap<Integer, JsonArray>getCoursesPaymentParts(JsonObject jObj) {
        for (Map.Entry<String, JsonElement> entry : jObj.entrySet()) {
            JsonArray jArray=entry.getValue().getAsJsonArray();
            hashMap.put(Integer.parseInt(entry.getKey()),jArray);
        }
        return  hashMap;
    }
}
