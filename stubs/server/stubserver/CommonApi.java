// Part of the server stand-in (see StubServer): configs, version, device registry, notices, feedback, help and agreement pages, bank logos.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommonApi {
    final StubServer server;
    /** The common config ({"data":{...}}) from configs.json; picture and page paths made absolute on this server. */
    public final JSONObject configs;

    /** Notices of the message centre (id, title, content, atime, ctime), seeded from notices.json. */
    public final List<JSONObject> notices = Collections.synchronizedList(new ArrayList<>());
    /** Push device tokens registered per uid: {dtoken, dtype}. */
    public final Map<String, JSONObject> devices = new ConcurrentHashMap<>();
    /** The newest app version the stand-in offers: name, and the path of its APK on this server. */
    public final JSONObject version = new JSONObject();
    /** Cell positions of the cell look-up by "lac/cellid": {lon, lat}. */
    public final Map<String, JSONObject> cells = new ConcurrentHashMap<>();
    /** The APK that GET /download/columbus.apk serves. */
    public byte[] apk = new byte[16 * 1024];

    CommonApi(StubServer server) {
        this.server = server;
        configs = loadConfigs();
        server.on("GET", "/api/v1/common/configs", call -> configs);
        homeRoutes();
        tabScreenRoutes();
        feedbackRoutes();
    }

    /** The config's data object: location, shipType, goodsType, bank, oil, ... */
    public JSONObject data() {
        return configs.getJSONObject("data");
    }

    private JSONObject loadConfigs() {
        try (InputStream in = CommonApi.class.getResourceAsStream("configs.json")) {
            JSONObject json = JSON.parseObject(new String(StubServer.readAll(in), StandardCharsets.UTF_8));
            JSONObject data = json.getJSONObject("data");
            data.put("help", absolute(data.getString("help")));
            for (Object o : data.getJSONArray("advertisement")) {
                JSONObject ad = (JSONObject) o;
                ad.put("pic", absolute(ad.getString("pic")));
                ad.put("link", absolute(ad.getString("link")));
            }
            JSONArray banks = data.getJSONArray("bank");
            for (Object o : banks) {
                JSONObject bank = (JSONObject) o;
                bank.put("url", absolute(bank.getString("url")));
            }
            return json;
        } catch (IOException e) {
            throw new IllegalStateException("configs.json", e);
        }
    }

    private String absolute(String path) {
        return path.startsWith("/") ? server.url() + path : path;
    }


    /** Routes of the start, home and message screens: version, device registry, notices, static pages. */
    private void homeRoutes() {
        notices.addAll(SupplyApi.load("notices.json"));
        version.put("name", "2.0");
        version.put("code", 20);
        version.put("apk", "/download/columbus.apk");
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        // Answers the APK address when the app's version (App-Version header) is not the newest.
        server.on("GET", "/api/v1/common/version", call -> {
            JSONObject reply = new JSONObject();
            if (!version.getString("name").equals(call.header("App-Version"))) {
                reply.put("data", server.url() + version.getString("apk"));
            }
            return reply;
        });
        server.on("GET", "/download/columbus.apk", call -> apk);
        server.on("POST", "/api/v1/common/device/registry", call -> {
            JSONObject user = call.user();
            JSONObject body = call.body();
            String token = body.getString("dtoken");
            if (!user.getString("uid").equals(body.getString("uid")) || token == null || token.isEmpty()) {
                throw StubServer.refuse("设备注册信息有误");
            }
            JSONObject device = new JSONObject();
            device.put("dtoken", token);
            device.put("dtype", body.getIntValue("dtype"));
            devices.put(user.getString("uid"), device);
            return new JSONObject();
        });
        // Notices whose atime lies between btime and etime, newest first, one page.
        server.on("POST", "/api/v1/common/notice", call -> {
            JSONObject body = call.body();
            int page = body.getIntValue("page");
            int size = body.getIntValue("size");
            if (page < 1 || size < 1) {
                throw StubServer.refuse("分页参数错误");
            }
            String btime = body.getString("btime");
            String etime = body.getString("etime");
            List<JSONObject> found = new ArrayList<>();
            synchronized (notices) {
                for (JSONObject notice : notices) {
                    String atime = notice.getString("atime");
                    if ((btime == null || atime.compareTo(btime) >= 0) && (etime == null || atime.compareTo(etime) <= 0)) {
                        found.add(notice);
                    }
                }
            }
            found.sort((a, b) -> b.getString("atime").compareTo(a.getString("atime")));
            return page(found, page, size);
        });
        // The cell look-up service (GetLocalLonLat): form fields lac and cellid; "1,lon,lat" or "0" for an unknown cell.
        cells.put("4301/20442", JSONObject.parseObject("{\"lon\":118.7969,\"lat\":32.0603}"));
        cells.put("4302/11017", JSONObject.parseObject("{\"lon\":121.4737,\"lat\":31.2304}"));
        server.on("POST", "/V6MobileInterface/GetLonLatByApn", call -> {
            Map<String, String> form = new java.util.HashMap<>();
            for (String pair : new String(call.raw, StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(java.net.URLDecoder.decode(kv[0], "UTF-8"), java.net.URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            JSONObject cell = cells.get(form.get("lac") + "/" + form.get("cellid"));
            return cell == null ? "0" : "1," + cell.getString("lon") + "," + cell.getString("lat");
        });
        // The update check of AppUpdater: the newest version code.
        server.on("POST", "/api/v1/common/version/code", call -> {
            JSONObject reply = new JSONObject();
            reply.put("version_code", version.getIntValue("code"));
            return reply;
        });
        server.on("GET", "/static/help.html", call -> "<html><body><h3>使用帮助</h3><p>首页可查看推荐货源，船运、供需、加油和港口圈各有入口。</p></body></html>");
        server.on("GET", "/agreement.html", call -> "<html><body><h3>用户协议</h3><p>使用本应用即表示您同意遵守平台的服务条款。</p></body></html>");
        server.on("GET", "/static/ad/{file}", call -> {
            String file = call.var("file");
            if (file.endsWith(".png")) {
                return picture(file.hashCode());
            }
            return "<html><body><h3>" + file + "</h3></body></html>";
        });
        // The logos of the config's banks: a plain picture in a colour of each bank's own.
        server.on("GET", "/static/bank/{file}", call -> {
            for (Object o : data().getJSONArray("bank")) {
                if (((JSONObject) o).getString("url").endsWith("/static/bank/" + call.var("file"))) {
                    return picture(call.var("file").hashCode());
                }
            }
            throw new StubServer.Reply(404, "{\"err_msg\":\"no bank logo\"}");
        });
    }

    /** One page of the list as the app reads it: {"data": [...]}. */
    static JSONObject page(List<JSONObject> list, int page, int size) {
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            data.add(list.get(i));
        }
        JSONObject reply = new JSONObject();
        reply.put("data", data);
        return reply;
    }

    /** A small solid PNG in a colour of its own. */
    static byte[] picture(int colour) throws IOException {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, colour & 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- tab screen (UserInfoActivity) ----

    /** Position reports by uid, oldest first. */
    public final Map<String, List<JSONObject>> positions = new ConcurrentHashMap<>();

    private void tabScreenRoutes() {
        server.on("POST", "/api/v1/common/position", call -> {
            JSONObject user = call.user();
            JSONObject body = call.body();
            if (!user.getString("uid").equals(body.getString("uid"))) {
                throw StubServer.refuse("用户不匹配");
            }
            String address = body.getString("address");
            if (address == null || address.trim().isEmpty() || !body.containsKey("longitude")
                    || !body.containsKey("latitude")) {
                throw StubServer.refuse("位置信息不完整");
            }
            JSONObject position = new JSONObject();
            position.put("address", address);
            position.put("longitude", body.getDoubleValue("longitude"));
            position.put("latitude", body.getDoubleValue("latitude"));
            position.put("dtype", body.getIntValue("dtype"));
            positions.computeIfAbsent(user.getString("uid"), k -> new CopyOnWriteArrayList<>()).add(position);
            return new JSONObject();
        });
    }

    // ---- feedback (me tab) ----

    /** Feedback as the users sent it: uid, content, ctime. */
    public final List<JSONObject> feedbacks = new CopyOnWriteArrayList<>();

    private void feedbackRoutes() {
        server.on("POST", "/api/v1/common/feedback", call -> {
            JSONObject user = call.user();
            JSONObject body = call.body();
            if (!user.getString("uid").equals(body.getString("uid"))) {
                throw StubServer.refuse("用户不匹配");
            }
            String content = body.getString("content");
            if (content == null || content.trim().isEmpty()) {
                throw StubServer.refuse("请输入您要反馈的内容。");
            }
            JSONObject feedback = new JSONObject();
            feedback.put("uid", user.getString("uid"));
            feedback.put("content", content);
            feedback.put("ctime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            feedbacks.add(feedback);
            JSONObject reply = new JSONObject();
            reply.put("msg", "感谢您的反馈");
            return reply;
        });
    }
}
