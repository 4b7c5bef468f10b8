// Part of the server stand-in (see StubServer): supplies (cargo offers), ship routes and grabs.
// A supply's status 1 means it is dealt (the app greys it and refuses grabs); pstatus is worked
// out per reader: 1 once the reader's ship has grabbed it. Grabs become pre-orders in
// server.orders.preorders. Ship routes ("shipd") are one row per destination: mode "i" (the ship
// is free now; also the routes AddAirLine lists) or "r" (free from a later day).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SupplyApi {
    final StubServer server;
    /** Every supply the stand-in holds, seeded from supplies.json: id, name, weight, source, dest, btime, ctime, status, pstatus, ... */
    public final List<JSONObject> all = Collections.synchronizedList(new ArrayList<>());
    /** Cargo owners by uid (username, mobile, company, point, ordercount, idcardVerified, comments[]), from cargo_owners.json. */
    public final Map<String, JSONObject> owners = new ConcurrentHashMap<>();
    /** Ship routes, one per destination: sid, mode ("i" or "r"), src, dest, btime, etime, utime, note, fee. */
    public final List<JSONObject> shipds = new CopyOnWriteArrayList<>();

    SupplyApi(StubServer server) {
        this.server = server;
        all.addAll(load("supplies.json"));
        defaultManifestRoutes();
        for (JSONObject owner : load("cargo_owners.json")) {
            owners.put(owner.getString("uid"), owner);
        }
        server.on("POST", "/api/v1/business/manifests/recommend", this::recommend);
        server.on("GET", "/api/v1/business/manifest/{id}", this::detail);
        server.on("POST", "/api/v1/user/s/comments", this::comments);
        server.on("POST", "/api/v1/business/s/order/subscription", this::subscribe);
        server.on("GET", "/api/v1/business/shipd/{uid}", this::currentShipds);
        server.on("GET", "/api/v1/business/shipds/{mode}/{sid}", call -> {
            ownShip(call, call.var("sid"));
            JSONArray rows = new JSONArray();
            for (JSONObject row : shipds) {
                if (row.getString("sid").equals(call.var("sid")) && row.getString("mode").equals(call.var("mode"))) {
                    rows.add(row);
                }
            }
            return data(rows);
        });
        server.on("POST", "/api/v1/business/shipd/{mode}", this::saveShipd);
        server.on("POST", "/api/v1/business/shipd", this::addRoute);
    }

    /**
     * The supply list with the filters the app sends, newest first, one page. When the filters match
     * no supply, the open supplies are answered instead with recommend 1; a request that says
     * recommend 1 (the pages after such an answer) goes on through them.
     */
    private Object recommend(Call call) {
        String uid = call.user().getString("uid");
        JSONObject body = call.body();
        boolean recommend = body.getIntValue("recommend") == 1;
        List<JSONObject> hits = new ArrayList<>();
        synchronized (all) {
            for (JSONObject supply : all) {
                if (!recommend && matches(supply, body)) {
                    hits.add(forReader(supply, uid));
                }
            }
            if (hits.isEmpty()) {
                recommend = true;
                for (JSONObject supply : all) {
                    if (supply.getIntValue("status") != 1) {
                        hits.add(forReader(supply, uid));
                    }
                }
            }
        }
        hits.sort((a, b) -> b.getString("ctime").compareTo(a.getString("ctime")));
        int size = body.getIntValue("size") > 0 ? body.getIntValue("size") : 10;
        int page = Math.max(1, body.getIntValue("page"));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
            data.add(hits.get(i));
        }
        JSONObject reply = data(data);
        reply.put("recommend", recommend ? 1 : 0);
        return reply;
    }

    private boolean matches(JSONObject supply, JSONObject filter) {
        if (filter.containsKey("src") && !within(supply.getIntValue("source"), filter.getIntValue("src"))) {
            return false;
        }
        if (filter.containsKey("dest") && !within(supply.getIntValue("dest"), filter.getIntValue("dest"))) {
            return false;
        }
        String gtime = filter.getString("gtime");
        if (gtime != null && gtime.length() >= 10 && !supply.getString("btime").startsWith(gtime.substring(0, 10))) {
            return false;
        }
        if (supply.getIntValue("arbitory") != 1) {
            float weight = supply.getFloatValue("weight");
            if (filter.containsKey("weightMin") && weight < filter.getFloatValue("weightMin")) {
                return false;
            }
            if (filter.containsKey("weightMax") && weight > filter.getFloatValue("weightMax")) {
                return false;
            }
        }
        return true;
    }

    /** Whether the city is the wanted place, lies in the wanted province, or in the wanted region. */
    private boolean within(int city, int wanted) {
        if (city == wanted) {
            return true;
        }
        JSONObject place = location(wanted);
        if (place == null) {
            return false;
        }
        if ("9".equals(place.getString("level"))) {
            for (String sid : place.getString("cities").split(",")) {
                if (sid.trim().equals(String.valueOf(city))) {
                    return true;
                }
            }
        }
        JSONObject cityPlace = location(city);
        return "1".equals(place.getString("level")) && cityPlace != null
                && String.valueOf(wanted).equals(cityPlace.getString("pid"));
    }

    private JSONObject location(int sid) {
        for (Object o : server.common.data().getJSONArray("location")) {
            JSONObject place = (JSONObject) o;
            if (place.getIntValue("sid") == sid) {
                return place;
            }
        }
        return null;
    }

    /** A copy of the supply with pstatus as the reader sees it. */
    private JSONObject forReader(JSONObject supply, String uid) {
        JSONObject copy = new JSONObject(new java.util.LinkedHashMap<>(supply));
        copy.put("pstatus", grabbedBy(supply.getString("id"), uid) != null ? 1 : supply.getIntValue("pstatus"));
        return copy;
    }

    private JSONObject grabbedBy(String mid, String uid) {
        for (JSONObject preorder : server.orders.preorders) {
            if (mid.equals(preorder.getString("mid")) && uid.equals(preorder.getString("uid"))) {
                return preorder;
            }
        }
        return null;
    }

    private JSONObject supply(String id) {
        synchronized (all) {
            for (JSONObject supply : all) {
                if (supply.getString("id").equals(id)) {
                    return supply;
                }
            }
        }
        throw new StubServer.Reply(404, "{\"err_msg\":\"货源不存在\"}");
    }

    /** One supply with its cargo owner and the owner's latest comments. */
    private Object detail(Call call) {
        String uid = call.user().getString("uid");
        JSONObject supply = supply(call.var("id"));
        JSONObject info = forReader(supply, uid);
        info.put("mno", "HY" + supply.getString("id"));
        info.put("src", supply.getString("source"));
        JSONObject owner = owners.getOrDefault(supply.getString("suid"), new JSONObject());
        for (String key : new String[] {"username", "mobile", "company", "point", "ordercount", "idcardVerified", "avatarPic"}) {
            info.put(key, owner.get(key));
        }
        JSONArray comments = owner.getJSONArray("comments");
        info.put("comentcnt", comments == null ? 0 : comments.size());
        info.put("s2gComments", comments == null ? new JSONArray()
                : new JSONArray(comments.subList(0, Math.min(3, comments.size()))));
        return data(info);
    }

    /** A page of the comments ship owners left on a cargo owner. */
    private Object comments(Call call) {
        call.user();
        JSONObject body = call.body();
        JSONObject owner = owners.get(body.getString("uid"));
        if (owner == null) {
            throw StubServer.refuse("货主不存在");
        }
        JSONArray comments = owner.getJSONArray("comments");
        int size = body.getIntValue("size") > 0 ? body.getIntValue("size") : 10;
        int page = Math.max(1, body.getIntValue("page"));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(comments.size(), page * size); i++) {
            data.add(comments.get(i));
        }
        return data(data);
    }

    /** A ship grabs a supply: a pre-order for the cargo owner to answer. */
    private Object subscribe(Call call) {
        JSONObject user = call.user();
        JSONObject body = call.body();
        String uid = user.getString("uid");
        if (!uid.equals(body.getString("suid"))) {
            throw StubServer.refuse("用户信息不符");
        }
        JSONObject ship = ownShip(call, body.getString("shipid"));
        JSONObject supply = supply(body.getString("mid"));
        if (!supply.getString("suid").equals(body.getString("guid"))) {
            throw StubServer.refuse("货主信息不符");
        }
        if (supply.getIntValue("status") == 1) {
            throw StubServer.refuse("货源已成单,不支持抢运");
        }
        if (grabbedBy(supply.getString("id"), uid) != null) {
            throw StubServer.refuse("您已抢过此单，请等待货方回应");
        }
        JSONObject preorder = new JSONObject();
        preorder.put("uid", uid);
        preorder.put("guid", supply.getString("suid"));
        preorder.put("mid", supply.getString("id"));
        preorder.put("sid", ship.get("sid"));
        preorder.put("sno", ship.getString("no"));
        preorder.put("mtype", 1);
        for (String key : new String[] {"name", "weight", "category", "arbitory", "rating", "comments"}) {
            preorder.put(key, supply.get(key));
        }
        preorder.put("etime", supply.getString("btime"));
        preorder.put("src", supply.getString("source"));
        preorder.put("dest", supply.getString("dest"));
        JSONObject owner = owners.get(supply.getString("suid"));
        if (owner != null) {
            preorder.put("username", owner.getString("username"));
            preorder.put("mobile", owner.getString("mobile"));
            preorder.put("company", owner.getString("company"));
            preorder.put("iverified", owner.getIntValue("idcardVerified"));
        }
        server.orders.addPreorder(preorder);
        return data(preorder);
    }

    /** The user's ship routes still open; refused when every one has run out (or there is none). */
    private Object currentShipds(Call call) {
        String uid = call.user().getString("uid");
        String now = stamp(new Date());
        JSONArray rows = new JSONArray();
        for (JSONObject row : shipds) {
            JSONObject ship = server.ships.bySid(row.getString("sid"));
            if (ship != null && uid.equals(ship.getString("uid")) && row.getString("etime").compareTo(now) >= 0) {
                rows.add(row);
            }
        }
        if (rows.isEmpty()) {
            throw StubServer.refuse("您的船盘全部过期");
        }
        return data(rows);
    }

    /** A ship's free date and destinations (UpdatelLandView): replaces that ship's rows of the mode. */
    private Object saveShipd(Call call) {
        String mode = call.var("mode");
        if (!mode.equals("i") && !mode.equals("r")) {
            throw StubServer.refuse("未知的船盘类型");
        }
        JSONObject body = call.body();
        ownShip(call, body.getString("sid"));
        checkPlace(body.getIntValue("src"), "请选择出发地");
        JSONArray dests = body.getJSONArray("dest");
        if (dests == null || dests.isEmpty()) {
            throw StubServer.refuse("请选择目的地");
        }
        if (dests.size() > 5) {
            throw StubServer.refuse("最多只能选择5个目的地");
        }
        for (Object dest : dests) {
            checkPlace(((Number) dest).intValue(), "请选择目的地");
        }
        String btime = time(body.getString("btime"), "请选择空船开始时间");
        String etime = time(body.getString("etime"), "请选择空船结束时间");
        if (btime.substring(0, 10).compareTo(stamp(new Date()).substring(0, 10)) < 0) {
            throw StubServer.refuse("起始日期不能小于当前日期");
        }
        String note = body.getString("note");
        if (note != null && note.length() > 40) {
            throw StubServer.refuse("备注信息请控制在40字以内");
        }
        shipds.removeIf(row -> row.getString("sid").equals(body.getString("sid")) && row.getString("mode").equals(mode));
        for (Object dest : dests) {
            JSONObject row = route(body, mode, ((Number) dest).intValue(), btime, etime);
            shipds.add(row);
        }
        return success();
    }

    /** One more route of a ship (UpdateAirLine), five at most. */
    private Object addRoute(Call call) {
        JSONObject body = call.body();
        ownShip(call, body.getString("sid"));
        checkPlace(body.getIntValue("src"), "请选择出发地");
        checkPlace(body.getIntValue("dest"), "请选择目的地");
        String btime = time(body.getString("btime"), "请选择空船开始时间");
        String etime = time(body.getString("etime"), "请选择空船结束时间");
        if (btime.compareTo(etime) > 0) {
            throw StubServer.refuse("起始日期不能大于截止日期");
        }
        int count = 0;
        for (JSONObject row : shipds) {
            if (row.getString("sid").equals(body.getString("sid")) && row.getString("mode").equals("i")) {
                count++;
            }
        }
        if (count >= 5) {
            throw StubServer.refuse("最多能添加5个船盘信息！");
        }
        JSONObject row = route(body, "i", body.getIntValue("dest"), btime, etime);
        if (body.containsKey("fee")) {
            row.put("fee", body.getFloatValue("fee"));
        }
        shipds.add(row);
        return success();
    }

    private JSONObject route(JSONObject body, String mode, int dest, String btime, String etime) {
        JSONObject row = new JSONObject();
        row.put("sid", body.getString("sid"));
        row.put("mode", mode);
        row.put("src", body.getIntValue("src"));
        row.put("dest", dest);
        row.put("btime", btime);
        row.put("etime", etime);
        row.put("utime", stamp(new Date()));
        if (body.getString("note") != null) {
            row.put("note", body.getString("note"));
        }
        return row;
    }

    /** The caller's ship with this sid; another's or an unknown ship is refused. */
    private JSONObject ownShip(Call call, String sid) {
        String uid = call.user().getString("uid");
        JSONObject ship = sid == null ? null : server.ships.bySid(sid);
        if (ship == null || !uid.equals(ship.getString("uid"))) {
            throw StubServer.refuse("船只不存在");
        }
        return ship;
    }

    private void checkPlace(int sid, String message) {
        JSONObject place = location(sid);
        if (place == null) {
            throw StubServer.refuse(message);
        }
    }

    private static String time(String value, String message) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setLenient(false);
            return format.format(format.parse(value));
        } catch (ParseException | NullPointerException e) {
            throw StubServer.refuse(message);
        }
    }

    private static String stamp(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    private static JSONObject data(Object data) {
        JSONObject reply = new JSONObject();
        reply.put("data", data);
        return reply;
    }

    private static JSONObject success() {
        JSONObject reply = new JSONObject();
        reply.put("msg", "SUCCESS");
        return reply;
    }

    /** The home screen's supply list: the supplies not yet dealt (status 1 is dealt), newest first. */
    private void defaultManifestRoutes() {
        server.on("GET", "/api/v1/business/manifests/default", call -> {
            List<JSONObject> open = new ArrayList<>();
            synchronized (all) {
                for (JSONObject supply : all) {
                    if (supply.getIntValue("status") != 1) {
                        open.add(supply);
                    }
                }
            }
            open.sort((a, b) -> b.getString("ctime").compareTo(a.getString("ctime")));
            JSONObject reply = new JSONObject();
            reply.put("data", new JSONArray(new ArrayList<Object>(open)));
            return reply;
        });
    }

    static List<JSONObject> load(String file) {
        try (InputStream in = SupplyApi.class.getResourceAsStream(file)) {
            List<JSONObject> out = new ArrayList<>();
            for (Object o : JSON.parseArray(new String(StubServer.readAll(in), StandardCharsets.UTF_8))) {
                out.add((JSONObject) o);
            }
            return out;
        } catch (IOException e) {
            throw new IllegalStateException(file, e);
        }
    }
}
