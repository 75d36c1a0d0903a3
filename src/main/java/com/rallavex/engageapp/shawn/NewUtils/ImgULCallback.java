/*
 * upload() takes no arguments, so the implementer must already hold the image.
 */
package com.rallavex.engageapp.shawn.NewUtils;

/**
 * Told when a cropped image is ready to be uploaded.
 */
public interface ImgULCallback {
    void upload();
}
