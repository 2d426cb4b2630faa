/*
 * Stand-in for SnackVideo's web and share-API servers, which can't be had here: one HTTPS server on
 * 127.0.0.1:443 for www.snackvideo.com, g-api.snackvideo.com and sck.io (stubs/hosts points them here,
 * stubs/snack.p12 holds its certificate). It serves the clips of the folder named at its start; a clip
 * is a key with KEY.mp4 (video), KEY.m4a (audio) and KEY.jpg (thumbnail); a KEY.html is served as its
 * page in place of the one built here.
 * Run from the project's root: java stubs/server/SnackServer.java CLIPS_FOLDER
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SnackServer {
    static Path clips;

    public static void main(String[] args) throws Exception {
        clips = Path.of(args[0]);
        char[] password = "snackvideo".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream("stubs/snack.p12"), password);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", SnackServer::handle);
        server.start();
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String key = path.substring(path.lastIndexOf('/') + 1);
        try {
            if (path.equals("/rest/bulldog/share/get")) {
                send(exchange, 200, "application/json", shareInfo(exchange));
            } else if (path.startsWith("/media/") && Files.isRegularFile(clips.resolve(key))) {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(clips.resolve(key)));
            } else if (Files.isRegularFile(clips.resolve(key + ".html"))) {
                send(exchange, 200, "text/html", Files.readAllBytes(clips.resolve(key + ".html")));
            } else if (Files.isRegularFile(clips.resolve(key + ".mp4"))) {
                String state = "{\"sharePhoto\":{\"mp4Url\":\"" + media(key, ".mp4") + "\"},"
                        + "\"shortUrl\":\"https://sck.io/p/" + key + "\"}";
                send(exchange, 200, "text/html", ("<html><head><script>window.__INITIAL_STATE__ = " + state
                        + ";</script></head><body></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Checks the signature over the sorted query pairs and form fields, then describes the clip. */
    static byte[] shareInfo(HttpExchange exchange) throws Exception {
        Map<String, String> form = new HashMap<>();
        List<String> signed = new ArrayList<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] field = URLDecoder.decode(pair, StandardCharsets.UTF_8).split("=", 2);
            form.put(field[0], field.length > 1 ? field[1] : "");
        }
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            signed.add(URLDecoder.decode(pair, StandardCharsets.UTF_8));
        }
        for (String name : new String[] {"shortKey", "os", "client_key"}) {
            signed.add(name + "=" + form.get(name));
        }
        Collections.sort(signed);
        StringBuilder sig = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(String.join("", signed).getBytes(StandardCharsets.UTF_8))) {
            sig.append(String.format("%02x", b));
        }
        String key = form.get("shortKey");
        String reply;
        if (!sig.toString().equals(form.get("sig"))) {
            reply = "{\"result\":109,\"error_msg\":\"bad signature\"}";
        } else if (!Files.isRegularFile(clips.resolve(key + ".mp4"))) {
            reply = "{\"result\":2,\"error_msg\":\"photo not found\"}";
        } else {
            reply = "{\"result\":1,\"photo\":{\"main_mv_urls\":[{\"url\":\"" + media(key, ".mp4") + "\"}],"
                    + "\"music\":{\"audioUrls\":[{\"url\":\"" + media(key, ".m4a") + "\"}]},"
                    + "\"cover_thumbnail_urls\":[{\"url\":\"" + media(key, ".jpg") + "\"}]}}";
        }
        return reply.getBytes(StandardCharsets.UTF_8);
    }

    static String media(String key, String extension) {
        return "https://g-api.snackvideo.com/media/" + key + extension;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }
}
