/*
 * Manages files named by a video file id inside an "offlineVideos" folder under the app's private
 * files directory, and posts step-by-step debug log entries to the server. Every file method finds
 * the folder through getVideoFolder, which creates it when missing, so no setup call is needed
 * first. getLocalFile creates an empty file only when none exists, while createFile always
 * replaces an existing file with an empty one. sendDebugStuff builds a JSON body through
 * getJsonString from the SharedPrefs user details and sends it asynchronously, reporting failures
 * only as toasts.
 */
package com.rallavex.engageapp.shawn.Utils;

import android.content.Context;
import android.widget.Toast;

import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;
import com.rallavex.engageapp.shawn.retrofit_interfaces.ApiClient;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FileHandler {
    // files are kept in <app files dir>/offlineVideos/<video file id>


    // Context & Prefs
    private Context context;

    public FileHandler(Context context) {
        // The context supplies the files directory and API resources, and it also shows the toasts
        // raised from the network callbacks.
        this.context = context;
    }


    // Public Functions

    public File getLocalFile(String video_file_id) {
        // A missing file is created empty before the File is returned, and an existing file is
        // returned as it is, never truncated.
        File appFolder = getVideoFolder();

        // if doesn't exist, create file
        if(!checkIfFileExists(video_file_id))
            createFile(video_file_id);

        return new File(appFolder, video_file_id);
    }

    public boolean checkIfFileExists(String video_file_id) {
        File appFolder = getVideoFolder();
        File file = new File(appFolder, video_file_id);
        if (file.exists()) return true;
        else return false;
    }

    public boolean deleteFile(String file_id){
        File appFolder = getVideoFolder();
        File file = new File(appFolder, file_id);

        // Returns false when the file does not exist or cannot be removed, following File.delete.
        return file.delete();
    }

    /**
     * Any existing file is deleted first, so its content is lost. Any exception, such as an
     * IOException from createNewFile, becomes a false return.
     */
    public boolean createFile(String video_file_id){
        File appFolder = getVideoFolder();
        File file = new File(appFolder, video_file_id);

        try{
            // delete the file if it already exists, then create it anew
            if (file.exists()) file.delete();
            file.createNewFile();
            return true;
        }
        catch(Exception e){
            return false;
        }
    }

    public long getFileSize(String videoFileID){
        File appFolder = getVideoFolder();
        File file = new File(appFolder, videoFileID);
        // File.length gives 0 for a file that does not exist, so an unknown id reports size 0.
        long fileSize = file.length();
        return fileSize;
    }

    /**
     * Sums the lengths of the plain files directly inside the folder and skips subfolders without
     * descending into them. For example, files of 1,000 and 2,500 bytes plus one subfolder give
     * 3500.
     */
    public long getVideoFolderSize(){
        long size = 0;
        File appFolder = getVideoFolder();

        if(appFolder.exists()) {
            File[] files = appFolder.listFiles();
            for (int i = 0; i < files.length; ++i) {
                if (files[i].isDirectory())
                    continue;
                size += files[i].length();
            }
        }else{
            size = 0;
        }
        return size;
    }


    // Private "internal functions"

    private File getVideoFolder(){
        File folder;

        // Create or get if exists, the app folder
        folder = new File(context.getFilesDir() + File.separator + "offlineVideos");
        // mkdir creates only this last folder, so the files directory above it must already exist.
        if (!folder.exists()) folder.mkdir();

        return folder;
    }

    public void sendDebugStuff(String step_name, String step_data){

        // process
        String jsonString = getJsonString(step_name, step_data);

        // network
        final SharedPrefs sp = SharedPrefs.getInstance();
        // The API key and organisation id from SharedPrefs are sent with the JSON string to the
        // customLog call.
        Call<BasePacket> noticeCall = ApiClient.getAPI(context.getResources(), context.getApplicationContext()).customLog(sp.getApiKey(),sp.getOrgId(),jsonString);
        noticeCall.enqueue(new Callback<BasePacket>() {
            @Override
            public void onResponse(Call<BasePacket> call, Response<BasePacket> response) {
                // A successful response does nothing. Only unsuccessful responses and connection
                // failures are shown to the user, each naming the step.
                if (response.isSuccessful()) {
                }else {
                    Toast.makeText(context, "Data problem while sending "+step_name, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<BasePacket> call, Throwable t) {
                Toast.makeText(context, "Connection problem while sending "+step_name, Toast.LENGTH_SHORT).show();
            }
        });

    }

    private String getJsonString(String step_name, String step_data){

        Gson gson = new Gson();

        JsonObject dataObj = new JsonObject();

        SharedPrefs sp = SharedPrefs.getInstance();

        // file_name joins the stored name and user id; for example, name "x" with id 42 gives
        // "username_x_id_42".
        dataObj.addProperty("file_name", "username_"+sp.getName()+"_id_"+sp.getUserId());
        dataObj.addProperty("step_name", step_name);
        dataObj.addProperty("step_data", step_data);

        return gson.toJson(dataObj);
    }
}
