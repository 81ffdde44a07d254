/*
 * Stand-in for the app's server (its API at UrlConstants.API_URL), which can't be had here. A small
 * working replacement on the JDK's HTTP server, on loopback only: it takes the app's form posts,
 * answers each "api" from an in-memory state seeded from the data files stubs/*.json, and changes that state on
 * writes. It also stands in for the sign-in service.
 */
package com.evvenix.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {

    /** Answers one api from the posted form. */
    public interface Api {
        Object answer(Map<String, String> form);
    }

    /** Thrown by an api to answer with an HTTP status other than 200. */
    public static class Refused extends RuntimeException {
        final int status;

        public Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public final JSONObject state;
    private final Map<String, Api> apis = new HashMap<>();
    private final HttpServer http;

    /** Starts on the given loopback port (0: a free one). */
    public StandInServer(int port) throws IOException {
        state = new JSONObject();
        try (DirectoryStream<Path> seeds = Files.newDirectoryStream(Paths.get("stubs"), "*.json")) {
            for (Path seed : seeds) {
                state.putAll(JSON.parseObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)));
            }
        }
        CoreApis.register(this);
        UserApis.register(this);
        ViewTempletApis.register(this);
        PersonalApis.register(this);
        GuessApis.register(this);
        MessagesApis.register(this);
        TopicApis.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void on(String api, Api handler) {
        apis.put(api, handler);
    }

    /** The usual answer: code "200" with the data. */
    public static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject();
        answer.put("code", "200");
        answer.put("msg", "");
        answer.put("data", data);
        return answer;
    }

    public JSONArray list(String name) {
        return state.getJSONArray(name);
    }

    /** The first element of the list whose field has the value, or null. */
    public JSONObject find(String name, String field, Object value) {
        for (Object item : list(name)) {
            if (String.valueOf(value).equals(((JSONObject) item).getString(field))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** The user whose uid and token the form carries; refuses with 401 otherwise. */
    public JSONObject signedIn(Map<String, String> form) {
        JSONObject user = find("users", "user_id", form.get("uid"));
        if (user == null || user.getString("token") == null || !user.getString("token").equals(form.get("token"))) {
            throw new Refused(401, "请先登录");
        }
        return user;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        int status = 200;
        Object answer;
        Api api = apis.get(form.get("api"));
        try {
            synchronized (state) {
                answer = api == null ? refuse(404, "unknown api " + form.get("api")) : api.answer(form);
            }
        } catch (Refused e) {
            status = e.status;
            answer = error(e.status, e.getMessage());
        }
        byte[] bytes = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Object refuse(int status, String message) {
        throw new Refused(status, message);
    }

    private static JSONObject error(int status, String message) {
        JSONObject answer = new JSONObject();
        answer.put("code", String.valueOf(status));
        answer.put("msg", message);
        return answer;
    }
}
