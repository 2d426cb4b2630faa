package u2;

/** Stand-in for the ad service's load error, under its shortened name. */
public class k_2 {
    private final String message;

    k_2(String message) {
        this.message = message;
    }

    public String c() {
        return message;
    }
}
