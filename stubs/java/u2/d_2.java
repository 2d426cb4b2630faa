package u2;

import android.content.Context;

import com.google.android.gms.ads.nativead.a_2.c_2;

/**
 * Stand-in for the ad service's native-ad loader, under its shortened name. No ad service is
 * reachable here: every request is answered through the listener's n(...) with an error that says so.
 */
public class d_2 {
    private final b_2 listener;

    private d_2(b_2 listener) {
        this.listener = listener;
    }

    public void a(e_2 request) {
        listener.n(new k_2("No ad service is reachable: no ad to give"));
    }

    /** The loader's builder. */
    public static class a_2 {
        private b_2 listener;

        public a_2(Context context, String adUnitId) {
        }

        public a_2 c(c_2 onAdLoaded) {
            return this;
        }

        public a_2 f(i3.b_2 options) {
            return this;
        }

        public a_2 e(b_2 listener) {
            this.listener = listener;
            return this;
        }

        public d_2 a() {
            return new d_2(listener);
        }
    }
}
