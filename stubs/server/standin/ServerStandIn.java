/*
 * Stand-in for the app's server (sign-in, adverts, print settings): a small HTTP server on
 * loopback that does the work of each call in network/HttpInterface.java. Accounts live in memory;
 * the accounts held from the start, the adverts for each page and the settings a new account
 * starts with come from data.json beside this file, and the advert images from images/. Answers
 * keep HTTP 200 and carry a code: 200 when the call is done, another code with a message when it
 * is refused.
 *
 * Start alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.ServerStandIn [-Dstandin.port=PORT]
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ServerStandIn {
    private static final Gson GSON = new Gson();

    private final File dataDir;
    private final JsonObject data;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private HttpServer server;

    static class Account {
        String passwd;
        String email;
        String company;
        String name;
        String snCode;
        int level;
        String printType;
        int printSpeed;
        int printDensity;
    }

    /** The JSON body the app sends: network/UserInfo. */
    static class UserInfo {
        String account;
        String passwd;
        String newPasswd;
        String email;
        String company;
        String name;
        String snCode;
    }

    public ServerStandIn(File dataDir) throws IOException {
        this.dataDir = dataDir;
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(dataDir, "data.json").toPath()), StandardCharsets.UTF_8)) {
            this.data = GSON.fromJson(reader, JsonObject.class);
        }
        // the accounts held from the start, each with its mobile beside the fields of Account
        data.getAsJsonArray("accounts").forEach(element ->
                accounts.put(element.getAsJsonObject().get("mobile").getAsString(), GSON.fromJson(element, Account.class)));
    }

    /** Starts on loopback; port 0 takes a free one. Answers the address the app is to use. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/system/auth/register/registerByPhone", exchange -> answer(exchange, register(body(exchange))));
        server.createContext("/system/auth/login/loginByUP", exchange -> answer(exchange, login(body(exchange))));
        server.createContext("/system/auth/modifyPasswd", exchange -> answer(exchange, modifyPasswd(body(exchange))));
        server.createContext("/system/advert/findAdvertByCache/", exchange -> answer(exchange, adverts(exchange)));
        server.createContext("/system/userAppSettings/findUserAppSettingsByMyself", exchange -> answer(exchange,
                settings(exchange.getRequestHeaders().getFirst("Qualera-Authorization"))));
        server.createContext("/testLink", exchange -> answer(exchange, result(200, "ok", null)));
        server.createContext("/images/", this::image);
        server.start();
        return address();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    synchronized Map<String, Object> register(UserInfo user) {
        if (user.account == null || user.account.isEmpty() || user.passwd == null || user.passwd.isEmpty()) {
            return result(400, "手机号和密码不能为空", null);
        }
        if (accounts.containsKey(user.account)) {
            return result(409, "该手机号已注册", null);
        }
        Account account = GSON.fromJson(data.get("newAccount"), Account.class);
        account.passwd = user.passwd;
        account.email = user.email;
        account.company = user.company;
        account.name = user.name;
        account.snCode = user.snCode;
        accounts.put(user.account, account);
        return result(200, "注册成功", null);
    }

    synchronized Map<String, Object> login(UserInfo user) {
        Account account = accounts.get(user.account);
        if (account == null || !account.passwd.equals(user.passwd)) {
            return result(401, "账号或密码错误", null);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.account);
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("level", account.level);
        Map<String, Object> loginData = new HashMap<>();
        loginData.put("jtiId", token);
        loginData.put("userInfo", userInfo);
        return result(200, "登录成功", loginData);
    }

    synchronized Map<String, Object> modifyPasswd(UserInfo user) {
        Account account = accounts.get(user.account);
        if (account == null || !account.passwd.equals(user.passwd)) {
            return result(401, "账号或原密码错误", null);
        }
        if (user.newPasswd == null || user.newPasswd.length() < 8 || user.newPasswd.length() > 16) {
            return result(400, "密码长度必须是8 ~ 16", null);
        }
        account.passwd = user.newPasswd;
        return result(200, "密码修改成功", null);
    }

    Map<String, Object> adverts(HttpExchange exchange) {
        String page = exchange.getRequestURI().getPath().substring("/system/advert/findAdvertByCache/".length());
        List<Map<String, String>> items = new ArrayList<>();
        JsonObject adverts = data.getAsJsonObject("adverts");
        if (adverts.has(page)) {
            adverts.getAsJsonArray(page).forEach(element -> {
                JsonObject advert = element.getAsJsonObject();
                Map<String, String> item = new HashMap<>();
                item.put("imgUrl", address() + advert.get("imgUrl").getAsString());
                item.put("iframeUrl", advert.get("iframeUrl").getAsString());
                items.add(item);
            });
        }
        return result(200, "ok", items);
    }

    synchronized Map<String, Object> settings(String token) {
        Account account = token == null ? null : accounts.get(tokens.get(token));
        if (account == null) {
            return result(401, "未登录", null);
        }
        Map<String, Object> settings = new HashMap<>();
        settings.put("printType", account.printType);
        settings.put("printSpeed", account.printSpeed);
        settings.put("printDensity", account.printDensity);
        return result(200, "ok", settings);
    }

    private void image(HttpExchange exchange) throws IOException {
        File file = new File(new File(dataDir, "images"), new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        send(exchange, Files.readAllBytes(file.toPath()));
    }

    private static Map<String, Object> result(int code, String message, Object data) {
        Map<String, Object> result = new HashMap<>();
        result.put("code", code);
        result.put("message", message);
        result.put("data", data);
        return result;
    }

    private static UserInfo body(HttpExchange exchange) throws IOException {
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            UserInfo user = GSON.fromJson(reader, UserInfo.class);
            return user == null ? new UserInfo() : user;
        }
    }

    private static void answer(HttpExchange exchange, Map<String, Object> result) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 8888);
        ServerStandIn stand = new ServerStandIn(new File("stubs/server"));
        System.out.println("Server stand-in at " + stand.start(port) + " (Ctrl-C stops it)");
    }
}
