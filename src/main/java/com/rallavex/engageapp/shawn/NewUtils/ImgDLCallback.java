/*
 * The index given to ImgDownloader comes back unchanged, so one implementer can tell several
 * images apart.
 */
package com.rallavex.engageapp.shawn.NewUtils;

import com.rallavex.engageapp.shawn.Sqlite.Data.UserSQL;

/**
 * Told when a user's image is ready: status 1 when user.imgBytes holds it, 0 on failure.
 */
public interface ImgDLCallback {
    void imgDLCompleteCallback(int index, UserSQL user, int status);
}
