package u2;

/** Stand-in for the ad service's ad listener, under its shortened name. */
public abstract class b_2 {
    /** The ad failed to load. */
    public void n(k_2 error) {
    }
}
