/*
 * Gson data model for the reply to a file upload, holding the stored file's path, type, id, size,
 * URL and name. The fields are null or 0 when the reply has no "media" object.
 */
package com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadFilePacket extends BasePacket {

    @SerializedName("media")
    @Expose
    public FileDetails fileDetails;

    public class FileDetails {
        /*"file_path": "/www/html/9ef181ccd39f7c38a39ede1a9519ba267e8ca803",
                    "file_type": "png",
                    "file_id": 3019,
                    "file_size": 11042,
                    "file_name": "IMG_20160623_083023.jpg"*/

        @SerializedName("file_path")
        @Expose
        public String file_path;
        @SerializedName("file_type")
        @Expose
        public String file_type;
        @SerializedName("file_id")
        @Expose
        public int file_id;
        /**
         * An int, so a size above Integer.MAX_VALUE would fail to parse.
         */
        @SerializedName("file_size")
        @Expose
        public int file_size;
        /**
         * Not in the sample above, so it stays null when the server leaves it out.
         */
        @SerializedName("url")
        @Expose
        public String url;
        @SerializedName("file_name")
        @Expose
        public String file_name;
    }
}
