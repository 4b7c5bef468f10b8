// Part of the server stand-in (see StubServer): configs, version, device registry, notices, feedback, help pages.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommonApi {
    final StubServer server;

    CommonApi(StubServer server) {
        this.server = server;
        tabScreenRoutes();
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
}
