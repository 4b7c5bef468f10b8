// Part of the server stand-in (see StubServer): users, their log-in tokens and SMS codes.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class UserApi {
    final StubServer server;
    /** Users by uid. */
    public final Map<String, JSONObject> byUid = new ConcurrentHashMap<>();
    /** The token of each uid's latest log-in. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();

    private final AtomicInteger nextUid = new AtomicInteger(1000);

    UserApi(StubServer server) {
        this.server = server;
    }

    /** Stores a new user of type "c" (ship owner) with the md5 password as the app sends it. */
    public JSONObject register(String mobile, String password) {
        JSONObject user = new JSONObject();
        user.put("uid", nextUid.incrementAndGet());
        user.put("mobile", mobile);
        user.put("password", password);
        user.put("type", "c");
        user.put("name", "");
        user.put("qq", "");
        byUid.put(user.getString("uid"), user);
        return user;
    }

    public JSONObject byMobile(String mobile) {
        for (JSONObject user : byUid.values()) {
            if (mobile.equals(user.getString("mobile"))) {
                return user;
            }
        }
        return null;
    }

    /** A new token for the user; the one before goes stale. */
    public String logIn(JSONObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(user.getString("uid"), token);
        return token;
    }

    JSONObject current(Call call) {
        String uid = call.header("uid");
        String token = call.header("token");
        if (uid == null || token == null || !token.equals(tokens.get(uid)) || !byUid.containsKey(uid)) {
            throw new StubServer.Reply(401, "{\"err_msg\":\"token expired\"}");
        }
        return byUid.get(uid);
    }
}
