// Part of the server stand-in (see StubServer): users, their log-in tokens and SMS codes.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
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

    /** The latest SMS code sent to each mobile (also printed on the console). */
    public final Map<String, String> codes = new ConcurrentHashMap<>();

    private final AtomicInteger nextUid = new AtomicInteger(1000);
    private final Random random = new Random();

    UserApi(StubServer server) {
        this.server = server;
        server.on("POST", "/api/v1/user/login", call -> {
            JSONObject body = call.body();
            JSONObject user = byMobile(body.getString("mobile"));
            if (user == null) {
                throw StubServer.refuse("该手机号尚未注册");
            }
            if (!user.getString("password").equals(body.getString("password"))) {
                throw StubServer.refuse("手机号或密码错误");
            }
            if (!user.getString("type").equals(body.getString("usertype"))) {
                throw StubServer.refuse("该账号不是船端账号");
            }
            return session(user);
        });
        server.on("GET", "/api/v1/user/exist/{phone}", call -> {
            JSONObject user = byMobile(call.var("phone"));
            if (user == null) {
                throw StubServer.refuse("该手机号尚未注册");
            }
            JSONObject reply = new JSONObject();
            reply.put("usertype", user.getString("type"));
            return reply;
        });
        server.on("GET", "/api/v1/common/authcode/{phone}", call -> {
            String phone = call.var("phone");
            if (!phone.matches("^1[0-9]{10}$")) {
                throw StubServer.refuse("手机号格式不正确");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("SMS code for " + phone + ": " + code);
            JSONObject reply = new JSONObject();
            reply.put("msg", "验证码已发送");
            return reply;
        });
        server.on("POST", "/api/v1/user/registry", call -> {
            JSONObject body = call.body();
            String mobile = body.getString("mobile");
            if (byMobile(mobile) != null) {
                throw StubServer.refuse("该手机号已注册");
            }
            useCode(mobile, body.getString("authcode"));
            JSONObject user = register(mobile, body.getString("password"));
            user.put("type", body.getString("usertype"));
            if (body.containsKey("qq")) {
                user.put("qq", body.getString("qq"));
            }
            if (body.containsKey("icode")) {
                user.put("icode", body.getString("icode"));
            }
            return session(user);
        });
        server.on("POST", "/api/v1/user/passwd", call -> {
            JSONObject body = call.body();
            JSONObject user = byMobile(body.getString("mobile"));
            if (user == null) {
                throw StubServer.refuse("该手机号尚未注册");
            }
            useCode(user.getString("mobile"), body.getString("authcode"));
            user.put("password", body.getString("password"));
            JSONObject reply = new JSONObject();
            reply.put("msg", "修改成功");
            return reply;
        });
        server.on("GET", "/api/v1/user/logout/{uid}", call -> {
            JSONObject user = call.user();
            if (!user.getString("uid").equals(call.var("uid"))) {
                throw StubServer.refuse("用户不匹配");
            }
            tokens.remove(call.var("uid"));
            JSONObject reply = new JSONObject();
            reply.put("msg", "退出成功");
            return reply;
        });
        server.on("GET", "/api/v1/user/{phone}", call -> {
            call.user();
            JSONObject user = byMobile(call.var("phone"));
            if (user == null) {
                throw StubServer.refuse("用户不存在");
            }
            JSONObject data = new JSONObject();
            data.put("uid", user.getIntValue("uid"));
            data.put("mobile", user.getString("mobile"));
            data.put("username", user.getString("mobile"));
            for (String key : new String[] {"name", "qq", "idCard", "avatar"}) {
                data.put(key, user.containsKey(key) ? user.getString(key) : "");
            }
            data.put("iverified", user.containsKey("iverified") ? user.getString("iverified") : "0");
            JSONObject reply = new JSONObject();
            reply.put("data", data);
            return reply;
        });
    }

    /** A new log-in's reply: its token and the uid. */
    private JSONObject session(JSONObject user) {
        JSONObject reply = new JSONObject();
        reply.put("token", logIn(user));
        reply.put("uid", user.getString("uid"));
        return reply;
    }

    /** Checks the SMS code last sent to the mobile; a code serves once. */
    private void useCode(String mobile, String code) {
        if (code == null || !code.equals(codes.get(mobile))) {
            throw StubServer.refuse("验证码错误");
        }
        codes.remove(mobile);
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
