package i7;

import java.io.IOException;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

/** Stand-in for Jsoup's entry point under its shortened name; hands on to org.jsoup. */
public class c_2 {
    private final Connection connection;

    private c_2(Connection connection) {
        this.connection = connection;
    }

    public static c_2 a(String url) {
        return new c_2(Jsoup.connect(url));
    }

    public l7.g_2 get() throws IOException {
        return new l7.g_2(connection.get());
    }
}
