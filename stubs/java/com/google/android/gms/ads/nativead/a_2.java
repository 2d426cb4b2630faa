package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.d_2;

/** Stand-in for the ad service's native ad, under its shortened name. The stand-in loader gives none. */
public abstract class a_2 {
    public abstract String a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract b_2 e();

    public abstract e_2 f();

    public abstract String g();

    public abstract Double h();

    public abstract String i();

    /** Told when an ad has loaded. */
    public interface c_2 {
        void a(a_2 ad);
    }

    /** The ad's icon. */
    public interface b_2 {
        Drawable a();
    }

    /** The ad's media. */
    public interface e_2 {
        d_2 getVideoController();
    }
}
