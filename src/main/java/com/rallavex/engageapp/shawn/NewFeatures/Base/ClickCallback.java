/*
 * Single-method callback interface that passes one int type code to its implementer.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Base;

public interface ClickCallback {
    void clickCallback(int type);
}
