/*
 * Only a message; the real error also has a code and domain.
 */
package com.google.android.gms.ads;

/** Stand-in for the ad service's load error. */
public class LoadAdError {
    private final String message;

    LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
