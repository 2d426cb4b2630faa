/*
 * Set callbacks are dropped, so onVideoEnd never fires, unlike the real controller.
 */
package com.google.android.gms.ads;

/** Stand-in for the ad service's video controller: it has no video. */
public class VideoController {

    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    /** Video lifecycle callbacks. */
    public static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
