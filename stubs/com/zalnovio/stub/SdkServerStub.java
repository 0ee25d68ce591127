// Stand-in for the SDK's own HTTP server: app config, sign-in and bindings, orders, game data, the data-centre upload and the float ball's page and icons, kept in memory.
package com.zalnovio.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalnovio.sdk.util.xxeta.XXTeaUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Listens on the loopback address at the given port. The app/config reply points each base URL in
 * domain back here under its own path prefix (php/, pay/, report/, ...), as distinct hosts would
 * be, so a request sent to the wrong base gets 404. Answers come from what earlier requests stored.
 */
public class SdkServerStub {

    public static final String APP_ID = "10001";
    public static final String APP_KEY = "exampleappkey01";
    public static final String CHANNEL_ID = "101";
    /** The data-centre key in plain; the config reply carries it wrapped with APP_KEY. */
    public static final String DC_KEY = "exampledckey0001";
    static final String DC_ALIAS = "example";
    static final List<String> BIND_TYPES =
            Arrays.asList("LOGIN_GOOGLE", "LOGIN_FACEBOOK", "LOGIN_EMAIL", "LOGIN_VK", "LOGIN_GOOGLE_PLAY");
    /** The endpoints that belong to a signed-in user. */
    static final Set<String> USER_PATHS = new HashSet<>(Arrays.asList("/php/user-center/v1/user/refresh",
            "/php/user-center/v1/user/logout", "/php/user-center/v1/user/delete", "/php/user-center/v1/user/bind/info",
            "/php/user-center/v1/user/bind", "/php/user-center/v1/user/save/progress", "/php/user-center/v1/user/unbind",
            "/php/user-center/v1/user/firebase/notice", "/php/FbUser/friends", "/php/activity-center/v1/share/go",
            "/php/activity-center/v1/share/bind", "/php/data/report", "/php/sdk-transfer/v1/exec/cmd", "/pay/order/unified",
            "/pay/order_subs/game", "/report/h5/gg", "/report/h5/props_exchange", "/report/h5/user", "/report/h5/user_info",
            "/report/h5/user_info/have"));

    public static class Account {
        public final String account;
        public final String regType;
        public final String regChannel;
        public final long regTime = System.currentTimeMillis() / 1000;
        /** Login type to the platform id or e-mail bound to it. */
        public final Map<String, String> binds = new HashMap<>();
        public String token;
        public boolean banned;
        public String userData = "";
        public String inviter;
        /** The last role report's data. */
        public JSONObject role;

        Account(String account, String regType, String regChannel) {
            this.account = account;
            this.regType = regType;
            this.regChannel = regChannel;
        }
    }

    /** A refusal: answered with this code and message. */
    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** The data of the app/config reply; a test may change it before the SDK asks. */
    public final JSONObject config;

    private final int port;
    private final String base;
    private HttpServer server;
    private final Random random = new Random();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** "login type:platform id" (device id for visitors) to its account. */
    private final Map<String, Account> logins = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Set<String> expired = new HashSet<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final Map<String, String> gameConfig = new HashMap<>();
    private final List<Account> deleted = new ArrayList<>();
    /** Reports that need no answer but their keeping: path to what was sent. */
    private final Map<String, List<Object>> reports = new HashMap<>();

    public SdkServerStub(int port) {
        this.port = port;
        base = "http://127.0.0.1:" + port + "/";
        JSONArray loginTypes = list("LOGIN_VISITOR");
        loginTypes.addAll(BIND_TYPES);
        config = obj("login_type", loginTypes, "pay_type", list("PAY_GOOGLE"),
                "alias", DC_ALIAS, "is_privacy_modal", 1, "is_client_ad_report", 1, "is_vietnam_audit", 0,
                "jump_login", 0, "jump_login_type", "LOGIN_VISITOR", "is_crash_log", 0, "is_socket_log", 0,
                "is_facebook", 1, "is_ump", 0, "is_role_report", 1, "is_firebase", 1,
                "is_float", 1, "float_url", base + "page/float", "is_float_full_screen", 1, "float_icon_scale", 100,
                "float_left_icon", base + "icon/left.png", "float_middle_icon", base + "icon/middle.png",
                "float_right_icon", base + "icon/right.png",
                "fb_user_permission", list("public_profile", "email"), "pay_no", obj("google", 1),
                "login_param", obj("googleServerClientId", "example-server-client", "googlePlayClientId", "example-play-client"),
                "domain", obj("API_BASE_URL_PHP", base + "php/", "API_BASE_URL_GO", base + "go/",
                        "SDK_REPORT_URL", base + "report/", "CHANNEL_REPORT", base + "channel/", "PAY_URL", base + "pay/",
                        "EVENT_URL", base + "event/", "EVENT_URL_V3", base + "dc/v3"),
                "dc", obj("alias", DC_ALIAS, "key", XXTeaUtil.encryptToBase64String(DC_KEY, APP_KEY)),
                "link", list(obj("key", "Agreement", "name", "User Agreement", "url", base + "page/agreement"),
                        obj("key", "Privacy", "name", "Privacy Policy", "url", base + "page/privacy")),
                "kefu", obj("email", "support@example.com", "fb", "", "phone", ""),
                "channel_ad", obj("reward", "example-reward", "interstitial", "example-interstitial"),
                "channel_ads", obj("admob", adUnits("admob"), "max", adUnits("max")));
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    // Test hooks.

    public synchronized void ban(String account) {
        accounts.get(account).banned = true;
    }

    public synchronized void expireToken(String token) {
        tokens.remove(token);
        expired.add(token);
    }

    /** The last verification code issued to this e-mail, or null. */
    public synchronized String codeFor(String email) {
        return codes.get(email);
    }

    public synchronized Account account(String account) {
        return accounts.get(account);
    }

    public synchronized List<Account> deleted() {
        return new ArrayList<>(deleted);
    }

    public synchronized List<JSONObject> orders() {
        return new ArrayList<>(orders.values());
    }

    /** What was sent to a report path, e.g. "/report/h5/gg" or "/dc/v3". */
    public synchronized List<Object> reports(String path) {
        return new ArrayList<>(reports.getOrDefault(path, new ArrayList<>()));
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = new TreeMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        Object reply;
        synchronized (this) {
            try {
                reply = answer(path, q, body.toString("UTF-8"), ex.getRequestHeaders().getFirst("h"));
            } catch (Refusal r) {
                reply = obj("code", r.code, "msg", r.getMessage());
            }
        }
        byte[] out = reply instanceof Integer ? new byte[0] : reply instanceof byte[] ? (byte[]) reply
                : (reply instanceof String ? (String) reply : JSON.toJSONString(reply)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/png"
                : reply instanceof String ? "text/html" : "application/json");
        ex.sendResponseHeaders(reply instanceof Integer ? (Integer) reply : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The reply: a JSON object, an HTML page (String), a PNG image (byte[]), or a bare HTTP status (Integer). */
    private Object answer(String path, Map<String, String> q, String body, String h) {
        if (path.startsWith("/page/")) {
            return "<html><body>" + path.substring(6) + "</body></html>";
        }
        if (path.matches("/icon/(left|middle|right)\\.png")) {
            return icon(path.substring(6, path.length() - 4));
        }
        if (path.equals("/dc/v3")) {
            return dataCentre(body, h);
        }
        // The Google Play callback's sign is the store's signature, not the request sign.
        if (q.containsKey("sign") && !path.equals("/pay/callback/google") && !q.get("sign").equals(sign(q))) {
            throw new Refusal(400, "sign error");
        }
        JSONObject json = body.startsWith("{") ? JSON.parseObject(body) : new JSONObject();
        switch (path) {
            case "/app/config":
                return ok(config);
            case "/app/game_config":
                // The game stage: 1 audit, 2 beta, 3 release.
                return ok("3");
            case "/php/user-center/v1/user/login":
                return login(q);
            case "/php/user-center/v1/user/email/captcha": {
                if (!q.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    throw new Refusal(400, "invalid email address");
                }
                String code = String.valueOf(100000 + random.nextInt(900000));
                codes.put(q.get("email"), code);
                return ok(null);
            }
            case "/php/user-center/v1/user/agreement": {
                JSONArray list = new JSONArray();
                for (Object o : config.getJSONArray("link")) {
                    JSONObject link = (JSONObject) o;
                    list.add(obj("type", link.getString("key").equals("Privacy") ? "PRIVACY" : "REG", "url", link.getString("url")));
                }
                return ok(list);
            }
            case "/php/user-center/v1/device/activate":
            case "/php/device/report":
                keep(path, q);
                return ok(path.endsWith("report") ? obj("channel_id", q.get("channel_id")) : null);
            case "/pay/order/game": {
                JSONObject order = find(q.get("out_trade_no"));
                if (order == null) {
                    throw new Refusal(404, "order not found");
                }
                return ok(obj("status", order.getIntValue("status")));
            }
            case "/pay/callback/google":
                return payCallback(q);
            case "/report/h5/user_custom":
            case "/report/h5/user_custom/have": {
                if (!APP_ID.equals(json.getString("app_id"))) {
                    throw new Refusal(400, "unknown app");
                }
                JSONObject data = JSON.parseObject(json.getString("data"));
                if (path.endsWith("user_custom")) {
                    gameConfig.put(data.getString("key"), data.getString("value"));
                }
                return ok(gameConfig.getOrDefault(data.getString("key"), ""));
            }
        }
        if (!USER_PATHS.contains(path)) {
            return 404;
        }
        // The rest belong to a signed-in user, named by the token in the query or the body.
        Account a = user(q.containsKey("token") ? q.get("token") : json.getString("token"));
        switch (path) {
            case "/php/user-center/v1/user/refresh":
                return ok(info(signIn(a), a.regType, false));
            case "/php/user-center/v1/user/logout":
                tokens.remove(a.token);
                return ok(null);
            case "/php/user-center/v1/user/delete":
                accounts.remove(a.account);
                tokens.remove(a.token);
                logins.values().removeIf(v -> v == a);
                deleted.add(a);
                return ok(null);
            case "/php/user-center/v1/user/bind/info": {
                JSONArray list = new JSONArray();
                for (Object type : config.getJSONArray("login_type")) {
                    if (BIND_TYPES.contains(type)) {
                        list.add(obj("type", type, "is_bind", a.binds.containsKey(type) ? 1 : 0));
                    }
                }
                return ok(list);
            }
            case "/php/user-center/v1/user/bind":
            case "/php/user-center/v1/user/save/progress": {
                String type = q.get("login_type");
                String id = platformId(type, q);
                Account owner = logins.get(type + ":" + id);
                if (owner != null && path.endsWith("progress")) {
                    // The platform account keeps its own progress: carry on with that account.
                    return ok(info(owner == a ? a : signIn(owner), type, false));
                }
                if (owner != null || a.binds.containsKey(type)) {
                    throw new Refusal(400, "already bound");
                }
                a.binds.put(type, id);
                logins.put(type + ":" + id, a);
                return ok(info(a, type, false));
            }
            case "/php/user-center/v1/user/unbind": {
                String type = q.get("login_type");
                String id = platformId(type, q);
                if (!id.equals(a.binds.get(type))) {
                    throw new Refusal(400, "not bound");
                }
                logins.remove(type + ":" + a.binds.remove(type));
                return ok(null);
            }
            case "/php/user-center/v1/user/firebase/notice":
            case "/report/h5/gg":
                keep(path, path.startsWith("/php") ? q : json);
                return ok(null);
            case "/php/FbUser/friends": {
                JSONArray list = new JSONArray();
                for (Account f : accounts.values()) {
                    if (f != a && f.binds.containsKey("LOGIN_FACEBOOK")) {
                        JSONObject role = f.role == null ? new JSONObject() : f.role;
                        list.add(obj("account", f.account, "nick_name", role.getString("nickname"),
                                "role_name", role.getString("nickname"), "stage", role.getIntValue("stage"),
                                "power", role.getIntValue("power")));
                    }
                }
                return ok(list);
            }
            case "/php/activity-center/v1/share/go":
                keep(path, q);
                return ok(obj("share_title", a.account, "share_desc", q.get("extra_info"), "share_img", base + "page/share"));
            case "/php/activity-center/v1/share/bind": {
                String inviter = q.get("invite_id");
                boolean bound = a.inviter == null && accounts.containsKey(inviter) && !inviter.equals(a.account);
                if (bound) {
                    a.inviter = inviter;
                }
                return ok(obj("bind_result", bound ? "1" : "0", "extra_info", obj("inviter_id", inviter).toJSONString()));
            }
            case "/php/data/report": {
                JSONArray events = new JSONArray();
                for (JSONObject o : orders.values()) {
                    if (o.getString("account").equals(a.account) && o.getIntValue("status") == 1 && !o.getBooleanValue("reported")) {
                        o.put("reported", true);
                        events.add(obj("event_name", "Purchase", "event_value", obj("currency", o.get("AMOUNT_UNIT"),
                                "value", o.get("AMOUNT"), "transaction_id", o.get("out_trade_no"), "user_id", a.account,
                                "event_time", o.get("paid_time"), "ext", o.get("ext"))));
                    }
                }
                return ok(obj("eventdata", events));
            }
            case "/php/sdk-transfer/v1/exec/cmd": {
                // A command is carried out as the report-side job of that name, e.g. "h5/user_info/have".
                JSONObject cmdBody = JSON.parseObject(json.getString("body"));
                if (cmdBody == null) {
                    cmdBody = new JSONObject();
                }
                cmdBody.put("token", a.token);
                keep(path, q.get("cmd"));
                return answer("/report/" + q.get("cmd"), new TreeMap<>(), cmdBody.toJSONString(), null);
            }
            case "/pay/order/unified": {
                String orderNo = "SDK" + (orders.size() + 1000001);
                JSONObject order = obj("ORDER_NO", orderNo, "UID", Integer.parseInt(a.account), "AMOUNT", q.get("amount"),
                        "AMOUNT_USD", q.get("amount_usd"), "AMOUNT_UNIT", q.get("amount_unit"), "APP_ID", q.get("app_id"),
                        "CHANNEL", q.get("channel"), "ITEM_NAME", q.get("item_name"), "ITEM_ID", q.get("item_id"),
                        "SITE_UID", q.get("site_uid"), "RET", 1, "MSG", "ok");
                orders.put(orderNo, order);
                JSONObject reply = ok(order.clone());
                order.putAll(obj("account", a.account, "out_trade_no", q.get("out_trade_no"), "order_type", q.get("order_type"),
                        "ext", q.get("ext"), "status", 0));
                return reply;
            }
            case "/pay/order_subs/game": {
                JSONArray list = new JSONArray();
                for (JSONObject o : orders.values()) {
                    if (o.getString("account").equals(a.account) && "subs".equals(o.getString("order_type"))
                            && o.getIntValue("status") == 1) {
                        list.add(obj("item_id", o.get("ITEM_ID"), "subs_status", "1", "deduct_status", "1",
                                "start_time", o.getString("paid_time")));
                    }
                }
                return ok(list);
            }
            case "/report/h5/props_exchange": {
                // The serial number is an order's number: a paid order's item is handed out once.
                JSONObject order = find(json.getString("data"));
                if (order == null || !order.getString("account").equals(a.account)) {
                    throw new Refusal(404, "order not found");
                }
                boolean give = order.getIntValue("status") == 1 && !order.getBooleanValue("delivered");
                order.put("delivered", order.getBooleanValue("delivered") || give);
                String msg = give ? "ok" : order.getIntValue("status") == 1 ? "delivered" : "unpaid";
                return ok(obj("status", give ? 1 : 0, "msg", msg,
                        "data", give ? list(obj("id", order.get("ITEM_ID"), "num", 1)) : new JSONArray()));
            }
            case "/report/h5/user": {
                JSONObject role = JSON.parseObject(json.getString("data"));
                String roleSign = md5(role.getString("appid") + role.getString("channelid") + role.getString("level")
                        + role.getString("openid") + role.getString("posttime") + "YOUR_SIGN_KEY");
                if (!roleSign.equals(role.getString("sign"))) {
                    throw new Refusal(400, "sign error");
                }
                a.role = role;
                return ok(null);
            }
            case "/report/h5/user_info":
                a.userData = json.getString("data");
                return ok(a.userData);
            case "/report/h5/user_info/have":
                return ok(a.userData);
        }
        return 404;
    }

    private Object login(Map<String, String> q) {
        String type = q.get("login_type");
        String id = type.equals("LOGIN_VISITOR") ? q.get("device_id") : platformId(type, q);
        Account a = logins.get(type + ":" + id);
        boolean fresh = a == null;
        if (fresh) {
            a = new Account(String.valueOf(100001 + accounts.size() + deleted.size()), type, q.get("channel_id"));
            accounts.put(a.account, a);
            logins.put(type + ":" + id, a);
            if (!type.equals("LOGIN_VISITOR")) {
                a.binds.put(type, id);
            }
        }
        if (a.banned) {
            throw new Refusal(410, "account banned");
        }
        return ok(info(signIn(a), type, fresh));
    }

    /** The platform id of a login or binding; an e-mail needs the code last issued to it. */
    private String platformId(String type, Map<String, String> q) {
        String id = q.get("session_id");
        if (id == null || id.isEmpty()) {
            throw new Refusal(400, "session_id is empty");
        }
        if (type.equals("LOGIN_EMAIL") && (q.get("captcha") == null || !q.get("captcha").equals(codes.remove(id)))) {
            throw new Refusal(400, "verify code error");
        }
        return id;
    }

    private Account user(String token) {
        if (expired.contains(token)) {
            throw new Refusal(401, "token expired");
        }
        Account a = tokens.get(token);
        if (a == null) {
            throw new Refusal(401, "not logged in");
        }
        if (a.banned) {
            throw new Refusal(410, "account banned");
        }
        return a;
    }

    /** A new token for the account; its old one stops working. */
    private Account signIn(Account a) {
        tokens.remove(a.token);
        a.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(a.token, a);
        return a;
    }

    private JSONObject info(Account a, String loginType, boolean fresh) {
        String bound = a.binds.get(loginType);
        JSONObject d = obj("type", a.regType, "account", a.account, "show_account", a.account, "token", a.token,
                "reg_channel_id", a.regChannel, "new_user", fresh ? 1 : 0, "new_game_user", fresh ? 0 : 1,
                "new_game_user_regtime", a.regTime,
                "last_login", obj("login_type", loginType, "nickname", "LOGIN_EMAIL".equals(loginType) ? bound : null));
        for (String type : BIND_TYPES) {
            d.put("is_bind_" + type.substring(6).toLowerCase(), a.binds.containsKey(type) ? 1 : 0);
        }
        if (a.binds.containsKey("LOGIN_EMAIL")) {
            d.put("email", obj("address", a.binds.get("LOGIN_EMAIL")));
        }
        return d;
    }

    private Object payCallback(Map<String, String> q) {
        byte[] signedData = Base64.getMimeDecoder().decode(q.get("signedData"));
        JSONObject purchase = JSON.parseObject(new String(signedData, StandardCharsets.UTF_8));
        JSONObject order = orders.get(purchase.getString("obfuscatedProfileId"));
        if (order == null) {
            throw new Refusal(404, "order not found");
        }
        if (order.getIntValue("status") == 0) {
            order.putAll(obj("status", 1, "paid_time", System.currentTimeMillis() / 1000, "purchase", purchase));
        }
        return ok(null);
    }

    /** Checks the "h" header (base64 of alias_time_md5(alias_time_json_key)) and keeps the events. */
    private Object dataCentre(String json, String h) {
        String[] parts = h == null ? new String[0]
                : new String(Base64.getDecoder().decode(h), StandardCharsets.UTF_8).split("_");
        if (parts.length != 3 || !parts[0].equals(DC_ALIAS)
                || !parts[2].equals(md5(parts[0] + "_" + parts[1] + "_" + json + "_" + DC_KEY))) {
            return 403;
        }
        keep("/dc/v3", JSON.parseArray(json));
        return 200;
    }

    private JSONObject find(String orderNo) {
        for (JSONObject o : orders.values()) {
            if (o.getString("ORDER_NO").equals(orderNo) || o.getString("out_trade_no").equals(orderNo)) {
                return o;
            }
        }
        return null;
    }

    private void keep(String path, Object sent) {
        reports.computeIfAbsent(path, k -> new ArrayList<>()).add(sent);
    }

    /** md5 of the params but the sign, sorted by key and joined as "k=v&k=v", followed by the app key. */
    private static String sign(Map<String, String> q) {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : q.entrySet()) {
            if (!e.getKey().equals("sign")) {
                s.append(s.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return md5(s + APP_KEY);
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject ok(Object data) {
        return obj("code", 200, "msg", "ok", "data", data);
    }

    /** The float ball's icon: a whole orange disc (middle), or the grey half of one that shows at the left or right edge. */
    private static byte[] icon(String side) {
        boolean middle = side.equals("middle");
        BufferedImage image = new BufferedImage(middle ? 48 : 24, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(middle ? new Color(0xF57C00) : new Color(0x757575));
        g.fillOval(side.equals("left") ? -24 : 0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    private static JSONObject adUnits(String network) {
        JSONObject units = new JSONObject();
        for (String ad : new String[]{"appOpenAd", "bannerAd", "interstitialAd", "rewardedAd"}) {
            units.put(ad, obj("default", "example-" + network + "-" + ad));
        }
        return units;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JSONArray list(Object... items) {
        return new JSONArray(new ArrayList<>(Arrays.asList(items)));
    }
}
