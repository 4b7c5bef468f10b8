// Part of the server stand-in (see StubServer): users, their log-in tokens and SMS codes.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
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
        messageRoutes();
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

    /** Every user's messages of the message centre: id, uid, mtype, title, atime, readed, and the order or contract fields. */
    public final List<JSONObject> messages = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextMessage = new AtomicInteger(0);

    /** Leaves an unread message for the user, as the server does when an order or contract of theirs moves on. */
    public JSONObject notify(String uid, JSONObject message) {
        message.put("id", nextMessage.incrementAndGet());
        message.put("uid", uid);
        message.put("readed", 0);
        message.put("msgtype", message.getIntValue("mtype"));
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        message.putIfAbsent("atime", now);
        message.putIfAbsent("ctime", message.getString("atime"));
        messages.add(message);
        return message;
    }

    /** The message centre: the user's messages (mtype 0 = all), newest first, one page; a message read. */
    private void messageRoutes() {
        server.on("POST", "/api/v1/user/message", call -> {
            JSONObject user = call.user();
            int mtype = call.body().getIntValue("mtype");
            int page = call.body().getIntValue("page");
            int size = call.body().getIntValue("size");
            if (page < 1 || size < 1) {
                throw StubServer.refuse("分页参数错误");
            }
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject message : messages) {
                if (message.getString("uid").equals(user.getString("uid"))
                        && (mtype == 0 || message.getIntValue("mtype") == mtype)) {
                    found.add(0, message);
                }
            }
            return CommonApi.page(found, page, size);
        });
        server.on("PUT", "/api/v1/user/message/read/{id}", call -> {
            JSONObject user = call.user();
            for (JSONObject message : messages) {
                if (message.getString("id").equals(call.var("id"))
                        && message.getString("uid").equals(user.getString("uid"))) {
                    message.put("readed", 1);
                    return new JSONObject();
                }
            }
            throw StubServer.refuse("消息不存在");
        });
    }
}
