package com.google.android.gms.ads;

/** Stand-in for the ad service's ad listener. */
public abstract class AdListener {
    /** The ad failed to load. */
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
