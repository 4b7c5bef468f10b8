// Stand-in for the app's HTTP JSON server, which can't be had: a small working replacement on the
// JDK's com.sun.net.httpserver, state in memory. Each area of the app has its own class of routes
// (CommonApi, UserApi, ...), created here; a later read returns what an earlier write stored.
// Run: java stubserver.StubServer [port]  (prints its address and every SMS code it sends)
package stubserver;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** One route's work: returns the reply body (a JSON object, array, String or byte[]). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** Thrown by a handler to answer with a status other than 200. */
    public static class Reply extends RuntimeException {
        final int status;
        final Object body;

        public Reply(int status, Object body) {
            super(String.valueOf(body));
            this.status = status;
            this.body = body;
        }
    }

    /** A refusal as the app reads it: a status the app treats as an error, and err_msg. */
    public static Reply refuse(String message) {
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        body.put("err_msg", message);
        return new Reply(400, body);
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            StringBuilder regex = new StringBuilder();
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(path.substring(last)));
            pattern = Pattern.compile(regex.toString());
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;

    public final CommonApi common;
    public final UserApi users;
    public final SupplyApi supplies;
    public final ShipApi ships;
    public final OrderApi orders;
    public final OilApi oil;
    public final DockApi docks;
    public final SocialApi social;
    public final ContractApi contracts;
    public final BankApi banks;

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        common = new CommonApi(this);
        users = new UserApi(this);
        supplies = new SupplyApi(this);
        ships = new ShipApi(this);
        orders = new OrderApi(this);
        oil = new OilApi(this);
        docks = new DockApi(this);
        social = new SocialApi(this);
        contracts = new ContractApi(this);
        banks = new BankApi(this);
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address the app is pointed at through the columbus.server setting. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Adds a route; {name} in the path matches one segment, read back with Call.var(name). */
    public void on(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        Object body;
        try {
            body = dispatch(exchange, path);
        } catch (Reply reply) {
            status = reply.status;
            body = reply.body;
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = "{\"err_msg\":\"" + e + "\"}";
        }
        byte[] bytes = body instanceof byte[] ? (byte[]) body
                : (body instanceof String ? (String) body : JSON.toJSONString(body))
                        .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                body instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(HttpExchange exchange, String path) throws Exception {
        boolean pathKnown = false;
        Route best = null;
        Matcher found = null;
        // Of the routes that match, the one with the fewest {name} segments: literals win.
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (route.method.equals(exchange.getRequestMethod())
                    && (best == null || route.names.size() < best.names.size())) {
                best = route;
                found = m;
            }
        }
        if (best == null) {
            throw new Reply(pathKnown ? 405 : 404, "{\"err_msg\":\"no route " + path + "\"}");
        }
        Call call = new Call(this, exchange, path, readAll(exchange.getRequestBody()));
        for (int i = 0; i < best.names.size(); i++) {
            call.vars.put(best.names.get(i), found.group(i + 1).trim());
        }
        return best.handler.handle(call);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("stub server at " + server.url());
    }
}
