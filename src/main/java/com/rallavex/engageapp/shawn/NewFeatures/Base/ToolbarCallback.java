/*
 * Callbacks a toolbar owner implements; Toolbars sends each back press that isn't debounced to
 * callback_onBackClicked.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Base;

public interface ToolbarCallback {
    void callback_onBackClicked();

    void callback_from_toolbar(int type);
}
