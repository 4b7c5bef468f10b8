// Part of the server stand-in (see StubServer): configs, version, device registry, notices, feedback, help pages.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class CommonApi {
    final StubServer server;
    /** The common config ({"data":{...}}) from configs.json; picture and page paths made absolute on this server. */
    public final JSONObject configs;

    CommonApi(StubServer server) {
        this.server = server;
        configs = loadConfigs();
        server.on("GET", "/api/v1/common/configs", call -> configs);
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
}
