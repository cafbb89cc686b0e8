/*
 * Stand-in for the SDK's server (config, sign-in, billing, logs), which can't be had.
 * Also the note for game-config.json beside it (JSON has no comments): that file is the
 * stand-in's game/config answer.
 * JDK HttpServer on 127.0.0.1:18380; serves the Urls paths under /api/mobile/v1/ and /v2/ from
 * in-memory accounts, tokens, SMS codes and orders. Answers: {"data": base64(JSON {code, message, data})}.
 * Orders stay unpaid unless a test calls markPaid (or sets a balance for platform currency).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public class BackendServer {
    public static final int PORT = 18380;
    private static final Gson GSON = new Gson();
    private static BackendServer instance;

    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, String> adOrders = new HashMap<>();
    private final Map<String, JsonObject> popups = new HashMap<>();
    private final Map<String, Fail> failures = new HashMap<>();
    private final Map<String, String> rawBodies = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final Random random = new Random();
    private JsonObject config;
    private Fail heartbeat;
    private int realNameDisplay;
    private int realNameForce;

    static class Account {
        String uid, name, password = "", mobile = "", external = "";
        int idcard;
        double balance;
    }

    static class Order {
        String id, cpOrderId, goodsId, goodsName, channel;
        Account account;
        double amount;
        boolean paid;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                instance = new BackendServer();
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                server.createContext("/", instance::handle);
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public static void main(String[] args) {
        start();
        System.out.println("backend stand-in on http://127.0.0.1:" + PORT);
    }

    private BackendServer() {
        reset();
    }

    /** Reloads game-config.json and forgets every account, token, code, order, log and knob. */
    public synchronized void reset() {
        try {
            config = GSON.fromJson(new String(Files.readAllBytes(Paths.get("stubs", "backend", "game-config.json")), StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        requests.clear();
        lastParams.clear();
        accounts.clear();
        tokens.clear();
        smsCodes.clear();
        orders.clear();
        adOrders.clear();
        popups.clear();
        failures.clear();
        rawBodies.clear();
        heartbeat = null;
        realNameDisplay = 0;
        realNameForce = 0;
    }

    // ---- what tests read and set
    public synchronized JsonObject config() {
        return config;
    }

    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public synchronized Map<String, String> lastParams(String path) {
        return lastParams.get(path);
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized void markPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    public synchronized void setBalance(String accountName, double balance) {
        find(a -> a.name.equals(accountName)).balance = balance;
    }

    /** user/heartbeat answers this code (0 = normal) */
    public synchronized void setHeartbeatCode(int code, String message) {
        heartbeat = code == 0 ? null : new Fail(code, message);
    }

    /** check-real-name for accounts not yet verified */
    public synchronized void setRealNameRule(int display, int force) {
        realNameDisplay = display;
        realNameForce = force;
    }

    /** popup/check opens this page when the popup id is asked */
    public synchronized void setPopup(String popupId, String openUrl, boolean closeGame) {
        popups.put(popupId, obj("is_open", true, "open_url", openUrl, "is_close_game", closeGame));
    }

    /** the path answers this error code until reset */
    public synchronized void fail(String path, int code, String message) {
        failures.put(path, new Fail(code, message));
    }

    /** the path answers this body as it is (not encoded) until reset */
    public synchronized void answerRaw(String path, String body) {
        rawBodies.put(path, body);
    }

    // ---- HTTP
    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String uri = ex.getRequestURI().getPath();
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        byte[] out;
        int status = 200;
        if (uri.equals("/pay/page")) {
            Order o = orders.get(p.get("order_id"));
            out = ("<html><body><p>订单 " + p.get("order_id") + (o != null && o.paid ? " 已支付" : " 待支付") + "</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        } else if (uri.matches("/api/mobile/v[12]/.+")) {
            String path = uri.substring("/api/mobile/v1/".length());
            requests.add(path);
            lastParams.put(path, p);
            JsonObject answer = obj("code", 0, "message", "ok");
            try {
                if (failures.containsKey(path)) throw failures.get(path);
                answer.add("data", route(path, p, base));
            } catch (RuntimeException e) {
                answer = obj("code", e instanceof Fail ? ((Fail) e).code : 500, "message", String.valueOf(e.getMessage()));
            }
            String data = Base64.getEncoder().encodeToString(answer.toString().getBytes(StandardCharsets.UTF_8));
            out = rawBodies.getOrDefault(path, obj("data", data).toString()).getBytes(StandardCharsets.UTF_8);
        } else {
            out = new byte[0];
            status = 404;
        }
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : (body + "&" + (query == null ? "" : query)).split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? part : part.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    private JsonElement route(String path, Map<String, String> p, String base) {
        switch (path) {
            case "game/config":
                return config.deepCopy();
            case "game/report":
                return obj("report", config.get("report"));
            case "user/heartbeat":
                account(p);
                if (heartbeat != null) throw heartbeat;
                // the voucher entry and its popup, when the config names them
                return obj("is_welfare_ad", config.get("is_welfare_ad"), "welfare_ad_url", config.get("welfare_ad_url"),
                        "is_welfare_ad_popup", config.get("is_welfare_ad_popup"));
            case "popup/check":
                for (String id : p.getOrDefault("popup_id", "").split(",")) {
                    if (popups.containsKey(id)) return popups.get(id);
                }
                return obj("is_open", false);
            case "sms/send-sms":
                smsCodes.put(mobile(p), String.format("%06d", random.nextInt(1000000)));
                return obj();
            case "user/reg":
                return register(p.get("account"), p.get("password"));
            case "user/login": {
                String name = p.getOrDefault("account", "");
                Account a = find(x -> name.equals(x.name) || name.equals(x.mobile));
                if (a == null || !a.password.equals(p.get("password"))) throw new Fail(1004, "账号或密码错误");
                return login(a);
            }
            case "user/token-login": {
                Account a = tokens.get(p.getOrDefault("token", ""));
                if (a == null) throw new Fail(1101, "登录已失效，请重新登录");
                return login(a);
            }
            case "user/mobile-login": {
                String mobile = checkCode(p);
                return login(findOrCreate(x -> mobile.equals(x.mobile), mobile, "", mobile));
            }
            case "user/forget-password": {
                String mobile = mobile(p);
                Account a = find(x -> mobile.equals(x.mobile));
                if (a == null) throw new Fail(1008, "该手机号未注册");
                if (!p.containsKey("password")) {
                    if (!p.getOrDefault("code", "").equals(smsCodes.get(mobile))) throw new Fail(1005, "验证码错误");
                    return obj("mobile", mobile);
                }
                checkCode(p);
                a.password = password(p.get("password"));
                return login(a);
            }
            case "user/oauth-login": {
                String key = "oauth/" + required(p, "uid") + "/" + p.getOrDefault("openid", "");
                return login(findOrCreate(x -> key.equals(x.external), "oauth_" + p.get("uid"), key, ""));
            }
            case "user/mobile-auth-login": {
                // the one-key token stands for the phone number the operator would resolve
                String token = required(p, "token");
                String mobile = String.format("1%010d", (token.hashCode() & Integer.MAX_VALUE) % 10000000000L);
                return login(findOrCreate(x -> mobile.equals(x.mobile), mobile, "", mobile));
            }
            case "channel-user/token-login": {
                JsonObject extra = GSON.fromJson(p.getOrDefault("extra", ""), JsonObject.class);
                String sid = extra != null && extra.has("sid") ? extra.get("sid").getAsString() : "";
                if (sid.isEmpty()) throw new Fail(1009, "渠道登录校验失败");
                String key = "channel/" + p.get("channel_id") + "/" + sid;
                return login(findOrCreate(x -> key.equals(x.external), "ch_" + sid, key, ""));
            }
            case "user/check-real-name": {
                Account a = account(p);
                return obj("display", a.idcard == 1 ? 0 : realNameDisplay, "force", realNameForce, "is_idcard", a.idcard);
            }
            case "user/real-name": {
                Account a = account(p);
                if (required(p, "name").isEmpty() || !p.getOrDefault("id_number", "").matches("\\d{17}[\\dXx]")) {
                    throw new Fail(1030, "姓名或身份证号不正确");
                }
                a.idcard = 1;
                return obj("is_idcard", 1);
            }
            case "pay/create-order":
            case "channel-pay/create-order": {
                Order o = new Order();
                o.account = account(p);
                try {
                    o.amount = Double.parseDouble(p.get("amount"));
                } catch (RuntimeException e) {
                    o.amount = 0;
                }
                if (o.amount <= 0) throw new Fail(1201, "金额错误");
                o.id = "YY" + ids.incrementAndGet();
                o.cpOrderId = p.get("cp_order_id");
                o.goodsId = p.get("goods_id");
                o.goodsName = p.get("goods_name");
                o.channel = p.get("channel_id");
                orders.put(o.id, o);
                return obj("order_id", o.id, "amount", p.get("amount"), "goods_id", o.goodsId, "goods_name", o.goodsName,
                        "cpOrderId", o.cpOrderId, "productId", o.goodsId);
            }
            case "pay/pay":
            case "pay/pay-code": {
                Order o = order(p);
                if (o.paid) throw new Fail(1203, "订单已支付");
                return obj("order_id", o.id, "pay_url", base + "/pay/page?order_id=" + o.id + "&pay_type=" + p.getOrDefault("pay_type", ""),
                        "referer", base);
            }
            case "pay/notify/default/IntegralPay": {
                Order o = order(p);
                if (!o.paid) {
                    if (o.account.balance < o.amount) throw new Fail(1204, "平台币余额不足");
                    o.account.balance -= o.amount;
                    o.paid = true;
                }
                return obj("order_id", o.id, "pay_status", 1);
            }
            case "pay/get-order-status":
            case "channel-pay/notify": {
                Order o = order(p);
                return obj("order_id", o.id, "pay_status", o.paid ? 1 : 0, "ad_report", 0, "report_num", 0,
                        "report_amount", String.valueOf(o.amount));
            }
            case "channel-pay/config":
                account(p);
                return obj("brabevel_p", config.get("brabevel_p"));
            case "ad-pay/get-order-id": {
                account(p);
                String id = "AD" + ids.incrementAndGet();
                adOrders.put(id, "new");
                return obj("order_id", id, "channel", "ad");
            }
            case "ad-pay/create-order": // the ad order id comes as "channel"
                return adOrder(p.get("channel"), "created");
            case "ad-pay/order-update-appid":
                return adOrder(p.get("order_id"), "appid " + p.get("channel"));
            case "ad-pay/sdk-notify":
                return adOrder(p.get("order_id"), "rewarded");
            case "log/level-log-batch":
                try {
                    GSON.fromJson(p.get("logs"), JsonArray.class).size();
                } catch (RuntimeException e) {
                    throw new Fail(1401, "日志格式错误");
                }
                return obj();
            case "log/device-log":
            case "log/login-role-log":
            case "user/offline":
            case "error/log":
                return obj();
            default:
                throw new Fail(404, "unknown path " + path);
        }
    }

    // ---- helpers
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static String required(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.isEmpty()) throw new Fail(1001, "缺少参数 " + key);
        return value;
    }

    private static String mobile(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        if (!mobile.matches("1\\d{10}")) throw new Fail(1006, "手机号格式错误");
        return mobile;
    }

    private static String password(String password) {
        if (password == null || password.length() < 6) throw new Fail(1003, "密码至少6位");
        return password;
    }

    /** checks and uses up the SMS code sent to the request's mobile */
    private String checkCode(Map<String, String> p) {
        String mobile = mobile(p);
        if (!p.getOrDefault("code", "").equals(smsCodes.get(mobile))) throw new Fail(1005, "验证码错误");
        smsCodes.remove(mobile);
        return mobile;
    }

    private Account find(Predicate<Account> test) {
        return accounts.stream().filter(test).findFirst().orElse(null);
    }

    private Account findOrCreate(Predicate<Account> test, String name, String external, String mobile) {
        Account a = find(test);
        if (a == null) {
            a = new Account();
            a.uid = String.valueOf(ids.incrementAndGet());
            a.name = name;
            a.external = external;
            a.mobile = mobile;
            accounts.add(a);
        }
        return a;
    }

    private JsonObject register(String name, String password) {
        if (name == null || name.length() < 4) throw new Fail(1001, "账号至少4位");
        if (find(x -> name.equals(x.name) || name.equals(x.mobile)) != null) throw new Fail(1002, "账号已存在");
        String checked = password(password);
        Account a = findOrCreate(x -> false, name, "", "");
        a.password = checked;
        return login(a);
    }

    private JsonObject login(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        return obj("access_token", token, "oauth_token", "ot" + UUID.randomUUID().toString().replace("-", ""), "uid", a.uid,
                "name", a.name, "mobile", a.mobile, "is_idcard", a.idcard);
    }

    private Account account(Map<String, String> p) {
        Account a = tokens.get(p.getOrDefault("access_token", ""));
        if (a == null) throw new Fail(1101, "登录已失效，请重新登录");
        return a;
    }

    private Order order(Map<String, String> p) {
        Order o = orders.get(p.getOrDefault("order_id", ""));
        if (o == null) throw new Fail(1202, "订单不存在");
        return o;
    }

    private JsonObject adOrder(String id, String state) {
        if (id == null || !adOrders.containsKey(id)) throw new Fail(1202, "订单不存在");
        adOrders.put(id, state);
        return obj("order_id", id);
    }
}
