/*
 * Stand-in for the app's backend (the action API at /main/commonEntrance and the account REST API).
 * The real backend can't be reached here; this small server listens on 127.0.0.1 only, keeps its
 * records in memory (loaded from seed.json beside this file) and answers the app's requests from them.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Starts the stand-in backend.
 * <ul>
 * <li>{@code java backend.BackendServer [port]} (port 0 or none: a free port); prints the address.</li>
 * <li>In-process: {@code BackendServer server = BackendServer.start(0);} then point the app at
 * {@code server.getUrl()} with the system property {@code gcsupplier.server}; {@code server.stop()} at the end.</li>
 * </ul>
 */
public class BackendServer {

    private final HttpServer httpServer;
    private final Store store;

    private BackendServer(HttpServer httpServer, Store store) {
        this.httpServer = httpServer;
        this.store = store;
    }

    /** Starts the server on 127.0.0.1 at the given port (0 = a free port) with the seed data loaded. */
    public static BackendServer start(int port) throws IOException {
        Store store = Store.fromSeed();
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Actions actions = new Actions(store);
        AccountApi accountApi = new AccountApi(store);
        httpServer.createContext("/main/commonEntrance", exchange -> handle(exchange, actions::handle));
        httpServer.createContext("/api/", exchange -> handle(exchange, accountApi::handle));
        httpServer.createContext("/oauth2/token", exchange -> handle(exchange, accountApi::handle));
        httpServer.createContext("/main/uploadHeader", exchange -> handle(exchange, actions::uploadAvatar));
        httpServer.createContext("/main/uploadQuery", exchange -> handle(exchange, e -> StoreActions.uploadQuery(e, store)));
        httpServer.createContext("/images/", exchange -> handle(exchange, e -> Images.handle(e, store)));
        httpServer.createContext("/pay/", exchange -> handle(exchange, e -> MemberActions.payment(e, store)));
        httpServer.createContext("/main/buriedPoint", exchange -> handle(exchange, e -> ExtrasActions.usageLog(e, store)));
        httpServer.createContext("/download/", exchange -> handle(exchange, e -> ExtrasActions.download(e, store)));
        httpServer.createContext("/", exchange -> handle(exchange,
                e -> send(e, 404, "application/json", Replies.failure("404", "没有这个地址: " + e.getRequestURI().getPath(), null).toString())));
        httpServer.start();
        return new BackendServer(httpServer, store);
    }

    public int getPort() {
        return httpServer.getAddress().getPort();
    }

    /** Base address to put in the system property gcsupplier.server, e.g. http://127.0.0.1:34567 */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public Store getStore() {
        return store;
    }

    /** The SMS code last issued to this phone for the given type (signup, login, bind, reset), or null. */
    public String smsCode(String phone, String type) {
        return store.smsCode(type, phone);
    }

    /** The exclusive queries the user sent (JSON array, with the name and size of each picture). */
    public String queries(String userId) {
        return StoreActions.queriesOf(store, userId).toString();
    }

    /** The usage records that the app posted (JSON array of the records, oldest first). */
    public String usageLog() {
        return ExtrasActions.usageLog(store);
    }

    public void stop() {
        httpServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer server = start(port);
        System.out.println("[backend] listening on " + server.getUrl());
    }

    interface Handler {
        void handle(HttpExchange exchange) throws IOException;
    }

    private static void handle(HttpExchange exchange, Handler handler) throws IOException {
        try {
            handler.handle(exchange);
        } catch (Replies.SessionLost lost) {
            send(exchange, 200, "application/json", Replies.sessionLost().toString());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json", Replies.failure("500", "服务器出错: " + e, null).toString());
        } finally {
            exchange.close();
        }
    }

    static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        send(exchange, status, contentType + "; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    /** The address the client used to reach this server, to make absolute links from stored paths. */
    static String baseUrl(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host;
    }
}
