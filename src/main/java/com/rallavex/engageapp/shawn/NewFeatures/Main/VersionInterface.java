/*
 * Declares a single callback with no arguments and no result, which implementing classes provide
 * and callers invoke through this type.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Main;

public interface VersionInterface {
    public void continueAfterVersionCheck();
}
