// Part of the server stand-in (see StubServer): ships, certificates, photos, agreements and ship accounts.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShipApi {
    final StubServer server;

    ShipApi(StubServer server) {
        this.server = server;
        tabScreenRoutes();
    }

    // ---- tab screen (UserInfoActivity and its ship tag dialog) ----

    /** Ships by sid, each with its owner "uid" and its tags "sealed" and "shipline". */
    public final Map<String, JSONObject> bySid = new ConcurrentHashMap<>();

    /** A ship counts as tagged once it has a sealing device and at least one usual route. */
    static boolean tagged(JSONObject ship) {
        JSONArray lines = ship.getJSONArray("shipline");
        return ship.getIntValue("sealed") > 0 && lines != null && !lines.isEmpty();
    }

    private void tabScreenRoutes() {
        // How many of the user's ships have no tags yet.
        server.on("GET", "/api/v1/business/ship/s/tag", call -> {
            String uid = call.user().getString("uid");
            int untagged = 0;
            for (JSONObject ship : bySid.values()) {
                if (uid.equals(ship.getString("uid")) && !tagged(ship)) {
                    untagged++;
                }
            }
            JSONObject reply = new JSONObject();
            reply.put("data", untagged);
            return reply;
        });
        // The tags of one of the user's ships.
        server.on("PUT", "/api/v1/business/ship/s/tag", call -> {
            String uid = call.user().getString("uid");
            JSONObject body = call.body();
            JSONObject ship = bySid.get(body.getString("sid"));
            if (ship == null || !uid.equals(ship.getString("uid"))) {
                throw StubServer.refuse("船只不存在");
            }
            JSONArray lines = body.getJSONArray("shipline");
            if (body.getIntValue("sealed") <= 0 || lines == null || lines.isEmpty() || lines.size() > 2) {
                throw StubServer.refuse("请选择封仓设备和常跑航线");
            }
            ship.put("sealed", body.getIntValue("sealed"));
            ship.put("shipline", lines);
            return new JSONObject();
        });
    }
}
