package adserver;

import com.anythink.core.request.BaseRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the ad SDK's server, for runs and tests on this machine: an HTTP server on loopback.
 * Each app is a data file, dataDir/(app id).json, with its "app_key" and the "settings" that answer
 * the app settings request (path /v1/app). A request to any other path is a report batch, which is
 * kept. A request whose "sign" header is not the HMAC of its body under its app's key is refused.
 */
public final class AdServer {
    static final String SETTINGS_PATH = "/v1/app";

    private final HttpServer server;
    private final File dataDir;
    private final List<JSONObject> batches = new CopyOnWriteArrayList<>();

    private AdServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free loopback port and points the SDK's requests at it. */
    public static AdServer start(File dataDir) throws IOException {
        AdServer adServer = new AdServer(dataDir);
        System.setProperty(BaseRequest.SERVER_PROPERTY, "http://127.0.0.1:" + adServer.server.getAddress().getPort());
        return adServer;
    }

    /** The report batches received, each the request's JSON. */
    public List<JSONObject> getBatches() {
        return batches;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        int status = 403;
        String reply = "refused";
        try {
            JSONObject request = new JSONObject(body);
            File appFile = new File(dataDir, request.getString("app_id") + ".json");
            JSONObject app = new JSONObject(new String(Files.readAllBytes(appFile.toPath()), StandardCharsets.UTF_8));
            if (BaseRequest.sign(body, app.getString("app_key")).equals(exchange.getRequestHeaders().getFirst("sign"))) {
                status = 200;
                if (SETTINGS_PATH.equals(path)) {
                    reply = app.getJSONObject("settings").toString();
                } else {
                    batches.add(request);
                    reply = "{}";
                    System.out.println("[ad server] report batch: " + request.optJSONArray("data"));
                }
            }
        } catch (Exception e) {
            reply = "refused: " + e;
        }
        System.out.println("[ad server] " + path + " -> " + status);
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
