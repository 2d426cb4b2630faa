/*
 * Declares only getVideoController, of the real interface's several methods.
 */
package com.google.android.gms.ads;

/** Stand-in for the ad service's media of an ad. */
public interface MediaContent {
    VideoController getVideoController();
}
