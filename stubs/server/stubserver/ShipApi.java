// Part of the server stand-in (see StubServer): ships, certificates, photos, agreements and ship accounts.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers ship routes on the shared server in its constructor and keeps all state in the public
 * lists and maps, so other parts can seed ships, files and account lines directly. Most ship
 * routes find the ship by sid through bySid and, via owned, refuse it unless its uid matches the
 * caller's, while the upload route takes the user from the token alone. Uploads are cut from the
 * raw multipart bytes into `files` and served back by stored name. A ship's agreement is not
 * stored but rebuilt from the ship, its owner and the config lists on each request.
 */
public class ShipApi {
    final StubServer server;
    /** Every user's ships, with the fields the app reads (sid, uid, no, category, tonnage, launchDate, shipline, shipPic, certVerified, ...). */
    public final List<JSONObject> all = new CopyOnWriteArrayList<>();
    /** Uploaded files by their stored name, served back on GET /api/v1/res/file/{name}. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Signed agreements as the app sent them. */
    public final List<JSONObject> signed = new CopyOnWriteArrayList<>();
    /** Account lines per sid (tname, ctime, money, income 1|0), newest first. */
    public final Map<String, List<JSONObject>> accounts = new ConcurrentHashMap<>();

    private final AtomicInteger nextSid = new AtomicInteger(100);
    private final AtomicInteger nextFile = new AtomicInteger(1);

    ShipApi(StubServer server) {
        this.server = server;
        tabScreenRoutes();
        server.on("GET", "/api/v1/business/ships/{uid}", call -> {
            call.user();
            JSONArray data = new JSONArray();
            for (JSONObject ship : all) {
                if (ship.getString("uid").equals(call.var("uid"))) {
                    data.add(ship);
                }
            }
            return data("data", data);
        });
        server.on("POST", "/api/v1/business/ship", call -> {
            JSONObject user = call.user();
            JSONObject ship = new JSONObject();
            ship.put("sid", nextSid.incrementAndGet());
            ship.put("id", ship.get("sid"));
            ship.put("uid", user.getString("uid"));
            ship.put("status", 0);
            ship.put("certVerified", 0);
            ship.put("shipPicVerified", "0");
            write(ship, call.body());
            all.add(ship);
            return data("sid", ship.get("sid"));
        });
        server.on("PUT", "/api/v1/business/ship", call -> {
            JSONObject ship = owned(call, call.body().getString("sid"));
            write(ship, call.body());
            return data("sid", ship.get("sid"));
        });
        server.on("GET", "/api/v1/business/ship/{sid}", call -> data("data", owned(call, call.var("sid"))));
        server.on("PUT", "/api/v1/business/ship/s/tag", call -> {
            JSONObject body = call.body();
            JSONObject ship = owned(call, body.getString("sid"));
            if (body.getIntValue("sealed") < 0 || lines(body).isEmpty()) {
                throw StubServer.refuse("请选择封仓设备和常跑航线");
            }
            ship.put("sealed", body.getIntValue("sealed"));
            ship.put("shipline", lines(body));
            return data("sid", ship.get("sid"));
        });
        server.on("GET", "/api/v1/business/shipcert/verify/{sid}", call -> {
            JSONObject ship = owned(call, call.var("sid"));
            JSONObject reply = data("certVerify", ship.getIntValue("certVerified"));
            reply.put("shipVerify", ship.getIntValue("shipPicVerified"));
            return reply;
        });
        server.on("POST", "/api/v1/business/ship/picture/{sid}", call -> picture(call, "shipPic"));
        server.on("POST", "/api/v1/business/ship/picture/{kind}/{sid}", call -> {
            String kind = call.var("kind");
            return picture(call, kind.equals("certificate") ? "certificate" : kind.replace("certificate", "cert"));
        });
        server.on("GET", "/api/v1/res/file/{name}", call -> {
            byte[] file = files.get(call.var("name"));
            if (file == null) {
                throw new StubServer.Reply(404, "{\"err_msg\":\"no file\"}");
            }
            return file;
        });
        server.on("GET", "/api/v1/common/verify/help", call -> data("data", server.url() + "/api/v1/res/page/verify-help"));
        server.on("GET", "/api/v1/res/page/verify-help", call -> "<html><body><h3>船舶认证</h3><p>上传营运证、船主身份证和船照，审核通过后即为认证船舶。</p></body></html>");
        server.on("GET", "/api/v1/user/contract/{sid}", call -> {
            return data("data", agreement(call.var("sid")));
        });
        server.on("GET", "/api/v1/user/contract/{sid}/text", call -> {
            JSONObject c = agreement(call.var("sid"));
            return "<html><body><h3>船舶运输服务协议</h3><p>船舶 " + c.getString("no") + "，载重 " + c.get("tonnage")
                    + " 吨，船主 " + c.getString("name") + "。</p></body></html>";
        });
        server.on("POST", "/api/v1/user/contract/subscription", call -> {
            JSONObject body = call.body();
            JSONObject ship = owned(call, body.getString("sid"));
            JSONObject contract = agreement(ship.getString("sid"));
            if (!contract.getString("id").equals(body.getString("cid"))) {
                throw StubServer.refuse("协议不存在");
            }
            if (ship.getIntValue("certVerified") == 1) {
                throw StubServer.refuse("认证已通过,不允许更改");
            }
            for (String field : new String[] {"no", "tonnage", "name", "mobile", "idcardno", "shipline", "bequipment"}) {
                if (body.getString(field) == null || body.getString(field).trim().isEmpty()) {
                    throw StubServer.refuse("请填写完整的协议信息");
                }
            }
            signed.add(body);
            return data("cid", contract.get("id"));
        });
        server.on("POST", "/api/v1/user/funds/cmoney", call -> {
            JSONObject body = call.body();
            owned(call, body.getString("sid"));
            List<JSONObject> lines = accounts.getOrDefault(body.getString("sid"), new ArrayList<>());
            int size = body.getIntValue("size");
            int from = Math.max(0, (body.getIntValue("page") - 1) * size);
            return data("data", new JSONArray(new ArrayList<>(lines.subList(Math.min(from, lines.size()),
                    Math.min(from + size, lines.size())))));
        });
    }

    // ---- tab screen (UserInfoActivity) ----

    /** GET ship/s/tag: how many of the user's ships have no tags yet (no sealing device or no usual route). */
    private void tabScreenRoutes() {
        server.on("GET", "/api/v1/business/ship/s/tag", call -> {
            int untagged = 0;
            for (JSONObject ship : of(call.user().getString("uid"))) {
                if (!ship.containsKey("sealed") || lines(ship).isEmpty()) {
                    untagged++;
                }
            }
            return data("data", untagged);
        });
    }

    /** The user's ships. */
    public List<JSONObject> of(String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject ship : all) {
            if (ship.getString("uid").equals(uid)) {
                out.add(ship);
            }
        }
        return out;
    }

    public JSONObject bySid(String sid) {
        for (JSONObject ship : all) {
            if (ship.getString("sid").equals(sid)) {
                return ship;
            }
        }
        return null;
    }

    /** Adds an account line to a ship (the platform books them; the app only reads them). */
    public JSONObject book(String sid, String tname, String money, boolean income) {
        JSONObject line = new JSONObject();
        line.put("sid", Integer.parseInt(sid));
        line.put("tname", tname);
        line.put("money", money);
        line.put("income", income ? 1 : 0);
        line.put("ctime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        accounts.computeIfAbsent(sid, k -> new CopyOnWriteArrayList<>()).add(0, line);
        return line;
    }

    private static JSONObject data(String key, Object value) {
        JSONObject reply = new JSONObject();
        reply.put(key, value);
        return reply;
    }

    /** The caller's own ship with that sid; refused when unknown or another user's. */
    private JSONObject owned(Call call, String sid) {
        JSONObject user = call.user();
        JSONObject ship = sid == null ? null : bySid(sid);
        if (ship == null || !ship.getString("uid").equals(user.getString("uid"))) {
            throw StubServer.refuse("船只不存在");
        }
        return ship;
    }

    private static JSONArray lines(JSONObject body) {
        JSONArray lines = body.getJSONArray("shipline");
        return lines == null ? new JSONArray() : lines;
    }

    /** Stores the ship fields the add and edit screens send, under the names the app reads back. */
    private void write(JSONObject ship, JSONObject body) {
        String no = body.getString("no");
        if (no == null || no.trim().isEmpty() || body.getIntValue("tonnage") <= 0) {
            throw StubServer.refuse("请填写船名和载重吨位");
        }
        for (JSONObject other : all) {
            if (other != ship && no.trim().equals(other.getString("no"))) {
                throw StubServer.refuse("船只 " + no + " 已存在");
            }
        }
        String[][] names = {{"no", "no"}, {"category", "category"}, {"width", "width"}, {"length", "length"},
                {"cabinlength", "cabinLength"}, {"cabinwidth", "cabinWidth"}, {"launchdate", "launchDate"},
                {"tonnage", "tonnage"}, {"insid", "insId"}, {"cabtype", "cabType"}, {"port", "port"},
                {"sealed", "sealed"}, {"shipline", "shipline"}};
        for (String[] n : names) {
            if (body.containsKey(n[0])) {
                ship.put(n[1], body.get(n[0]));
            }
        }
        ship.put("no", no.trim());
        ship.put("category", body.getString("category"));
        ship.put("shipline", lines(body));
    }

    /** The ship's agreement (its id is the sid), filled from the ship and its owner as they stand. */
    private JSONObject agreement(String sid) {
        JSONObject ship = bySid(sid);
        if (ship == null) {
            throw StubServer.refuse("该船只没有协议");
        }
        JSONObject user = server.users.byUid.get(ship.getString("uid"));
        JSONObject c = new JSONObject();
        c.put("id", ship.get("sid"));
        c.put("sid", ship.get("sid"));
        c.put("template", 0);
        c.put("no", ship.getString("no"));
        c.put("tonnage", ship.get("tonnage"));
        c.put("name", user.getString("name"));
        c.put("mobile", user.getString("mobile"));
        c.put("idcardno", user.getString("idcardno"));
        c.put("cmoney", 0);
        c.put("subsidy", 0);
        c.put("shipline", names("shipline", lines(ship)));
        c.put("bequipment", names("sealed", Collections.singletonList(ship.get("sealed"))));
        c.put("content", server.url() + "/api/v1/user/contract/" + ship.get("sid") + "/text");
        return c;
    }

    /** The names that the config's list (shipline, sealed) gives these ids, as the app shows them. */
    private String names(String list, List<?> ids) {
        List<String> out = new ArrayList<>();
        for (Object id : ids) {
            for (Object o : server.common.data().getJSONArray(list)) {
                if (((JSONObject) o).getString("id").equals(String.valueOf(id))) {
                    out.add(((JSONObject) o).getString("name"));
                }
            }
        }
        return String.join("、", out);
    }

    /**
     * A multipart upload: stores each file part, puts its address on the ship's field, answers name and url.
     * A part named after a file already stored is a photo the app keeps (sent with placeholder bytes): it keeps that file.
     */
    private JSONObject picture(Call call, String field) {
        // FileUploadThread sends the token without the uid: the token alone names the user.
        String uid = server.users.byToken(call).getString("uid");
        JSONObject ship = bySid(call.var("sid"));
        if (ship == null || !ship.getString("uid").equals(uid)) {
            throw StubServer.refuse("船只不存在");
        }
        if (!field.equals("shipPic") && ship.getIntValue("certVerified") == 1) {
            throw StubServer.refuse("认证已通过,不允许更改");
        }
        List<String> names = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        List<String> filenames = new ArrayList<>();
        List<byte[]> parts = parts(call, filenames);
        for (int i = 0; i < parts.size(); i++) {
            String name = filenames.get(i);
            if (name == null || !files.containsKey(name)) {
                name = "f" + nextFile.getAndIncrement() + ".jpg";
                files.put(name, parts.get(i));
            }
            names.add(name);
            urls.add(server.url() + "/api/v1/res/file/" + name);
        }
        if (names.isEmpty()) {
            throw StubServer.refuse("请选择图片");
        }
        ship.put(field, String.join(",", urls));
        JSONObject reply = data("name", String.join(",", names));
        reply.put("filename", reply.get("name"));
        reply.put("url", String.join(",", urls));
        return reply;
    }

    /** The file parts of a multipart/form-data body (boundary from the Content-Type header). */
    public static List<byte[]> parts(Call call) {
        return parts(call, new ArrayList<>());
    }

    /** The file parts, with each part's filename (null when its header names none) added to filenames. */
    public static List<byte[]> parts(Call call, List<String> filenames) {
        String type = call.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw StubServer.refuse("不是文件上传");
        }
        byte[] delimiter = ("--" + type.substring(at + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] raw = call.raw;
        List<byte[]> out = new ArrayList<>();
        int start = indexOf(raw, delimiter, 0);
        while (start >= 0) {
            int headStart = start + delimiter.length;
            if (headStart + 1 < raw.length && raw[headStart] == '-' && raw[headStart + 1] == '-') {
                break; // the closing boundary
            }
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(raw, ("\r\n").concat(new String(delimiter, StandardCharsets.ISO_8859_1))
                    .getBytes(StandardCharsets.ISO_8859_1), headEnd < 0 ? headStart : headEnd);
            if (headEnd < 0 || next < 0) {
                throw StubServer.refuse("文件上传格式错误");
            }
            byte[] file = new byte[next - (headEnd + 4)];
            System.arraycopy(raw, headEnd + 4, file, 0, file.length);
            out.add(file);
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"")
                    .matcher(new String(raw, headStart, headEnd - headStart, StandardCharsets.UTF_8));
            filenames.add(filename.find() ? filename.group(1) : null);
            start = next + 2;
        }
        return out;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
