// Part of the server stand-in (see StubServer): oil stations, reservations and oil orders.
// Stations come from oil_stations.json; a reservation (pre-order) belongs to the user who made it
// and counts on its station; complete() is what the station does when it fills the ship: the
// reservation becomes an oil order with the amount and money actually taken.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class OilApi {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final StubServer server;
    /** Stations by id: id, name, address, icon, pcount, rbtime, retime, prices {oil id: [promotion, price]}. */
    public final Map<Integer, JSONObject> stations = new ConcurrentHashMap<>();
    /** Each station's price of an oil type by its own id, the id of the station list's rows: sid, oilc. */
    public final Map<Integer, JSONObject> prices = new ConcurrentHashMap<>();
    /** Reservations by poid: the fields of the app's PreOilOrderModel plus poid, uid, sid (station), time, oid once filled. */
    public final Map<String, JSONObject> preorders = new ConcurrentHashMap<>();
    /** Oil orders by oid: as a reservation, plus ono, sum and the reservation's pamount and pftime. */
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    /** Voucher photos by poid, as uploaded. */
    public final Map<String, byte[]> vouchers = new ConcurrentHashMap<>();

    private final AtomicInteger nextId = new AtomicInteger(3000);

    OilApi(StubServer server) {
        this.server = server;
        loadStations();
        server.on("POST", "/api/v1/oil/stations", call -> {
            JSONObject body = call.body();
            String oilc = body.getString("oilc");
            String keyword = body.getString("keyword");
            List<JSONObject> found = stations.values().stream()
                    .filter(s -> s.getJSONObject("prices").containsKey(oilc))
                    .filter(s -> keyword == null || s.getString("name").contains(keyword.trim())
                            || s.getString("address").contains(keyword.trim()))
                    .sorted(Comparator.comparingInt(s -> s.getIntValue("id")))
                    .map(s -> stationRow(s, oilc, priceId(s.getIntValue("id"), oilc)))
                    .collect(Collectors.toList());
            return page(found, body);
        });
        // The app reads this reply's data as the user's bank cards to pay a reservation with.
        server.on("GET", "/api/v1/oil/station/{id}", call -> {
            station(call.var("id"));
            String uid = call.user().getString("uid");
            JSONArray data = new JSONArray();
            server.banks.cards.values().stream()
                    .filter(card -> uid.equals(card.getString("uid")))
                    .sorted(Comparator.comparingInt(card -> card.getIntValue("id")))
                    .forEach(data::add);
            return reply(data);
        });
        server.on("POST", "/api/v1/oil/preorder", call -> reply(reserve(call.user(), call.body())));
        server.on("POST", "/api/v1/oil/preorders", call -> {
            String uid = call.user().getString("uid");
            return page(rows(preorders, "poid", uid, p -> p.getString("oid") == null), call.body());
        });
        server.on("POST", "/api/v1/oil/orders",
                call -> page(rows(orders, "oid", call.user().getString("uid"), o -> true), call.body()));
        server.on("GET", "/api/v1/oil/preorder/{oId}", call -> reply(own(preorders, call.var("oId"), call.user(), "预约单不存在")));
        server.on("GET", "/api/v1/oil/order/{oId}", call -> reply(own(orders, call.var("oId"), call.user(), "订单不存在")));
        // Sent by FileUploadThread with the token alone (no uid header), as multipart field "certificate".
        server.on("POST", "/api/v1/oil/preorder/voucher/{oId}", call -> {
            JSONObject user = byToken(call.header("token"));
            JSONObject preorder = own(preorders, call.var("oId"), user, "预约单不存在");
            byte[] photo = multipartFile(call.raw, "certificate");
            if (photo == null || photo.length == 0) {
                throw StubServer.refuse("请上传凭证照片");
            }
            String poid = preorder.getString("poid");
            vouchers.put(poid, photo);
            preorder.put("voucher", server.url() + "/api/v1/oil/voucher/" + poid);
            JSONObject reply = new JSONObject();
            reply.put("voucher", preorder.getString("voucher"));
            return reply;
        });
        server.on("GET", "/api/v1/oil/voucher/{oId}", call -> {
            byte[] photo = vouchers.get(call.var("oId"));
            if (photo == null) {
                throw new StubServer.Reply(404, "{\"err_msg\":\"no voucher\"}");
            }
            return photo;
        });
    }

    /** The station fills a reservation: it becomes an oil order of the amount and money taken. */
    public JSONObject complete(String poid, String amount, String sum) {
        JSONObject preorder = preorders.get(poid);
        JSONObject order = new JSONObject(new LinkedHashMap<>(preorder));
        String oid = String.valueOf(nextId.incrementAndGet());
        order.put("oid", oid);
        order.put("ono", "O" + oid);
        order.put("pamount", preorder.getString("amount"));
        order.put("pftime", preorder.getString("ftime"));
        order.put("amount", amount);
        order.put("sum", sum);
        order.put("ftime", LocalDateTime.now().format(TIME));
        orders.put(oid, order);
        preorder.put("oid", oid);
        return order;
    }

    /** A reservation of the user from the fields the app sends; its reply holds the new poid. */
    public JSONObject reserve(JSONObject user, JSONObject body) {
        JSONObject station = station(body.getString("id"));
        JSONObject oil = oilType(prices.get(body.getInteger("id")).getIntValue("oilc"));
        for (String key : new String[] {"sname", "signer", "mobile", "date"}) {
            String value = body.getString(key);
            if (value == null || value.trim().isEmpty()) {
                throw StubServer.refuse("请填写完整的预约信息");
            }
        }
        if (!body.getString("mobile").matches("1\\d{10}")) {
            throw StubServer.refuse("请输入正确的手机号");
        }
        BigDecimal amount = body.getBigDecimal("amount");
        if (amount == null || amount.signum() <= 0) {
            throw StubServer.refuse("请输入预加油吨位");
        }
        String rbtime = station.getString("rbtime");
        if (rbtime.isEmpty()) {
            throw StubServer.refuse("优惠活动已结束，不能再预约加油了");
        }
        LocalDateTime date;
        try {
            date = LocalDateTime.parse(body.getString("date"), TIME);
        } catch (DateTimeParseException e) {
            throw StubServer.refuse("请选择加油日期");
        }
        if (date.toLocalDate().isBefore(LocalDateTime.parse(rbtime, TIME).toLocalDate())
                || date.isAfter(LocalDateTime.parse(station.getString("retime"), TIME))) {
            throw StubServer.refuse("加油日期不在优惠活动时间内");
        }
        JSONObject time = oilTime(body.getIntValue("time"));
        int dcid = body.getIntValue("dcid");
        JSONObject card = dcid > 0 ? server.banks.cards.get(dcid) : null;
        if (dcid > 0 && (card == null || !user.getString("uid").equals(card.getString("uid")))) {
            throw StubServer.refuse("银行卡不存在");
        }
        String poid = String.valueOf(nextId.incrementAndGet());
        JSONObject preorder = new JSONObject(true);
        preorder.put("poid", poid);
        preorder.put("pno", "P" + poid);
        preorder.put("uid", user.getString("uid"));
        preorder.put("sid", station.getIntValue("id"));
        preorder.put("station", station.getString("name"));
        preorder.put("address", station.getString("address"));
        preorder.put("oilc", oil.getIntValue("id"));
        preorder.put("oil", oil.getString("name"));
        preorder.put("sname", body.getString("sname"));
        preorder.put("signer", body.getString("signer"));
        preorder.put("mobile", body.getString("mobile"));
        preorder.put("amount", amount.stripTrailingZeros().toPlainString());
        preorder.put("ftime", date.toLocalDate() + " " + time.getString("name"));
        preorder.put("time", time.getIntValue("id"));
        preorder.put("debitcard", card == null ? "自有资金" : card.getString("card"));
        preorder.put("note", body.getString("note"));
        preorders.put(poid, preorder);
        station.put("pcount", station.getIntValue("pcount") + 1);
        JSONObject reply = new JSONObject();
        reply.put("poid", poid);
        return reply;
    }

    private JSONObject oilTime(int id) {
        for (Object o : server.common.data().getJSONArray("oilTime")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        throw StubServer.refuse("请选择加油时间");
    }

    private JSONObject oilType(int id) {
        for (Object o : server.common.data().getJSONArray("oil")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        throw StubServer.refuse("请选择油品");
    }

    /** The station whose price has this id (a row of the station list). */
    private JSONObject station(String id) {
        JSONObject price = id == null || !id.matches("\\d+") ? null : prices.get(Integer.parseInt(id));
        JSONObject station = price == null ? null : stations.get(price.getIntValue("sid"));
        if (station == null) {
            throw StubServer.refuse("加油站不存在");
        }
        return station;
    }

    /** The id of the station's price of the oil type. */
    public int priceId(int sid, String oilc) {
        for (Map.Entry<Integer, JSONObject> e : prices.entrySet()) {
            if (e.getValue().getIntValue("sid") == sid && e.getValue().getString("oilc").equals(oilc)) {
                return e.getKey();
            }
        }
        throw StubServer.refuse("加油站不存在");
    }

    private static JSONObject stationRow(JSONObject s, String oilc, int priceId) {
        JSONObject row = new JSONObject(true);
        row.put("id", priceId);
        for (String key : new String[] {"name", "address", "icon", "pcount", "rbtime", "retime"}) {
            row.put(key, s.get(key));
        }
        JSONArray prices = s.getJSONObject("prices").getJSONArray(oilc);
        row.put("promotion", prices.getBigDecimal(0));
        row.put("price", prices.getBigDecimal(1));
        return row;
    }

    /** The user's rows of a store, newest first by their id field. */
    private static List<JSONObject> rows(Map<String, JSONObject> store, String key, String uid,
            Predicate<JSONObject> keep) {
        return store.values().stream()
                .filter(r -> uid.equals(r.getString("uid")) && keep.test(r))
                .sorted(Comparator.comparingInt((JSONObject r) -> r.getIntValue(key)).reversed())
                .collect(Collectors.toList());
    }

    private static JSONObject own(Map<String, JSONObject> store, String id, JSONObject user, String missing) {
        JSONObject row = store.get(id);
        if (row == null || !user.getString("uid").equals(row.getString("uid"))) {
            throw StubServer.refuse(missing);
        }
        return row;
    }

    private JSONObject byToken(String token) {
        for (Map.Entry<String, String> e : server.users.tokens.entrySet()) {
            if (e.getValue().equals(token) && server.users.byUid.containsKey(e.getKey())) {
                return server.users.byUid.get(e.getKey());
            }
        }
        throw new StubServer.Reply(401, "{\"err_msg\":\"token expired\"}");
    }

    /**
     * The bytes of the named file field of a multipart body as FileUploadThread writes it: each part
     * begins with a Content-Disposition line and a blank line, and ends before CRLF "--" boundary.
     */
    static byte[] multipartFile(byte[] raw, String field) {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        int head = text.indexOf("name=\"" + field + "\"");
        if (head < 0) {
            return null;
        }
        int boundaryEnd = text.indexOf("\r\n");
        String boundary = "\r\n" + text.substring(0, boundaryEnd);
        int start = text.indexOf("\r\n\r\n", head) + 4;
        int end = text.indexOf(boundary, start);
        if (start < 4 || end < 0) {
            return null;
        }
        return java.util.Arrays.copyOfRange(raw, start, end);
    }

    /** One page (1-based "page", "size") of the rows. */
    static JSONObject page(List<JSONObject> rows, JSONObject body) {
        int size = Math.max(1, body.getIntValue("size"));
        int from = (Math.max(1, body.getIntValue("page")) - 1) * size;
        JSONArray data = new JSONArray();
        data.addAll(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
        return reply(data);
    }

    static JSONObject reply(Object data) {
        JSONObject reply = new JSONObject();
        reply.put("data", data);
        return reply;
    }

    private void loadStations() {
        try (InputStream in = OilApi.class.getResourceAsStream("oil_stations.json")) {
            JSONObject json = JSON.parseObject(new String(StubServer.readAll(in), StandardCharsets.UTF_8));
            LocalDate today = LocalDate.now();
            for (Object o : json.getJSONArray("stations")) {
                JSONObject s = (JSONObject) o;
                int days = (Integer) s.remove("days");
                s.put("pcount", 0);
                s.put("rbtime", days < 0 ? "" : today.atStartOfDay().format(TIME));
                s.put("retime", days < 0 ? "" : today.plusDays(days).atTime(23, 59, 59).format(TIME));
                stations.put(s.getIntValue("id"), s);
                for (String oilc : s.getJSONObject("prices").keySet()) {
                    JSONObject price = new JSONObject();
                    price.put("sid", s.getIntValue("id"));
                    price.put("oilc", oilc);
                    prices.put(nextId.incrementAndGet(), price);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("oil_stations.json", e);
        }
    }
}
