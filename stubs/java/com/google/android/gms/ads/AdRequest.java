/*
 * Holds no targeting data, unlike the real request.
 */
package com.google.android.gms.ads;

/** Stand-in for the ad service's ad request. */
public class AdRequest {

    /** The request's builder. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
