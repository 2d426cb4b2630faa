package i3;

/** Stand-in for the ad service's native-ad options, under its shortened name. */
public class b_2 {

    /** The options' builder. */
    public static class a_2 {
        public b_2 a() {
            return new b_2();
        }
    }
}
