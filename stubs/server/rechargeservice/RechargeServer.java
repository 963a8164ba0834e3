/*
 * Stand-in for the remote recharge service that the app talks to (its AndroidApi.asmx, AndroidAPI.asmx,
 * APIs.aspx, APIAndroid.aspx, SubMFetchService.asmx and DMR242DMRTransfer.asmx methods). The real
 * service can't be had, so this small HTTP server on 127.0.0.1 answers each request from its input and
 * from its own state (State), seeded from seed.json beside it. The app reaches it when the system
 * property multirecharge.server points at it (see CustomHttpClient).
 *
 * It routes on the method name: the last path segment, or for the .aspx pages the Cmd parameter or the
 * first word of the message parameter, ignoring case, host and folder. Each area of the app registers
 * its methods from a file of handlers of its own.
 */
package rechargeservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RechargeServer {

    /** Answers one method; returns the body of the reply. */
    public interface Handler {
        String handle(Request request) throws Exception;
    }

    /** One request: its method name, its parameters (query and form body, names ignoring case), the state. */
    public static class Request {
        public final String method;
        public final State state;
        public final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        Request(String method, State state) {
            this.method = method;
            this.state = state;
        }

        /** The parameter's value, or "" when it is missing. */
        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        /** The words of the message parameter of the command pages (APIs.aspx). */
        public String[] words() {
            return get("message").split("\\s+");
        }
    }

    private State state;
    private final Map<String, Handler> routes = new HashMap<>();
    /** The method names received, in order. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;

    public RechargeServer(State state) {
        this.state = state;
        SignIn.register(this);
        Bills.register(this);
        Recharges.register(this);
        Profile.register(this);
        Transfer.register(this);
        Payments.register(this);
        Reports.register(this);
    }

    public State state() {
        return state;
    }

    /** Puts the state back to the seed data. */
    public void reset() throws Exception {
        state = State.seeded();
    }

    /** Registers a method under its name (ignoring case). */
    public void route(String method, Handler handler) {
        routes.put(method.toLowerCase(), handler);
    }

    /** Starts on the given port (0 for a free one) and returns the base address to point the app at. */
    public String start(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::dispatch);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void dispatch(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getRawPath();
        String segment = path.substring(path.lastIndexOf('/') + 1);
        Request request = new Request(segment, state);
        parse(exchange.getRequestURI().getRawQuery(), request.params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), request.params);
        String method = segment;
        if (segment.toLowerCase().endsWith(".aspx")) {
            method = request.params.containsKey("Cmd") ? request.get("Cmd") : request.words()[0];
        }
        calls.add(method);
        Handler handler = routes.get(method.toLowerCase());
        int status = 200;
        String body;
        try {
            if (handler == null) {
                status = 404;
                body = "Unknown method " + method;
            } else {
                synchronized (state) {
                    body = handler.handle(request);
                }
            }
        } catch (Exception e) {
            status = 500;
            body = "Error: " + e;
        }
        System.out.println("[recharge service] " + exchange.getRequestMethod() + " " + method + " -> " + status);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts the stand-in alone, on the port given (8099 by default), with the seed data. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        String url = new RechargeServer(State.seeded()).start(port);
        System.out.println("Recharge service stand-in listening on " + url);
        System.out.println("Point the app at it with -Dmultirecharge.server=" + url);
    }
}
