// Stands in for the app's backend server (data side): the in-memory state of the replacement server,
// seeded from stubs/server/seed.json. Tests read these maps to check what the app's calls changed.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class State {
    public final String base;
    /** user id -> user (id, mobile, password md5, ticket, nick_name, head_img, consignee_*, status, muted, profile) */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** "type:openId" -> user id */
    public final Map<String, String> links = new HashMap<>();
    /** phone -> {code, func, expires} */
    public final Map<String, JSONObject> codes = new HashMap<>();
    /** personage user_id -> personage */
    public final Map<String, JSONObject> personages = new LinkedHashMap<>();
    public final Map<String, JSONObject> stories = new LinkedHashMap<>();
    public final Map<String, JSONObject> goods = new LinkedHashMap<>();
    public final Map<String, JSONObject> courses = new LinkedHashMap<>();
    /** story id -> crowdfunding project (with "items") */
    public final Map<String, JSONObject> crowdfunding = new LinkedHashMap<>();
    public final Map<String, JSONObject> questions = new LinkedHashMap<>();
    public final Map<String, JSONObject> comments = new LinkedHashMap<>();
    /** "commentId|u:userid" or "commentId|d:device_no" */
    public final List<String> likes = new ArrayList<>();
    /** follow records, MyAttion shape */
    public final List<JSONObject> follows = new ArrayList<>();
    public final List<JSONObject> shares = new ArrayList<>();
    public final List<JSONObject> reports = new ArrayList<>();
    public final List<JSONObject> advice = new ArrayList<>();
    public final Map<String, JSONObject> orders = new LinkedHashMap<>();
    /** hot search key -> times searched */
    public final Map<String, Integer> hot = new LinkedHashMap<>();
    public final List<JSONObject> ads = new ArrayList<>();
    public final List<JSONObject> welcome = new ArrayList<>();
    public final Map<String, byte[]> uploads = new HashMap<>();
    public JSONObject update;
    public JSONObject pay;
    private int seq = 1000;
    private final Random random = new Random();

    public State(String seedFile, String base) throws Exception {
        this.base = base;
        String text = new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\"\\$\\{now([+-]\\d+)([dhm]?)\\}\"").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            long unit = "d".equals(m.group(2)) ? 86400 : "h".equals(m.group(2)) ? 3600 : "m".equals(m.group(2)) ? 60 : 1;
            m.appendReplacement(sb, String.valueOf(now() + Long.parseLong(m.group(1)) * unit));
        }
        m.appendTail(sb);
        JSONObject seed = JSON.parseObject(sb.toString().replace("${base}", base));
        load(seed, "users", "id", users);
        load(seed, "personages", "user_id", personages);
        load(seed, "stories", "id", stories);
        load(seed, "goods", "id", goods);
        load(seed, "courses", "id", courses);
        load(seed, "crowdfunding", "story_id", crowdfunding);
        load(seed, "questions", "id", questions);
        load(seed, "comments", "id", comments);
        for (Map.Entry<String, Object> e : seed.getJSONObject("links").entrySet()) links.put(e.getKey(), "" + e.getValue());
        for (Object o : seed.getJSONArray("follows")) follows.add((JSONObject) o);
        for (Map.Entry<String, Object> e : seed.getJSONObject("hot").entrySet()) hot.put(e.getKey(), (Integer) e.getValue());
        for (Object o : seed.getJSONArray("ads")) ads.add((JSONObject) o);
        for (Object o : seed.getJSONArray("welcome")) welcome.add((JSONObject) o);
        update = seed.getJSONObject("update");
        pay = seed.getJSONObject("pay");
    }

    private static void load(JSONObject seed, String name, String key, Map<String, JSONObject> into) {
        for (Object o : seed.getJSONArray(name)) into.put(((JSONObject) o).getString(key), (JSONObject) o);
    }

    public static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public synchronized int nextId() {
        return ++seq;
    }

    public String random(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last verification code issued for a phone (also printed to the server log), or null. */
    public synchronized String lastCode(String phone) {
        JSONObject c = codes.get(phone);
        return c == null ? null : c.getString("code");
    }

    public JSONObject userByMobile(String mobile) {
        for (JSONObject u : users.values()) if (u.getString("mobile").equals(mobile)) return u;
        return null;
    }

    /**
     * Marks an order paid: called by alipay_notify, the payment provider's notice of a made payment.
     */
    public synchronized boolean markPaid(String orderId) {
        JSONObject o = orders.get(orderId);
        if (o == null || o.getIntValue("pay_status") == 0 || o.getIntValue("order_status") != 1) return false;
        o.put("pay_status", 0);
        o.put("order_status", 2);
        o.put("finish_time", now());
        if ("crowdfunding".equals(o.getString("module_name"))) {
            JSONObject[] cf = cfItem(o.getString("object_id"));
            int n = o.getIntValue("object_total");
            cf[1].put("reserved", cf[1].getIntValue("reserved") - n);
            cf[1].put("supported_number", cf[1].getIntValue("supported_number") + n);
            cf[0].put("raised_price", cf[0].getDoubleValue("raised_price") + o.getDoubleValue("total_price"));
            cf[0].put("support_number", cf[0].getIntValue("support_number") + 1);
        }
        return true;
    }

    /** {project, item} for a crowdfunding support level id, or null. */
    public JSONObject[] cfItem(String itemId) {
        for (JSONObject cf : crowdfunding.values()) {
            for (Object o : cf.getJSONArray("items")) {
                if (((JSONObject) o).getString("id").equals(itemId)) return new JSONObject[]{cf, (JSONObject) o};
            }
        }
        return null;
    }

    /** Gives back the stock an open order holds (on cancel or expiry). */
    public void release(JSONObject o) {
        int n = o.getIntValue("object_total");
        String id = o.getString("object_id");
        switch (o.getString("module_name")) {
            case "commodity":
                goods.get(id).put("amount", goods.get(id).getIntValue("amount") + n);
                break;
            case "course":
                courses.get(id).put("enrolled_quantity", courses.get(id).getIntValue("enrolled_quantity") - n);
                break;
            default:
                JSONObject item = cfItem(id)[1];
                item.put("reserved", item.getIntValue("reserved") - n);
        }
        o.put("order_status", -1);
    }

    /** Closes an unpaid open order whose payable time has run out. */
    public void expire(JSONObject o) {
        if (o.getIntValue("order_status") == 1 && o.getIntValue("pay_status") != 0
                && now() > o.getIntValue("order_time") + o.getIntValue("alive_time")) {
            release(o);
        }
    }
}
