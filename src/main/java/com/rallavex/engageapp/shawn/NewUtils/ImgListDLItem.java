/*
 * The downloader does not read key, it only returns it with the bytes, so callers choose its
 * meaning.
 */
package com.rallavex.engageapp.shawn.NewUtils;

/**
 * One image of a list download; key is handed back with its bytes.
 */
public class ImgListDLItem {
    public int key;
    public String url;

    public ImgListDLItem(int key, String url) {
        this.key = key;
        this.url = url;
    }
}
