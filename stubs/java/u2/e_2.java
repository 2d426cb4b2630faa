package u2;

/** Stand-in for the ad service's ad request, under its shortened name. */
public class e_2 {

    /** The request's builder. */
    public static class a_2 {
        public e_2 c() {
            return new e_2();
        }
    }
}
