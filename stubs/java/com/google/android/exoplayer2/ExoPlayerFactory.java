/*
 * Stand-in for ExoPlayerFactory, which the served ExoPlayer 2.14.2 no longer has: it hands on to
 * the served SimpleExoPlayer.Builder. Only the member the app calls.
 */
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer.Builder(context).build();
    }
}
