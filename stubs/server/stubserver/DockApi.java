// Part of the server stand-in (see StubServer): docks and banners. Docks come from docks.json;
// their pictures are small solid images made here and served under /api/v1/dock/picture/.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class DockApi {
    /** The fields of a dock in the lists (the app's ShipSideModel). */
    static final String[] ROW = {"id", "name", "address", "liftcapacity", "docktonnage", "warehousing",
        "longitudedms", "latitudedms"};

    final StubServer server;
    /** Docks by id, as in docks.json, their picture names made into addresses on this server. */
    public final Map<Integer, JSONObject> docks = new ConcurrentHashMap<>();

    DockApi(StubServer server) {
        this.server = server;
        loadDocks();
        server.on("GET", "/api/v1/dock/banners", call -> {
            JSONArray data = new JSONArray();
            for (JSONObject dock : sorted(d -> d.getBooleanValue("banner"))) {
                JSONObject banner = new JSONObject(true);
                banner.put("id", dock.getIntValue("id"));
                banner.put("name", dock.getString("name"));
                List<?> pics = dock.getJSONArray("pics");
                banner.put("pic", pics.isEmpty() ? picture(dock.getIntValue("id") + ".png") : pics.get(0));
                data.add(banner);
            }
            return OilApi.reply(data);
        });
        server.on("GET", "/api/v1/dock/recommends", call -> OilApi.reply(
                sorted(d -> d.getBooleanValue("recommend")).stream().map(DockApi::row).collect(Collectors.toList())));
        server.on("POST", "/api/v1/dock/overviews", call -> {
            JSONObject body = call.body();
            String keyword = body.getString("keyword");
            Integer location = body.getInteger("location");
            List<JSONObject> found = sorted(d -> (location == null || location == d.getIntValue("location"))
                    && (keyword == null || d.getString("name").contains(keyword.trim())
                            || d.getString("address").contains(keyword.trim())))
                    .stream().map(DockApi::row).collect(Collectors.toList());
            return OilApi.page(found, body);
        });
        server.on("GET", "/api/v1/dock/picture/{name}", call -> png(call.var("name")));
        server.on("GET", "/api/v1/dock/{id}", call -> {
            String id = call.var("id");
            JSONObject dock = id.matches("\\d+") ? docks.get(Integer.parseInt(id)) : null;
            if (dock == null) {
                throw StubServer.refuse("码头不存在");
            }
            return OilApi.reply(dock);
        });
    }

    private List<JSONObject> sorted(Predicate<JSONObject> keep) {
        return docks.values().stream().filter(keep).sorted(Comparator.comparingInt(d -> d.getIntValue("id")))
                .collect(Collectors.toList());
    }

    private static JSONObject row(JSONObject dock) {
        JSONObject row = new JSONObject(true);
        for (String key : ROW) {
            row.put(key, dock.get(key));
        }
        return row;
    }

    private String picture(String name) {
        return server.url() + "/api/v1/dock/picture/" + name;
    }

    /** A small solid picture, its colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(0x404040 | (name.hashCode() & 0xbfbfbf));
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private void loadDocks() {
        try (InputStream in = DockApi.class.getResourceAsStream("docks.json")) {
            JSONObject json = JSON.parseObject(new String(StubServer.readAll(in), StandardCharsets.UTF_8));
            for (Object o : json.getJSONArray("docks")) {
                JSONObject dock = (JSONObject) o;
                JSONArray pics = new JSONArray();
                for (Object pic : dock.getJSONArray("pics")) {
                    pics.add(picture((String) pic));
                }
                dock.put("pics", pics);
                docks.put(dock.getIntValue("id"), dock);
            }
        } catch (IOException e) {
            throw new IllegalStateException("docks.json", e);
        }
    }
}
