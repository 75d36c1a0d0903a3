/*
 * Turns the packet's header rows, each a list holding an id and a name, into ColHeader objects
 * with an int id.
 */
package com.rallavex.engageapp.shawn.DataObjects.CSEAT.Progress;

import java.util.ArrayList;

public class ColHeader {
    public int id;
    public String name;

    /**
     * intValue drops any fraction, so 12.0 becomes 12; a null id throws NullPointerException.
     */
    public ColHeader(Double id, String name) {
        this.id = (id).intValue();
        this.name = name;
    }

    public static ArrayList<ColHeader> createHeaderRow(ArrayList<ArrayList<Object>> originalList) {
        ArrayList<ColHeader> headers = new ArrayList<>();
        int headerCount = originalList.size();

        for(int preNum = 0; preNum < headerCount; ++preNum) {
            ArrayList<Object> originalColumns = originalList.get(preNum);
            // Each row needs at least two entries; toString then parseDouble accepts both the
            // Double Gson gives for a bare JSON number and numeric text.
            ColHeader colHeader = new ColHeader(Double.parseDouble(originalColumns.get(0).toString()), originalColumns.get(1).toString());
            headers.add(colHeader);
        }

        return headers;
    }
}
