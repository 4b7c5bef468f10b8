// Part of the server stand-in (see StubServer): orders and pre-orders.
// A pre-order is a ship owner's request to carry a supply (mtype 1: the ship grabbed it; mtype 2:
// the cargo owner entrusted it to the ship); an order is a dealt one, status 2..5 on its way and
// 99 finished. Both are kept in the public lists below (the supplies part adds pre-orders to
// `preorders` through addPreorder when a ship grabs a supply).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class OrderApi {
    final StubServer server;
    /** Pre-orders: uid (the ship owner), guid (the cargo owner), mtype, deal, swish, scancel, gcancel, ... */
    public final List<JSONObject> preorders = new CopyOnWriteArrayList<>();
    /** Orders: uid, status, cid (its contract, 0 for none), s2gcmt/s2grating (the ship's comment), ... */
    public final List<JSONObject> orders = new CopyOnWriteArrayList<>();

    private final AtomicInteger nextId = new AtomicInteger(100);

    OrderApi(StubServer server) {
        this.server = server;
        server.on("POST", "/api/v1/business/s/preorders", call -> page(preorders, call, null));
        server.on("POST", "/api/v1/business/s/orders", call -> page(orders, call, call.body().getInteger("status")));
        server.on("GET", "/api/v1/business/s/preorder/{oid}", call -> data(find(preorders, call, call.var("oid"))));
        server.on("GET", "/api/v1/business/s/order/{id}", call -> data(withContract(find(orders, call, call.var("id")))));
        // The app writes these two paths with a trailing blank; the server takes them as written.
        server.on("POST", "/api/v1/business/s/preorder/marked", this::mark);
        server.on("POST", "/api/v1/business/s/preorder/marked ", this::mark);
        server.on("GET", "/api/v1/business/s/preorder/cancel/{oid}", call -> {
            JSONObject preorder = find(preorders, call, call.var("oid"));
            if (preorder.getIntValue("scancel") == 1 || preorder.getIntValue("gcancel") == 1) {
                throw StubServer.refuse("订单已被取消");
            }
            if (preorder.getIntValue("deal") == 1) {
                throw StubServer.refuse("订单已成交，不能取消");
            }
            preorder.put("scancel", 1);
            return data(preorder);
        });
        server.on("POST", "/api/v1/business/order/s/comment", this::comment);
        server.on("POST", "/api/v1/business/order/s/comment ", this::comment);
    }

    /** Stores a pre-order with the given fields (uid, guid, name, src, dest, weight, mtype, ...). */
    public JSONObject addPreorder(JSONObject fields) {
        JSONObject preorder = defaults("P");
        preorder.putAll(fields);
        preorders.add(0, preorder);
        return preorder;
    }

    /** Stores an order with the given fields (uid, sid, status, cid, name, ...). */
    public JSONObject addOrder(JSONObject fields) {
        JSONObject order = defaults("O");
        order.put("status", 2);
        order.put("cid", 0);
        order.putAll(fields);
        orders.add(0, order);
        return order;
    }

    private JSONObject defaults(String prefix) {
        int id = nextId.incrementAndGet();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONObject o = new JSONObject();
        o.put("id", String.valueOf(id));
        o.put(prefix.equals("P") ? "pno" : "ono", prefix + now.substring(0, 10).replace("-", "") + id);
        for (String key : new String[] {"mtype", "deal", "swish", "scancel", "gcancel", "status",
                "contractStatus", "iverified", "arbitory", "rating", "category", "src", "dest", "sid"}) {
            o.put(key, 0);
        }
        o.put("weight", 0f);
        o.put("ctime", now);
        o.put("etime", now);
        o.put("name", "");
        o.put("comments", "");
        o.put("mobile", "");
        return o;
    }

    private Object page(List<JSONObject> list, Call call, Integer status) {
        String uid = call.user().getString("uid");
        int page = Math.max(1, call.body().getIntValue("page"));
        int size = call.body().getIntValue("size") > 0 ? call.body().getIntValue("size") : 10;
        JSONArray rows = new JSONArray();
        int index = 0;
        for (JSONObject o : list) {
            if (!uid.equals(o.getString("uid"))) {
                continue;
            }
            // Status 99 asks for finished orders; a lower status for those on their way from it on.
            int s = o.getIntValue("status");
            if (status != null && (status == 99 ? s != 99 : s == 99 || s < status)) {
                continue;
            }
            if (index++ >= (page - 1) * size && rows.size() < size) {
                rows.add(withContract(o));
            }
        }
        return data(rows);
    }

    private JSONObject find(List<JSONObject> list, Call call, String id) {
        String uid = call.user().getString("uid");
        for (JSONObject o : list) {
            if (id.equals(o.getString("id")) && uid.equals(o.getString("uid"))) {
                return o;
            }
        }
        throw StubServer.refuse("订单不存在");
    }

    /** An order's contract status is that of its contract (1 pending, 2 signed). */
    private JSONObject withContract(JSONObject order) {
        JSONObject contract = server.contracts.byId(order.getIntValue("cid"));
        if (contract != null) {
            order.put("contractStatus", contract.getIntValue("status"));
        }
        return order;
    }

    private Object mark(Call call) {
        JSONObject preorder = find(preorders, call, call.body().getString("oid"));
        if (!call.body().getString("guid").equals(preorder.getString("guid"))) {
            throw StubServer.refuse("货主不符");
        }
        if (preorder.getIntValue("scancel") == 1 || preorder.getIntValue("gcancel") == 1) {
            throw StubServer.refuse("订单已被取消，不可运");
        }
        if (preorder.getIntValue("mtype") != 2 || preorder.getIntValue("swish") == 1
                || preorder.getIntValue("deal") == 1) {
            throw StubServer.refuse("您已申请了我要运");
        }
        preorder.put("swish", 1);
        return data(preorder);
    }

    private Object comment(Call call) {
        JSONObject body = call.body();
        JSONObject order = find(orders, call, body.getString("id"));
        if (order.getIntValue("status") != 99) {
            throw StubServer.refuse("订单未完成，不能评价");
        }
        String content = body.getString("content");
        if (order.getString("s2gcmt") != null && !order.getString("s2gcmt").isEmpty()) {
            throw StubServer.refuse("您已评价过该订单");
        }
        int rating = body.getIntValue("rating");
        if (content == null || content.trim().isEmpty() || rating < 1 || rating > 10) {
            throw StubServer.refuse("请填写评价内容和评分");
        }
        order.put("s2gcmt", content);
        order.put("s2grating", rating);
        return data(order);
    }

    static JSONObject data(Object value) {
        JSONObject reply = new JSONObject();
        reply.put("data", value);
        return reply;
    }
}
