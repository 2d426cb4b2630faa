/*
 * Sends one form-encoded POST per request to a share-info endpoint and parses the reply as a JSON
 * object. The work runs on a single background thread, so requests run one at a time in the order
 * they were made. Every outcome is posted to the main looper, so observers are only called on the
 * main thread. A good reply reaches onNext and then onComplete. Any exception goes to onError
 * instead, whether it comes from connecting, from an error status that makes getInputStream throw,
 * or from a reply that is not a JSON object.
 */
package api;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.observers.DisposableObserver;

/** Calls the SnackVideo share API off the main thread and hands its reply back on the main thread. */
public class ApiClient {
    private static ApiClient instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized ApiClient getInstance(Activity activity) {
        if (instance == null) instance = new ApiClient();
        return instance;
    }

    /** Posts the signed share-info request; the reply goes to onNext then onComplete, a failure to onError. */
    public void getShareInfo(DisposableObserver<JsonObject> callback, String url, String shortKey, String os, String sig,
                             String clientKey) {
        executor.execute(() -> {
            try {
                // The query holds a raw space, which HttpURLConnection would send as is.
                HttpURLConnection connection =
                        (HttpURLConnection) new URL(Uri.encode(url, ":/?&=")).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // Each value is encoded on its own, so an & or = inside a key or signature cannot
                // split the body into extra fields.
                String form = "shortKey=" + encode(shortKey) + "&os=" + encode(os) + "&sig=" + encode(sig)
                        + "&client_key=" + encode(clientKey);
                try (OutputStream output = connection.getOutputStream()) {
                    output.write(form.getBytes(StandardCharsets.UTF_8));
                }
                JsonObject reply;
                try (InputStreamReader input =
                             new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    reply = JsonParser.parseReader(input).getAsJsonObject();
                }
                onMain(() -> {
                    callback.onNext(reply);
                    callback.onComplete();
                });
            } catch (Exception e) {
                onMain(() -> callback.onError(e));
            }
        });
    }

    /**
     * Uses form encoding in UTF-8: a space becomes + and reserved characters become percent
     * escapes, so "a b&c" is sent as a+b%26c.
     */
    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
