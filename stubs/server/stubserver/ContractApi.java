// Part of the server stand-in (see StubServer): contracts, stamps and signatures.
// Each contract belongs to a user (uid) and has a title, the other party's company, a status
// (1 pending, 2 signed), a page the app shows and a PDF it downloads once signed. Signing needs an
// SMS code (printed on the console) and uses the user's stamp, uploaded from the write pad.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ContractApi {
    final StubServer server;
    /** Every user's contracts: id, uid, title, company, status, createTime (signTime once signed). */
    public final List<JSONObject> contracts = new CopyOnWriteArrayList<>();
    /** Each user's stamp image (PNG), by uid. */
    public final Map<String, byte[]> stamps = new ConcurrentHashMap<>();
    /** The signature put on each signed contract, by contract id. */
    public final Map<Integer, byte[]> signatures = new ConcurrentHashMap<>();
    /** The SMS code last sent for each contract and mobile ("cid/mobile"). */
    public final Map<String, String> codes = new ConcurrentHashMap<>();

    private final AtomicInteger nextId = new AtomicInteger(0);
    private final Random random = new Random();

    ContractApi(StubServer server) {
        this.server = server;
        server.on("POST", "/api/v1/contracts", this::list);
        server.on("GET", "/api/v1/contracts/{cid}/view", call -> {
            JSONObject contract = mine(call);
            JSONObject data = new JSONObject();
            data.put("url", server.url() + "/api/v1/contracts/" + contract.getIntValue("id") + "/page");
            data.put("status", contract.getIntValue("status"));
            return OrderApi.data(data);
        });
        server.on("GET", "/api/v1/contracts/{cid}/page", call -> page(byId(Integer.parseInt(call.var("cid")))));
        server.on("GET", "/api/v1/contracts/{cid}/download", call -> {
            JSONObject contract = mine(call);
            if (contract.getIntValue("status") != 2) {
                throw StubServer.refuse("合同尚未签署");
            }
            JSONObject data = new JSONObject();
            data.put("url", server.url() + "/api/v1/contracts/" + contract.getIntValue("id") + "/file.pdf");
            return OrderApi.data(data);
        });
        server.on("GET", "/api/v1/contracts/{cid}/file.pdf", call -> pdf(byId(Integer.parseInt(call.var("cid")))));
        server.on("GET", "/api/v1/contracts/{cid}/authcode/{phone}", call -> {
            JSONObject contract = mine(call);
            String phone = call.var("phone");
            if (!phone.equals(call.user().getString("mobile"))) {
                throw StubServer.refuse("手机号与账号不符");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(contract.getIntValue("id") + "/" + phone, code);
            System.out.println("SMS to " + phone + ": contract " + contract.getIntValue("id") + " signing code " + code);
            JSONObject reply = new JSONObject();
            reply.put("msg", "验证码已发送至" + phone);
            return reply;
        });
        server.on("POST", "/api/v1/contracts/{cid}", call -> {
            JSONObject contract = mine(call);
            String mobile = call.body().getString("mobile");
            String code = codes.get(contract.getIntValue("id") + "/" + mobile);
            if (code == null || !code.equals(call.body().getString("authCode"))) {
                throw StubServer.refuse("验证码错误");
            }
            if (contract.getIntValue("status") == 2) {
                throw StubServer.refuse("合同已签署");
            }
            codes.remove(contract.getIntValue("id") + "/" + mobile);
            byte[] stamp = stamps.get(call.user().getString("uid"));
            signatures.put(contract.getIntValue("id"), stamp != null ? stamp : new byte[0]);
            contract.put("status", 2);
            contract.put("signTime", now());
            return OrderApi.data(contract);
        });
        server.on("GET", "/api/v1/contract/stamps", call -> {
            String uid = call.user().getString("uid");
            JSONObject data = new JSONObject();
            if (stamps.containsKey(uid)) {
                data.put("stampUrl", server.url() + "/api/v1/contract/stamps/" + uid + "/image");
            }
            return OrderApi.data(data);
        });
        server.on("GET", "/api/v1/contract/stamps/{uid}/image", call -> {
            byte[] stamp = stamps.get(call.var("uid"));
            if (stamp == null) {
                throw new StubServer.Reply(404, "{\"err_msg\":\"no stamp\"}");
            }
            return stamp;
        });
        // The write pad uploads the drawn signature as multipart form data, with the token only.
        server.on("POST", "/api/v1/contract/stamps", call -> {
            String uid = null;
            for (Map.Entry<String, String> e : server.users.tokens.entrySet()) {
                if (e.getValue().equals(call.header("token"))) {
                    uid = e.getKey();
                }
            }
            if (uid == null) {
                throw new StubServer.Reply(401, "{\"err_msg\":\"token expired\"}");
            }
            byte[] image = filePart(call.raw);
            if (image.length == 0) {
                throw StubServer.refuse("签章图片为空");
            }
            stamps.put(uid, image);
            JSONObject reply = new JSONObject();
            reply.put("msg", "签章已保存");
            return reply;
        });
        realNameRoutes();
    }

    // ---- real-name check of the me tab: two ID card pictures, then name, ID number, bank card, phone ----

    /** The ID card pictures (front, back) each user uploaded, by uid. */
    public final Map<String, List<String>> idPictures = new ConcurrentHashMap<>();

    private void realNameRoutes() {
        server.on("POST", "/api/v1/contract/certificates/id", call -> {
            JSONObject user = server.users.byToken(call);
            List<String> urls = server.users.storePictures(call, "id");
            if (urls.size() != 2) {
                throw StubServer.refuse("请按要求上传身份证正反面照片！");
            }
            idPictures.put(user.getString("uid"), urls);
            JSONObject reply = new JSONObject();
            reply.put("url", String.join(",", urls));
            return reply;
        });
        server.on("POST", "/api/v1/contract/users/auth/personal", call -> {
            JSONObject user = call.user();
            JSONObject body = call.body();
            if (!idPictures.containsKey(user.getString("uid"))) {
                throw StubServer.refuse("请先上传身份证正反面照片");
            }
            String name = body.getString("name");
            String idNo = body.getString("idNo");
            String bankCardNo = body.getString("bankCardNo");
            String reserveMobile = body.getString("reserveMobile");
            if (name == null || name.trim().isEmpty()) {
                throw StubServer.refuse("请输入您的真实姓名");
            }
            if (idNo == null || !idNo.trim().matches("[0-9]{15}|[0-9]{17}[0-9Xx]")) {
                throw StubServer.refuse("身份证号码格式不正确");
            }
            if (bankCardNo == null || !bankCardNo.trim().matches("[0-9]{10,19}")) {
                throw StubServer.refuse("银行卡号码格式不正确");
            }
            if (reserveMobile == null || !reserveMobile.trim().matches("1[0-9]{10}")) {
                throw StubServer.refuse("预留手机号码格式不正确");
            }
            user.put("realName", name.trim());
            user.put("idNo", idNo.trim());
            user.put("idcardno", idNo.trim());
            user.put("bankCard", bankCardNo.trim());
            user.put("reserveMobile", reserveMobile.trim());
            user.put("auth", true);
            user.put("iverified", "1");
            JSONObject reply = new JSONObject();
            reply.put("msg", "认证成功");
            return reply;
        });
    }

    /** Stores a pending contract of the user with the given title and company. */
    public JSONObject addContract(String uid, String title, String company) {
        JSONObject contract = new JSONObject();
        contract.put("id", nextId.incrementAndGet());
        contract.put("uid", uid);
        contract.put("title", title);
        contract.put("company", company);
        contract.put("status", 1);
        contract.put("createTime", now());
        contracts.add(0, contract);
        return contract;
    }

    public JSONObject byId(int id) {
        for (JSONObject contract : contracts) {
            if (contract.getIntValue("id") == id) {
                return contract;
            }
        }
        return null;
    }

    private JSONObject mine(Call call) {
        JSONObject contract = byId(Integer.parseInt(call.var("cid")));
        if (contract == null || !contract.getString("uid").equals(call.user().getString("uid"))) {
            throw StubServer.refuse("合同不存在");
        }
        return contract;
    }

    private Object list(Call call) {
        String uid = call.user().getString("uid");
        int status = call.body().getIntValue("status");
        int page = Math.max(1, call.body().getIntValue("pageNo"));
        int size = call.body().getIntValue("pageSize") > 0 ? call.body().getIntValue("pageSize") : 10;
        JSONArray rows = new JSONArray();
        int index = 0;
        for (JSONObject contract : contracts) {
            if (uid.equals(contract.getString("uid")) && contract.getIntValue("status") == status
                    && index++ >= (page - 1) * size && rows.size() < size) {
                rows.add(contract);
            }
        }
        return OrderApi.data(rows);
    }

    private static String page(JSONObject contract) {
        if (contract == null) {
            throw new StubServer.Reply(404, "{\"err_msg\":\"no contract\"}");
        }
        return "<html><body><h1>" + contract.getString("title") + "</h1><p>" + contract.getString("company")
                + "</p><p>" + (contract.getIntValue("status") == 2 ? "已签署" : "待签署") + "</p></body></html>";
    }

    /** A one-page PDF that names the contract, its parties and its state. */
    private byte[] pdf(JSONObject contract) {
        if (contract == null) {
            throw new StubServer.Reply(404, "{\"err_msg\":\"no contract\"}");
        }
        String text = "Contract " + contract.getIntValue("id") + " signed " + contract.getString("signTime");
        String stream = "BT /F1 14 Tf 50 780 Td (" + text + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                    + " /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The bytes of the file in a multipart body: after the part's blank line, before the closing boundary. */
    private static byte[] filePart(byte[] raw) {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n");
        int end = text.lastIndexOf("\r\n--");
        if (start < 0 || end < start + 4) {
            return new byte[0];
        }
        return Arrays.copyOfRange(raw, start + 4, end);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
