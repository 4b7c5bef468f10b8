// Part of the server stand-in (see StubServer): debit cards, each kept for the user who added it.
// A card's status is 0 until it is in use (1); a card in use can't be changed.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BankApi {
    final StubServer server;
    /** Debit cards by id: id, uid, cardno, card, name, bankid, branch, status. */
    public final Map<Integer, JSONObject> cards = new ConcurrentHashMap<>();

    private final AtomicInteger nextId = new AtomicInteger(500);

    BankApi(StubServer server) {
        this.server = server;
        server.on("GET", "/api/v1/user/bank/debitcards", call -> {
            String uid = call.user().getString("uid");
            JSONArray data = new JSONArray();
            cards.values().stream()
                    .filter(card -> uid.equals(card.getString("uid")))
                    .sorted((a, b) -> a.getIntValue("id") - b.getIntValue("id"))
                    .forEach(data::add);
            JSONObject reply = new JSONObject();
            reply.put("data", data);
            return reply;
        });
        server.on("GET", "/api/v1/user/bank/debitcard/{cardId}", call -> {
            JSONObject reply = new JSONObject();
            reply.put("data", own(call, call.var("cardId")));
            return reply;
        });
        server.on("POST", "/api/v1/user/bank/debitcard", call -> {
            JSONObject card = add(call.user().getString("uid"), call.body());
            JSONObject reply = new JSONObject();
            reply.put("id", card.getIntValue("id"));
            reply.put("card", card.getString("card"));
            return reply;
        });
        server.on("PUT", "/api/v1/user/bank/debitcard", call -> {
            JSONObject card = own(call, call.body().getString("id"));
            if (card.getIntValue("status") == 1) {
                throw StubServer.refuse("该银行卡已认证，不支持更新");
            }
            fill(card, call.body());
            JSONObject reply = new JSONObject();
            reply.put("id", card.getIntValue("id"));
            reply.put("card", card.getString("card"));
            return reply;
        });
    }

    /** Stores a new card of the user from the fields the app sends (cardno, name, bankid, branch). */
    public JSONObject add(String uid, JSONObject fields) {
        JSONObject card = new JSONObject();
        card.put("id", nextId.incrementAndGet());
        card.put("uid", uid);
        card.put("status", 0);
        fill(card, fields);
        cards.put(card.getIntValue("id"), card);
        return card;
    }

    /** The card of that id if it belongs to the calling user. */
    private JSONObject own(Call call, String id) {
        String uid = call.user().getString("uid");
        JSONObject card = id == null || !id.matches("\\d+") ? null : cards.get(Integer.parseInt(id));
        if (card == null || !uid.equals(card.getString("uid"))) {
            throw StubServer.refuse("银行卡不存在");
        }
        return card;
    }

    /** Copies the fields the app sends, each required, onto the card. */
    private void fill(JSONObject card, JSONObject body) {
        for (String key : new String[] {"cardno", "name", "branch"}) {
            String value = body.getString(key);
            if (value == null || value.trim().isEmpty()) {
                throw StubServer.refuse("请填写完整的银行卡信息");
            }
        }
        if (!body.getString("cardno").matches("\\d{12,19}")) {
            throw StubServer.refuse("银行卡号格式不正确");
        }
        int bankid = body.getIntValue("bankid");
        if (server.common.data().getJSONArray("bank").stream()
                .noneMatch(bank -> ((JSONObject) bank).getIntValue("id") == bankid)) {
            throw StubServer.refuse("请选择开户银行");
        }
        card.put("cardno", body.getString("cardno"));
        card.put("card", body.getString("cardno"));
        card.put("name", body.getString("name"));
        card.put("bankid", bankid);
        card.put("branch", body.getString("branch"));
    }
}
