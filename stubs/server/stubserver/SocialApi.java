// Part of the server stand-in (see StubServer): community topics, replies, praise and pictures.
// Topics keep their author, content, address, pictures, time, readers and praisers; pictures are
// uploaded to /api/v1/res/picture/topic and served back under the same path.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SocialApi {
    final StubServer server;

    /** One topic as stored: the author's uid, what was posted, and who read and praised it. */
    public static class Topic {
        public final int id;
        public final String suid;
        public final String content;
        public final String address;
        public final int ttype;
        /** Stored picture names, in the order posted. */
        public final List<String> pics;
        public final String ctime;
        public final Set<String> readers = ConcurrentHashMap.newKeySet();
        public final Set<String> praisers = ConcurrentHashMap.newKeySet();
        public final List<JSONObject> replies = new CopyOnWriteArrayList<>();

        Topic(int id, String suid, String content, String address, int ttype, List<String> pics, String ctime) {
            this.id = id;
            this.suid = suid;
            this.content = content;
            this.address = address;
            this.ttype = ttype;
            this.pics = pics;
            this.ctime = ctime;
        }
    }

    /** Every topic, oldest first. */
    public final List<Topic> topics = new CopyOnWriteArrayList<>();
    /** Uploaded topic pictures by stored name. */
    public final Map<String, byte[]> pictures = new ConcurrentHashMap<>();

    private final AtomicInteger nextTopic = new AtomicInteger(1);
    private final AtomicInteger nextPicture = new AtomicInteger(1);

    SocialApi(StubServer server) {
        this.server = server;
        server.on("POST", "/api/v1/social/topics", call -> page(call, false));
        server.on("POST", "/api/v1/social/topics/self", call -> page(call, true));
        server.on("GET", "/api/v1/social/topic/{id}", call -> {
            JSONObject user = call.user();
            return data(view(topic(call.var("id")), user.getString("uid")));
        });
        server.on("POST", "/api/v1/social/topic", call -> {
            JSONObject user = call.user();
            JSONObject body = call.body();
            sameUser(user, body.getString("uid"));
            String content = body.getString("content");
            if (content == null || content.trim().isEmpty()) {
                throw StubServer.refuse("说说内容不能为空");
            }
            if (content.length() > 500) {
                throw StubServer.refuse("发表内容文本不能超过500字，请控制文本长度。");
            }
            List<String> pics = new ArrayList<>();
            String names = body.getString("pics");
            if (names != null && !names.isEmpty()) {
                for (String name : names.split(",")) {
                    if (!pictures.containsKey(name.trim())) {
                        throw StubServer.refuse("图片不存在: " + name);
                    }
                    pics.add(name.trim());
                }
            }
            if (pics.size() > 9) {
                throw StubServer.refuse("最多9张图片");
            }
            Topic topic = post(user.getString("uid"), content, body.getString("address"), body.getIntValue("ttype"), pics);
            JSONObject reply = new JSONObject();
            reply.put("id", topic.id);
            return reply;
        });
        server.on("POST", "/api/v1/social/topic/zan", call -> {
            JSONObject user = call.user();
            JSONObject body = call.body();
            sameUser(user, body.getString("uid"));
            Topic topic = topic(body.getString("tid"));
            if (!topic.praisers.add(user.getString("uid"))) {
                JSONObject err = new JSONObject();
                err.put("err_msg", "您已点赞");
                throw new StubServer.Reply(201, err);
            }
            JSONObject reply = new JSONObject();
            reply.put("goodCnt", topic.praisers.size());
            return reply;
        });
        server.on("POST", "/api/v1/social/topic/read", call -> {
            JSONObject user = call.user();
            JSONObject body = call.body();
            sameUser(user, body.getString("uid"));
            Topic topic = topic(body.getString("tid"));
            topic.readers.add(user.getString("uid"));
            JSONObject reply = new JSONObject();
            reply.put("readCnt", topic.readers.size());
            return reply;
        });
        server.on("POST", "/api/v1/social/topic/replys", call -> {
            call.user();
            JSONObject body = call.body();
            Topic topic = topic(body.getString("tid"));
            int size = body.getIntValue("size") > 0 ? body.getIntValue("size") : 10;
            int from = (Math.max(body.getIntValue("page"), 1) - 1) * size;
            JSONArray data = new JSONArray();
            for (int i = from; i < Math.min(from + size, topic.replies.size()); i++) {
                data.add(topic.replies.get(i));
            }
            return data(data);
        });
        server.on("POST", "/api/v1/social/topic/reply", call -> {
            JSONObject user = call.user();
            JSONObject body = call.body();
            sameUser(user, body.getString("suid"));
            Topic topic = topic(body.getString("tid"));
            String content = body.getString("content");
            if (content == null || content.trim().isEmpty()) {
                throw StubServer.refuse("回复内容不能为空");
            }
            JSONObject target = server.users.byUid.get(body.getString("tuid"));
            if (target == null) {
                throw StubServer.refuse("回复的用户不存在");
            }
            JSONObject reply = new JSONObject(true);
            reply.put("suid", user.getIntValue("uid"));
            reply.put("sname", name(user));
            reply.put("avatarPath", avatar(user));
            reply.put("tuid", target.getIntValue("uid"));
            reply.put("tname", name(target));
            reply.put("content", content);
            reply.put("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            topic.replies.add(reply);
            JSONObject answer = new JSONObject();
            answer.put("replyCnt", topic.replies.size());
            return answer;
        });
        server.on("POST", "/api/v1/res/picture/topic", call -> {
            byToken(call);
            List<String> names = new ArrayList<>();
            for (byte[] file : ShipApi.parts(call)) {
                String name = "t" + nextPicture.getAndIncrement() + ".jpg";
                pictures.put(name, file);
                names.add(name);
            }
            if (names.isEmpty()) {
                throw StubServer.refuse("请选择图片");
            }
            JSONObject reply = new JSONObject();
            reply.put("filename", String.join(",", names));
            return reply;
        });
        server.on("GET", "/api/v1/res/picture/topic/{name}", call -> {
            byte[] file = pictures.get(call.var("name"));
            if (file == null) {
                throw new StubServer.Reply(404, "{\"err_msg\":\"no picture\"}");
            }
            return file;
        });
    }

    /** Stores a new topic posted now by the user with that uid. */
    public Topic post(String suid, String content, String address, int ttype, List<String> pics) {
        Topic topic = new Topic(nextTopic.getAndIncrement(), suid, content, address, ttype, pics,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        topics.add(topic);
        return topic;
    }

    /** A page of topics, newest first: all of them, or only the caller's own. */
    private JSONObject page(Call call, boolean own) {
        JSONObject user = call.user();
        JSONObject body = call.body();
        String uid = user.getString("uid");
        List<Topic> chosen = new ArrayList<>();
        for (int i = topics.size() - 1; i >= 0; i--) {
            if (!own || topics.get(i).suid.equals(uid)) {
                chosen.add(topics.get(i));
            }
        }
        int size = body.getIntValue("size") > 0 ? body.getIntValue("size") : 10;
        int from = (Math.max(body.getIntValue("page"), 1) - 1) * size;
        JSONArray data = new JSONArray();
        for (int i = from; i < Math.min(from + size, chosen.size()); i++) {
            data.add(view(chosen.get(i), uid));
        }
        return data(data);
    }

    /** A topic with the fields the app reads (its CommunityEntity), as the viewer sees it. */
    private JSONObject view(Topic topic, String viewerUid) {
        JSONObject author = server.users.byUid.get(topic.suid);
        JSONObject t = new JSONObject(true);
        t.put("id", String.valueOf(topic.id));
        t.put("suid", topic.suid);
        t.put("name", author == null ? "" : author.getString("name"));
        t.put("avatarPath", avatar(author));
        t.put("fno", shipNo(topic.suid));
        t.put("content", topic.content);
        t.put("address", topic.address);
        t.put("tType", String.valueOf(topic.ttype));
        t.put("ctime", topic.ctime);
        List<String> urls = new ArrayList<>();
        for (String name : topic.pics) {
            urls.add(server.url() + "/api/v1/res/picture/topic/" + name);
        }
        t.put("pics", String.join(",", urls));
        t.put("picsThumb", String.join(",", urls));
        t.put("readCnt", String.valueOf(topic.readers.size()));
        t.put("goodCnt", String.valueOf(topic.praisers.size()));
        t.put("replyCnt", String.valueOf(topic.replies.size()));
        t.put("zaned", topic.praisers.contains(viewerUid));
        return t;
    }

    private Topic topic(String id) {
        for (Topic topic : topics) {
            if (String.valueOf(topic.id).equals(id)) {
                return topic;
            }
        }
        throw StubServer.refuse("说说不存在");
    }

    /** The number of the author's first ship, or "" without one. */
    private String shipNo(String uid) {
        for (JSONObject ship : server.ships.all) {
            if (uid.equals(ship.getString("uid")) && ship.getString("no") != null) {
                return ship.getString("no");
            }
        }
        return "";
    }

    private static String name(JSONObject user) {
        String name = user.getString("name");
        return name == null || name.isEmpty() ? user.getString("mobile") : name;
    }

    private static String avatar(JSONObject user) {
        return user == null || user.getString("avatar") == null ? "" : user.getString("avatar");
    }

    private static void sameUser(JSONObject user, String uid) {
        if (!user.getString("uid").equals(uid)) {
            throw StubServer.refuse("用户不一致");
        }
    }

    /** Uploads carry the token but no uid: the user whose token it is. */
    private JSONObject byToken(Call call) {
        String token = call.header("token");
        for (Map.Entry<String, String> e : server.users.tokens.entrySet()) {
            if (e.getValue().equals(token) && server.users.byUid.containsKey(e.getKey())) {
                return server.users.byUid.get(e.getKey());
            }
        }
        throw new StubServer.Reply(401, "{\"err_msg\":\"token expired\"}");
    }

    private static JSONObject data(Object data) {
        JSONObject reply = new JSONObject();
        reply.put("data", data);
        return reply;
    }
}
