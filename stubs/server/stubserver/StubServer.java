/*
 * Stand-in for the game's servers, which can't be had here: a small HTTP server on 127.0.0.1 that
 * does the work of each endpoint the project calls, keeps what it receives and prints each request.
 * - POST /log: the SendLogKit log collector (a JSON array of logs).
 * - GET or POST /pay/orderquery.do?order_id=…: the pay server's order query. Billing is not rebuilt:
 *   every order is unpaid (code 2, with the reason in ex).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {
    private final HttpServer server;
    /** What the log collector received, one JSON array per POST. */
    public final List<JSONArray> logs = new CopyOnWriteArrayList<>();

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        handle("/log", new Endpoint() {
            public String answer(HttpExchange ex, String body) throws Exception {
                logs.add(new JSONArray(body));
                return "ok";
            }
        });
        handle("/pay/orderquery.do", new Endpoint() {
            public String answer(HttpExchange ex, String body) throws Exception {
                String orderId = params(ex.getRequestURI().getRawQuery() + "&" + body).get("order_id");
                return new JSONObject().put("code", 2).put("ex", "order " + orderId + " is unpaid").toString();
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    interface Endpoint {
        /** Returns the body of a 200 answer; an exception answers 400. */
        String answer(HttpExchange ex, String body) throws Exception;
    }

    private void handle(String path, final Endpoint endpoint) {
        server.createContext(path, new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String body = read(ex.getRequestBody());
                System.out.println("[stub server] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body);
                int status = 200;
                String answer;
                try {
                    answer = endpoint.answer(ex, body);
                } catch (Exception e) {
                    status = 400;
                    answer = e.toString();
                }
                byte[] bytes = answer.getBytes("UTF-8");
                ex.sendResponseHeaders(status, bytes.length);
                OutputStream out = ex.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
    }

    /** The parameters of a query string or form body. */
    static Map<String, String> params(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return params;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
