// Part of the server stand-in (see StubServer): one request as the handlers read it.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Call {
    final StubServer server;
    final HttpExchange exchange;
    public final String path;
    public final byte[] raw;
    final Map<String, String> vars = new HashMap<>();
    private JSONObject body;

    Call(StubServer server, HttpExchange exchange, String path, byte[] raw) {
        this.server = server;
        this.exchange = exchange;
        this.path = path;
        this.raw = raw;
    }

    /** A {name} segment of the route's path. */
    public String var(String name) {
        return vars.get(name);
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The JSON body the app sent (empty when there is none). */
    public JSONObject body() {
        if (body == null) {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            body = text.startsWith("{") ? JSON.parseObject(text) : new JSONObject();
        }
        return body;
    }

    /** The user that the uid and token headers name; a stale or missing token gets 401. */
    public JSONObject user() {
        return server.users.current(this);
    }
}
