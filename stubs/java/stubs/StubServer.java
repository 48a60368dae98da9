/*
 * Stand-in for the servers this app talks to and that can't be had here (see README, "Stand-ins").
 * One small HTTP server on the JDK's com.sun.net.httpserver; each handler answers from the data
 * files under stubs/data.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class StubServer {

    /** Path and query of every request, in arrival order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;

    /** Starts the server on 127.0.0.1 at the given port; 0 takes a free one. */
    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/AdServerFrontend/GetAdUnit", new AdServer(this));
        server.createContext("/android/", new FeedServer(this));
        // Every thumb_url and trailer URL of the data gets the same placeholder picture.
        final byte[] picture = data("placeholder.png");
        server.createContext("/images/", exchange -> {
            query(exchange);
            send(exchange, "image/png", picture);
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Starts a server on a free port and sends this JVM's web requests to it: plain HTTP is
     * answered, HTTPS (the ad SDK's fixed hosts) fails at once instead of going out.
     */
    public static StubServer startAsProxy() throws IOException {
        StubServer stub = new StubServer(0);
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(stub.port()));
        }
        return stub;
    }

    /** By hand: {@code java -cp target/test-classes stubs.StubServer [port]}. */
    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server on http://127.0.0.1:" + stub.port());
    }

    /** Records the request and gives its query parameters, decoded once. */
    Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            // Letters sent unescaped arrive as UTF-8 bytes read one by one.
            raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }
        requests.add(exchange.getRequestURI().getRawPath() + (raw == null ? "" : "?" + raw));
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The bytes of a data file of stubs/data. */
    static byte[] data(String name) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream(name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** A properties file of stubs/data, read as UTF-8. */
    static Properties load(String name) throws IOException {
        Properties properties = new Properties();
        properties.load(new StringReader(new String(data(name), StandardCharsets.UTF_8)));
        return properties;
    }
}
