/*
 * Stand-in for the ad service (not a rebuild of it): answers the SDK's GetAdUnit request with the
 * ad that stubs/data/ads.properties holds for the adSpaceId, and with an empty body for a space
 * that has none.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

class AdServer implements HttpHandler {
    private final StubServer stub;
    private final Properties ads;

    AdServer(StubServer stub) throws IOException {
        this.stub = stub;
        this.ads = StubServer.load("ads.properties");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String ad = ads.getProperty(String.valueOf(stub.query(exchange).get("adSpaceId")));
        // The ad unit travels as a JSON string inside {"ad": ...}.
        String body = ad == null ? "" : "{\"ad\":\"" + ad.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
        StubServer.send(exchange, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
