/*
 * Stand-in for the servers this app talks to and that can't be had here (see README, "Stand-ins").
 * One small HTTP server on the JDK's com.sun.net.httpserver; each handler answers from the data
 * files under stubs/data. A front on the server's port percent-encodes the raw UTF-8 bytes that
 * the JVM sends for unescaped letters, which the JDK server would refuse.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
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
    private final ServerSocket front;

    /** Starts the server on 127.0.0.1 at the given port; 0 takes a free one. */
    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/AdServerFrontend/GetAdUnit", new AdServer(this));
        server.createContext("/android/", new FeedServer(this));
        // Every thumb_url and trailer URL of the data gets the same placeholder picture.
        final byte[] picture = data("placeholder.png");
        server.createContext("/images/", exchange -> {
            query(exchange);
            send(exchange, "image/png", picture);
        });
        server.start();
        front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            try {
                while (true) {
                    Socket client = front.accept();
                    Socket inner = new Socket("127.0.0.1", server.getAddress().getPort());
                    daemon(() -> pipe(client, inner, true));
                    daemon(() -> pipe(inner, client, false));
                }
            } catch (IOException stopped) {
                // stop() closed the front
            }
        });
    }

    public int port() {
        return front.getLocalPort();
    }

    public void stop() {
        close(front);
        server.stop(0);
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Copies one way until a side closes, then closes both. Requests are percent-encoded byte by
     * byte above 0x7F: the app sends only GETs, so such bytes stand in the request line.
     */
    private static void pipe(Socket from, Socket to, boolean encode) {
        try {
            InputStream in = from.getInputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1;) {
                ByteArrayOutputStream chunk = new ByteArrayOutputStream();
                for (int i = 0; i < n; i++) {
                    if (encode && buffer[i] < 0) {
                        chunk.write(String.format("%%%02X", buffer[i] & 0xFF).getBytes(StandardCharsets.US_ASCII));
                    } else {
                        chunk.write(buffer[i]);
                    }
                }
                chunk.writeTo(to.getOutputStream());
            }
        } catch (IOException closed) {
            // the other way closed first
        }
        close(from, to);
    }

    private static void close(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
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
