package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's servers, which can't be had here: a small HTTP server on this machine (the
 * JDK's com.sun.net.httpserver) answering from its own data, as the app's ApiService and WebHelper
 * call it:
 * - POST config/getConfig {appSource, channelName, configKey}: the config kept under configKey
 *   ({code 200, data {configKey, configValue, status 1}}), or code 404 for an unknown key. It keeps
 *   "version_message_info", the newest version as JSON; the app compares it with its own.
 * - POST feedback/add {content, contact}: stores the feedback and answers its number, or code 400
 *   when the content is empty.
 * - GET agreement/{key}: the page kept under key ("user_agreement", "privacy_agreement"), or 404.
 * The app finds it at its setting R.string.api_base_url (this machine, DEFAULT_PORT).
 * Run it with: mvn -q compile exec:java -Dexec.mainClass=standin.AppServer [-Dexec.args=PORT]
 */
public final class AppServer {
    public static final int DEFAULT_PORT = 18080;
    public static final String VERSION_KEY = "version_message_info";

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<String, String> configs = new ConcurrentHashMap<>();
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    private final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<>());

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/config/getConfig", this::config);
        http.createContext("/feedback/add", this::feedback);
        http.createContext("/agreement/", this::page);
        setLatestVersion("1.0.0", "首个版本", false);
        pages.put("user_agreement", html("用户协议", "使用本应用即表示你同意本协议。日程只保存在你的设备上。"));
        pages.put("privacy_agreement", html("隐私政策", "本应用不收集个人信息；你的反馈只用于改进应用。"));
    }

    /** Starts listening on port (0 for any free one). */
    public static AppServer start(int port) throws IOException {
        AppServer server = new AppServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("App server at " + server.url());
    }

    /** The address to set as the app's base URL. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Publishes a version as the newest; its download address points here (no file is served). */
    public void setLatestVersion(String versionId, String body, boolean mustUpdate) {
        JsonObject info = new JsonObject();
        info.addProperty("versionId", versionId);
        info.addProperty("versionBody", body);
        info.addProperty("downloadUrl", url() + "download/athought-" + versionId + ".apk");
        info.addProperty("mustUpdate", mustUpdate);
        configs.put(VERSION_KEY, info.toString());
    }

    /** The feedback received so far, oldest first. */
    public List<Map<String, String>> getFeedback() {
        return new ArrayList<>(feedback);
    }

    private void config(HttpExchange exchange) throws IOException {
        JsonObject request = readJson(exchange);
        String key = request.has("configKey") ? request.get("configKey").getAsString() : null;
        String value = key == null ? null : configs.get(key);
        if (value == null) {
            answer(exchange, 404, "no config " + key, null);
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("configKey", key);
        data.put("configValue", value);
        data.put("status", 1);
        answer(exchange, 200, "ok", data);
    }

    private void feedback(HttpExchange exchange) throws IOException {
        JsonObject request = readJson(exchange);
        String content = request.has("content") ? request.get("content").getAsString().trim() : "";
        if (content.isEmpty()) {
            answer(exchange, 400, "反馈内容不能为空", null);
            return;
        }
        Map<String, String> entry = new HashMap<>();
        entry.put("content", content);
        entry.put("contact", request.has("contact") ? request.get("contact").getAsString() : "");
        int number;
        synchronized (feedback) {
            feedback.add(entry);
            number = feedback.size();
        }
        answer(exchange, 200, "ok", String.valueOf(number));
    }

    private void page(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring("/agreement/".length());
        String page = pages.get(key);
        byte[] bytes = (page == null ? "no page " + key : page).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        send(exchange, page == null ? 404 : 200, bytes);
    }

    private static String html(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h2>" + title + "</h2><p>" + text + "</p></body></html>";
    }

    private JsonObject readJson(HttpExchange exchange) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject json = gson.fromJson(reader, JsonObject.class);
            return json == null ? new JsonObject() : json;
        }
    }

    private void answer(HttpExchange exchange, int code, String msg, Object data) throws IOException {
        Map<String, Object> body = new HashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
