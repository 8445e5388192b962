// Stands in for the school portal server: schools, login, SMS password reset, home data and share counts, from stubs/portal/portal.json.
package com.pelmenia.edu.portal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class PortalServer {
    private final HttpServer server;
    private final JSONArray schools;
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> resets = new HashMap<>();
    private final Map<String, String> inbox = new HashMap<>();
    private final Map<String, Integer> shares = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final ExecutorService answers = Executors.newCachedThreadPool();

    private PortalServer() throws IOException {
        schools = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/portal/portal.json")), StandardCharsets.UTF_8)).getJSONArray("schools");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::exchange);
        server.setExecutor(answers);
        server.start();
    }

    public static PortalServer start() {
        try {
            return new PortalServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Lets the answers already being written go out first, so no client is left retrying. */
    public void stop() {
        answers.shutdown();
        try {
            answers.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server.stop(0);
    }

    public synchronized String lastSms(String phone) {
        return inbox.get(phone);
    }

    public synchronized int shares(String infoId) {
        return shares.getOrDefault(infoId, 0);
    }

    private void exchange(HttpExchange ex) throws IOException {
        JSONObject reply;
        try {
            JSONObject params = new JSONObject();
            String query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            String body = read(ex.getRequestBody());
            if (!body.trim().isEmpty()) {
                params.putAll(JSON.parseObject(body));
            }
            reply = handle(ex.getRequestURI().getPath(), params, ex.getRequestHeaders().getFirst("token"));
        } catch (RuntimeException e) {
            reply = result(400, "请求格式有误", null);
        }
        byte[] bytes = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private synchronized JSONObject handle(String path, JSONObject p, String token) {
        JSONObject school = sessions.get(token);
        if (path.startsWith("/api/home/") && school == null) {
            return result(401, "登录已失效，请重新登录", null);
        }
        switch (path) {
            case "/api/tenant/query": {
                JSONArray found = new JSONArray();
                String name = p.getString("name") == null ? "" : p.getString("name");
                for (int i = 0; i < schools.size(); i++) {
                    JSONObject s = schools.getJSONObject(i);
                    if (s.getString("tenantName").contains(name)) {
                        found.add(new JSONObject().fluentPut("id", s.getString("id")).fluentPut("tenantName", s.getString("tenantName")));
                    }
                }
                return result(200, "查询成功", found);
            }
            case "/api/login": {
                JSONObject s = school(p.getString("tenantId"));
                JSONObject user = s == null ? null : user(s, p.getString("name"));
                if (user == null || !user.getString("password").equals(p.getString("pwd"))) {
                    return result(401, "账号或密码错误", null);
                }
                String t = UUID.randomUUID().toString();
                sessions.put(t, s);
                return result(200, "登录成功", new JSONObject().fluentPut("tokenId", t).fluentPut("showFlag", user.getBooleanValue("showFlag")));
            }
            case "/api/sms/code": {
                String phone = p.getString("phone");
                boolean known = false;
                for (int i = 0; i < schools.size(); i++) {
                    known |= user(schools.getJSONObject(i), phone) != null;
                }
                if (!known) {
                    return result(404, "该手机号未注册", null);
                }
                String code = String.valueOf(100000 + random.nextInt(900000));
                codes.put(phone, code);
                String sms = "【学校门户】您的验证码是" + code + "，请勿告诉他人。";
                // No text message goes out: the code is only kept in inbox, where lastSms reads
                // it, and printed to standard output.
                inbox.put(phone, sms);
                System.out.println("SMS to " + phone + ": " + sms);
                return result(200, "验证码已发送", null);
            }
            case "/api/sms/verify": {
                String phone = p.getString("phone");
                String code = codes.get(phone);
                if (code == null || !code.equals(p.getString("code"))) {
                    return result(400, "验证码错误", null);
                }
                codes.remove(phone);
                String t = UUID.randomUUID().toString();
                resets.put(t, phone);
                return result(200, "验证成功", t);
            }
            case "/api/password": {
                String phone = resets.get(token);
                if (phone == null || !phone.equals(p.getString("phone"))) {
                    return result(403, "请先验证手机号", null);
                }
                JSONObject s = school(p.getString("tenantId"));
                JSONObject user = s == null ? null : user(s, phone);
                if (user == null) {
                    return result(404, "该学校没有此用户", null);
                }
                String password = p.getString("password");
                if (password == null || password.isEmpty()) {
                    return result(400, "请输入新密码", null);
                }
                // The change lands only in the JSON parsed from portal.json at start-up, so it
                // lasts until this server stops and is never written back to the file.
                user.put("password", password);
                resets.remove(token);
                return result(200, "密码修改成功", null);
            }
            case "/api/share/amount":
                return result(200, "分享成功", shares.merge(p.getString("infoId"), 1, Integer::sum));
            case "/api/home/banners":
                return result(200, "查询成功", school.getJSONArray("banners"));
            case "/api/home/apps":
                return result(200, "查询成功", first(school.getJSONArray("apps"), p.getIntValue("size")));
            case "/api/home/notices":
                return result(200, "查询成功", school.getJSONArray("notices"));
            case "/api/home/undo": {
                JSONArray undo = school.getJSONArray("undo");
                return result(200, "查询成功", new JSONObject().fluentPut("total", undo.size()).fluentPut("records", first(undo, p.getIntValue("size"))));
            }
            case "/api/home/family":
                return result(200, "查询成功", new JSONObject().fluentPut("familyNoticeVOList", school.getJSONArray("family")));
            default:
                return result(404, "没有这个接口", null);
        }
    }

    private JSONObject school(String id) {
        for (int i = 0; i < schools.size(); i++) {
            if (schools.getJSONObject(i).getString("id").equals(id)) {
                return schools.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject user(JSONObject school, String phone) {
        JSONArray users = school.getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            if (users.getJSONObject(i).getString("phone").equals(phone)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONArray first(JSONArray items, int size) {
        return new JSONArray(items.subList(0, Math.min(size, items.size())));
    }

    private static JSONObject result(int code, String msg, Object data) {
        return new JSONObject(true).fluentPut("code", code).fluentPut("msg", msg).fluentPut("data", data);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
