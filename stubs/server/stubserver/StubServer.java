/*
 * Stand-in for the game's servers, which can't be had here: a small HTTP server on 127.0.0.1 that
 * does the work of each endpoint the project calls, keeps what it receives and prints each request.
 * - POST /log: the SendLogKit log collector (a JSON array of logs, sent as application/json).
 * - GET or POST /pay/orderquery.do?order_id=…: the pay server's order query, which the app asks over
 *   https (a server made with tls; the build makes its key, for pay.localhost). Billing is not
 *   rebuilt: every order is unpaid (code 2, with the reason in ex).
 * - GET /rest/faq/info: the LCM customer-service FAQ, from faq.json beside this file.
 * - GET /cs/list?position=P&offset=N: the chat, N < 0 for up to -N messages before id P, N > 0 for
 *   those after it, oldest first; POST /cs/ask?position=P with {"content": …} stores the user's
 *   message and answers with the messages after P. Staff replies come through addMessage.
 * - POST /bank/order/track with {"tracks": [...]}: LCM error tracking; keeps each track.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {
    private final HttpServer server;
    /** What the log collector received, one JSON array per POST. */
    public final List<JSONArray> logs = new CopyOnWriteArrayList<>();
    /** What error tracking received, one JSON object per track. */
    public final List<JSONObject> tracks = new CopyOnWriteArrayList<>();
    /** The customer-service chat, ids increasing from 1. */
    public final List<JSONObject> chat = new CopyOnWriteArrayList<>();
    /** Every request taken, as its method and path. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public StubServer(int port) throws Exception {
        this(port, false);
    }

    /** With tls, it serves https with the JVM's default key (javax.net.ssl.keyStore). */
    public StubServer(int port, boolean tls) throws Exception {
        if (tls) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            server = https;
        } else {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        }
        server.setExecutor(Executors.newCachedThreadPool());
        handle("/log", new Endpoint() {
            public String answer(HttpExchange ex, String body) throws Exception {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type == null || !type.startsWith("application/json")) {
                    throw new IllegalArgumentException("not JSON: " + type);
                }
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
        handle("/rest/faq/info", new Endpoint() {
            public String answer(HttpExchange ex, String body) throws Exception {
                return new String(Files.readAllBytes(Paths.get("stubs/server/faq.json")), "UTF-8");
            }
        });
        handle("/cs/list", new Endpoint() {
            public String answer(HttpExchange ex, String body) throws Exception {
                Map<String, String> query = params(ex.getRequestURI().getRawQuery());
                return chatList(Long.parseLong(query.get("position")), Long.parseLong(query.get("offset")));
            }
        });
        handle("/cs/ask", new Endpoint() {
            public String answer(HttpExchange ex, String body) throws Exception {
                long position = Long.parseLong(params(ex.getRequestURI().getRawQuery()).get("position"));
                addMessage(0, new JSONObject(body).getString("content"), System.currentTimeMillis() / 1000);
                return chatList(position, Integer.MAX_VALUE);
            }
        });
        handle("/bank/order/track", new Endpoint() {
            public String answer(HttpExchange ex, String body) throws Exception {
                JSONArray received = new JSONObject(body).getJSONArray("tracks");
                for (int i = 0; i < received.length(); i++) {
                    tracks.add(received.getJSONObject(i));
                }
                return new JSONObject().put("received", received.length()).toString();
            }
        });
        server.start();
    }

    /** Stores a chat message; adminId 0 is the user, any other a member of staff. */
    public synchronized JSONObject addMessage(int adminId, String content, long timeStamp) throws Exception {
        JSONObject message = new JSONObject().put("id", chat.size() + 1).put("content", content)
                .put("chatType", 0).put("adminId", adminId).put("timeStamp", timeStamp);
        chat.add(message);
        return message;
    }

    private synchronized String chatList(long position, long offset) throws Exception {
        if (offset > 0 && position >= Integer.MAX_VALUE) {
            // The client's position when it holds no message yet: everything is after it.
            position = 0;
        }
        JSONArray list = new JSONArray();
        int from = 0;
        int to = 0;
        for (JSONObject message : chat) {
            long id = message.getLong("id");
            if (offset < 0 && id < position) {
                to++;
            } else if (offset > 0 && id <= position) {
                from++;
            }
        }
        if (offset < 0) {
            from = (int) Math.max(0, to + offset);
        } else {
            to = (int) Math.min(chat.size(), from + offset);
        }
        for (JSONObject message : chat.subList(from, to)) {
            list.put(message);
        }
        return new JSONObject().put("chatList", list).toString();
    }

    public String url() {
        return (server instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + server.getAddress().getPort();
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
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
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
