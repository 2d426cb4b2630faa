package com.google.android.gms.ads;

/** Stand-in for the ad service's video controller, under its shortened name: it has no video. */
public class d_2 {

    public boolean a() {
        return false;
    }

    public void b(a_2 callbacks) {
    }

    /** Video lifecycle callbacks. */
    public static class a_2 {
        public void a() {
        }
    }
}
