// Stand-in for the app's backend (the real one would outgrow the app): a plain JDK HttpServer that
// answers each form post by its `command` from a data file, checks the login and its token, and keeps a
// log of every request. Tests start it in-process on a free port; main() starts it with the shipped data.
package com.lanrolor.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    public static final String SUCCESS = "{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":null}";

    private final HttpServer server;
    private final Path data;
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final List<Map<String, String>> log = Collections.synchronizedList(new ArrayList<>());
    private volatile String token;

    public StubServer(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers the command (or the last path segment) with this reply instead of its data file. */
    public void reply(String command, String json) {
        replies.put(command, json);
    }

    /** Every request so far: its path and parameters, the command under "command". */
    public List<Map<String, String>> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The parameters of the last request with this command, or null. */
    public Map<String, String> last(String command) {
        List<Map<String, String>> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (command.equals(all.get(i).get("command"))) {
                return all.get(i);
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("path", path);
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text, params);
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("name=\"([^\"]+)\"(?:; filename=\"([^\"]*)\")?[^\\n]*\\n(?:[^\\n]+\\n)*?\\r?\\n(.*?)\\r?\\n--", Pattern.DOTALL).matcher(text);
            while (m.find()) {
                params.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
            }
        } else if (!text.isEmpty()) {
            params.put("body", text);
        }
        String command = params.get("command");
        if (command == null) {
            command = path.substring(path.lastIndexOf('/') + 1);
            params.put("command", command);
        }
        log.add(params);
        System.out.println("stub server: " + params);

        String reply;
        String sent = params.get("token");
        if ("login4Restaurant".equals(command)) {
            reply = login(params);
        } else if (sent != null && !sent.isEmpty() && !sent.equals(token)) {
            reply = "{\"code\":\"TIMEOUT\",\"message\":\"登录已过期\",\"data\":null}";
        } else {
            reply = answer(command, params);
        }
        send(exchange, 200, reply.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private String login(Map<String, String> params) throws IOException {
        String account = read("account");
        JsonObject user = account == null ? null : JsonParser.parseString(account).getAsJsonObject();
        if (user == null || !user.get("userName").getAsString().equals(params.get("userName"))
                || !user.get("password").getAsString().equals(params.get("password"))) {
            return "{\"code\":\"FAILE\",\"message\":\"用户名或密码错误\",\"data\":null}";
        }
        token = UUID.randomUUID().toString().replace("-", "");
        JsonObject reply = JsonParser.parseString(answer("login4Restaurant", params)).getAsJsonObject();
        JsonObject data = reply.getAsJsonObject("data");
        if (data.has("token") && data.get("token").isJsonObject()) {
            data.getAsJsonObject("token").addProperty("token", token);
        } else {
            data.addProperty("token", token);
        }
        return reply.toString();
    }

    /**
     * The reply set by a test, else the data file: takeout posts look in data/takeout/ first, and a file
     * named command.value answers when a parameter has that value (one command, several pages).
     */
    private String answer(String command, Map<String, String> params) throws IOException {
        String reply = replies.get(command);
        for (String value : params.values()) {
            if (reply == null && value.matches("[\\w-]+") && !value.equals(command)) {
                reply = read(command + "." + value);
            }
        }
        if (reply == null && params.get("path").contains("/takeout/")) {
            reply = read("takeout/" + command);
        }
        if (reply == null) {
            reply = read(command);
        }
        return reply == null ? SUCCESS : reply;
    }

    private String read(String name) throws IOException {
        Path file = data.resolve(name + ".json");
        return Files.isRegularFile(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : null;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dir = Paths.get(args.length > 1 ? args[1] : "stubs/server/data").toAbsolutePath();
        System.out.println("stub server at " + new StubServer(port, dir).url() + " with data " + dir);
    }
}
