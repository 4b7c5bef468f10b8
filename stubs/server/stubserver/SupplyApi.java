// Part of the server stand-in (see StubServer): supplies (cargo offers), ship routes and grabs.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SupplyApi {
    final StubServer server;
    /** Every supply the stand-in holds, seeded from supplies.json: id, name, weight, source, dest, btime, ctime, status, pstatus, ... */
    public final List<JSONObject> all = Collections.synchronizedList(new ArrayList<>());

    SupplyApi(StubServer server) {
        this.server = server;
        all.addAll(load("supplies.json"));
        defaultManifestRoutes();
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
