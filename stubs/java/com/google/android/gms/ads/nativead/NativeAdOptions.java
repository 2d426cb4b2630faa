/*
 * Builds empty options; the real builder has settings.
 */
package com.google.android.gms.ads.nativead;

/** Stand-in for the ad service's native-ad options. */
public class NativeAdOptions {

    /** The options' builder. */
    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
