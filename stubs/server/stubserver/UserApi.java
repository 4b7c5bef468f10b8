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
        messageRoutes();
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
            meDetails(user, data);
            JSONObject reply = new JSONObject();
            reply.put("data", data);
            return reply;
        });
        meRoutes();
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

    // ---- me tab (details, name, QQ, avatar, unread count, account and funds) ----

    /** Adds the real-name fields (set by the contract part's personal check) to a user's details reply. */
    private void meDetails(JSONObject user, JSONObject data) {
        for (String key : new String[] {"realName", "idNo", "bankCard", "reserveMobile"}) {
            data.put(key, user.containsKey(key) ? user.getString(key) : "");
        }
        data.put("auth", user.getBooleanValue("auth"));
    }

    /** Account lines get an id of their own when first listed. */
    private final AtomicInteger nextLine = new AtomicInteger(0);
    private final AtomicInteger nextPicture = new AtomicInteger(0);

    private void meRoutes() {
        // The details editors: one field at a time, for the logged-in user only.
        server.on("PUT", "/api/v1/user", call -> {
            JSONObject user = call.user();
            JSONObject body = call.body();
            if (!user.getString("uid").equals(body.getString("uid"))) {
                throw StubServer.refuse("用户不匹配");
            }
            boolean changed = false;
            for (String key : new String[] {"name", "qq"}) {
                if (body.containsKey(key)) {
                    String value = body.getString(key);
                    if (value == null || value.trim().isEmpty()) {
                        throw StubServer.refuse(key.equals("name") ? "请输入姓名" : "请输入QQ号");
                    }
                    user.put(key, value.trim());
                    changed = true;
                }
            }
            if (!changed) {
                throw StubServer.refuse("没有要修改的信息");
            }
            JSONObject reply = new JSONObject();
            reply.put("msg", "修改成功");
            return reply;
        });
        // Uploads (FileUploadThread sends the token only): the avatar and the ID card picture.
        server.on("POST", "/api/v1/user/avatar/{uid}", call -> userPicture(call, "avatar"));
        server.on("POST", "/api/v1/user/idcard/{uid}", call -> userPicture(call, "idCard"));
        server.on("GET", "/api/v1/user/message/unread/count", call -> {
            String uid = call.user().getString("uid");
            int count = 0;
            for (JSONObject message : messages) {
                if (message.getString("uid").equals(uid) && message.getIntValue("readed") == 0) {
                    count++;
                }
            }
            JSONObject reply = new JSONObject();
            reply.put("data", count);
            return reply;
        });
        // The user's account: income over all their ships, the state, and the checked ships with their money.
        server.on("GET", "/api/v1/user/s/account", call -> {
            JSONObject user = call.user();
            double income = 0;
            com.alibaba.fastjson.JSONArray ships = new com.alibaba.fastjson.JSONArray();
            for (JSONObject ship : server.ships.of(user.getString("uid"))) {
                double in = 0;
                double out = 0;
                for (JSONObject line : server.ships.accounts.getOrDefault(ship.getString("sid"), new ArrayList<>())) {
                    if (line.getIntValue("income") == 1) {
                        in += line.getDoubleValue("money");
                    } else {
                        out += line.getDoubleValue("money");
                    }
                }
                income += in;
                if (ship.getIntValue("certVerified") != 1) {
                    continue;
                }
                JSONObject amount = new JSONObject();
                amount.put("sid", ship.getIntValue("sid"));
                amount.put("sno", ship.getString("no"));
                amount.put("status", ship.getIntValue("status"));
                amount.put("verified", ship.getIntValue("certVerified"));
                amount.put("amoney", in - out);
                amount.put("cmoney", ship.getDoubleValue("cmoney"));
                amount.put("lmoney", ship.getDoubleValue("lmoney"));
                ships.add(amount);
            }
            JSONObject data = new JSONObject();
            data.put("income", String.format("%.2f", income));
            data.put("status", user.getIntValue("accountStatus"));
            data.put("ships", ships);
            JSONObject reply = new JSONObject();
            reply.put("data", data);
            return reply;
        });
        // One page of the lines of all the user's ships, income (type 1) or payments (type 0), newest first.
        server.on("POST", "/api/v1/user/funds/account", call -> {
            JSONObject user = call.user();
            JSONObject body = call.body();
            int page = body.getIntValue("page");
            int size = body.getIntValue("size");
            if (page < 1 || size < 1) {
                throw StubServer.refuse("分页参数错误");
            }
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject line : linesOf(user)) {
                if (line.getIntValue("income") == body.getIntValue("type")) {
                    found.add(line);
                }
            }
            found.sort((a, b) -> b.getString("ctime").compareTo(a.getString("ctime")));
            return CommonApi.page(found, page, size);
        });
        // A line's order details: the order (ono, name, source, dest, weight, ...) and its ship.
        server.on("GET", "/api/v1/user/funds/account/details/{id}", call -> {
            JSONObject line = null;
            for (JSONObject l : linesOf(call.user())) {
                if (l.getString("id").equals(call.var("id"))) {
                    line = l;
                }
            }
            JSONObject order = null;
            for (JSONObject o : server.orders.orders) {
                if (line != null && o.getString("id").equals(line.getString("oid"))) {
                    order = o;
                }
            }
            if (order == null) {
                throw StubServer.refuse("明细不存在");
            }
            JSONObject data = shipDetail(server.ships.bySid(line.getString("sid")));
            data.put("shippic", data.remove("pic"));
            data.put("ctype", data.remove("cabtype"));
            data.remove("category");
            data.put("ono", order.getString("ono"));
            data.put("name", order.getString("name"));
            data.put("source", order.getString("src"));
            data.put("dest", order.getString("dest"));
            data.put("weight", order.getString("weight"));
            data.put("arbitory", order.getIntValue("arbitory"));
            data.put("mcategory", order.getString("category"));
            data.put("mno", order.containsKey("mno") ? order.getString("mno") : "");
            data.put("ctime", order.getString("ctime"));
            JSONObject reply = new JSONObject();
            reply.put("data", data);
            return reply;
        });
        // A ship as the account details show it.
        server.on("GET", "/api/v1/business/g/ship/{sid}", call -> {
            call.user();
            JSONObject ship = server.ships.bySid(call.var("sid"));
            if (ship == null) {
                throw StubServer.refuse("船只不存在");
            }
            JSONObject reply = new JSONObject();
            reply.put("data", shipDetail(ship));
            return reply;
        });
    }

    /** Books an account line of an order on its ship (the platform does; the app only reads them). */
    public JSONObject bookOrder(JSONObject order, String tname, String money, boolean income) {
        JSONObject line = server.ships.book(order.getString("sid"), tname, money, income);
        line.put("oid", order.getIntValue("id"));
        return line;
    }

    /** The lines of all the user's ships, each with an id (and oid 0 when no order is behind it). */
    private List<JSONObject> linesOf(JSONObject user) {
        List<JSONObject> lines = new ArrayList<>();
        for (JSONObject ship : server.ships.of(user.getString("uid"))) {
            for (JSONObject line : server.ships.accounts.getOrDefault(ship.getString("sid"), new ArrayList<>())) {
                synchronized (line) {
                    if (!line.containsKey("id")) {
                        line.put("id", nextLine.incrementAndGet());
                    }
                    line.putIfAbsent("oid", 0);
                }
                lines.add(line);
            }
        }
        return lines;
    }

    private static JSONObject shipDetail(JSONObject ship) {
        JSONObject data = new JSONObject();
        String pic = ship.getString("shipPic");
        data.put("pic", pic == null ? "" : pic.split(",")[0]);
        data.put("no", ship.getString("no"));
        data.put("tonnage", ship.getIntValue("tonnage"));
        data.put("category", ship.getIntValue("category"));
        data.put("length", ship.getString("length"));
        data.put("width", ship.getString("width"));
        data.put("clength", ship.getString("cabinLength"));
        data.put("cwidth", ship.getString("cabinWidth"));
        data.put("cabtype", ship.getIntValue("cabType"));
        data.put("certVerified", ship.getIntValue("certVerified"));
        return data;
    }

    /** The user an upload's token belongs to (uploads carry no uid header). */
    JSONObject byToken(Call call) {
        for (Map.Entry<String, String> e : tokens.entrySet()) {
            if (e.getValue().equals(call.header("token")) && byUid.containsKey(e.getKey())) {
                return byUid.get(e.getKey());
            }
        }
        throw new StubServer.Reply(401, "{\"err_msg\":\"token expired\"}");
    }

    /** Stores uploaded pictures (served on /api/v1/res/file/{name}) and answers their addresses. */
    List<String> storePictures(Call call, String prefix) {
        List<String> urls = new ArrayList<>();
        for (byte[] file : ShipApi.parts(call)) {
            String name = prefix + "-" + nextPicture.incrementAndGet() + ".jpg";
            server.ships.files.put(name, file);
            urls.add(server.url() + "/api/v1/res/file/" + name);
        }
        return urls;
    }

    /** An upload of the user's avatar or ID card picture: the address goes on the user's field. */
    private JSONObject userPicture(Call call, String field) {
        JSONObject user = byToken(call);
        if (!user.getString("uid").equals(call.var("uid"))) {
            throw StubServer.refuse("用户不匹配");
        }
        List<String> urls = storePictures(call, field);
        if (urls.isEmpty()) {
            throw StubServer.refuse("请选择图片");
        }
        user.put(field, urls.get(0));
        JSONObject reply = new JSONObject();
        reply.put("url", urls.get(0));
        reply.put("url_thumb", urls.get(0));
        return reply;
    }
}
