/*
 * Stand-in for the game's platform server (and WeChat's token endpoint), which is not here: a small
 * HTTP server on this machine with its accounts in memory. It answers the paths and fields that the
 * SDK's network classes send, with the same encodings: a key request's form arrives AES-encoded as
 * "k", the account, phone and identity fields are AES-encoded, answers to key requests are ROT47
 * text and the fields named in DECRYPT-FIELD-LIST are AES-encoded. Verification codes, which a real
 * server would send by SMS, are read with codeFor; the launcher's privacy versions, per game id and
 * channel, are set with setPrivacyVersion. Point the app at it by storing url() as the
 * platform's SERVER_URL setting. Run alone: java ... com.nortator.stubserver.PlatformStubServer PORT
 */
package com.nortator.stubserver;

import com.nortator.games.sdk.core.network.HttpUtils;
import com.nortator.games.sdk.core.utils.AESUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class PlatformStubServer {
    /**
     * The request fields that the client AES-encodes.
     */
    private static final String[] ENCODED = {"user", "mobilenum", "realname", "idcard"};
    private final ServerSocket server;
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> authCodes = new ConcurrentHashMap<>();
    private final Map<String, String> privacyVersions = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private int nextId = 100001;

    private static class User {
        String userId, account = "", mobile = "", password = "", nick, avatar = "", avatarUrl = "", deviceId = "", openId = "", token = "";
        int gender = 2, realName;
        boolean adult;
    }

    public PlatformStubServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    handle(socket);
                } catch (IOException e) {
                    // closed by stop(), or a client that went away
                }
            }
        }, "platform-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public static void main(String[] args) throws IOException {
        PlatformStubServer s = new PlatformStubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("platform stand-in listening at " + s.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    public String codeFor(String mobile) {
        return codes.get(mobile);
    }

    public void setPrivacyVersion(String gameId, String channel, String version) {
        privacyVersions.put(gameId + "&" + channel, version);
    }

    public void stop() throws IOException {
        server.close();
    }

    private static Map<String, String> parseForm(String form) {
        return parseForm(form, true);
    }

    /**
     * The launcher's privacy query is sent unencoded, so it is read as it stands.
     */
    private static Map<String, String> parseForm(String form, boolean encoded) {
        Map<String, String> map = new HashMap<>();
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                String key = pair.substring(0, i), value = pair.substring(i + 1);
                map.put(encoded ? URLDecoder.decode(key, StandardCharsets.UTF_8) : key,
                        encoded ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
            }
        }
        return map;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    /**
     * One HTTP/1.1 exchange per connection, headers written as named, since the client matches
     * DECRYPT-FIELD-LIST exactly.
     */
    private void handle(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        String[] requestLine = readLine(in).split(" ");
        Map<String, String> headers = new HashMap<>();
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int i = line.indexOf(':');
            headers.put(line.substring(0, i).trim().toUpperCase(), line.substring(i + 1).trim());
        }
        byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("CONTENT-LENGTH", "0")));
        String target = requestLine[1];
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        String raw = "GET".equals(requestLine[0]) ? (q < 0 ? "" : target.substring(q + 1)) : new String(body, StandardCharsets.UTF_8);
        boolean isKey = headers.containsKey("SDK-KEY-ID");
        Map<String, String> p = parseForm(raw, !path.equals("/support/ysxy"));
        if (isKey) {
            p = parseForm(AESUtils.decode(p.get("k")));
        }
        for (String field : ENCODED) {
            if (p.containsKey(field)) {
                p.put(field, AESUtils.decode(p.get(field)));
            }
        }
        JSONObject answer;
        try {
            answer = answer(path.replace("/__enc", ""), p);
        } catch (Exception e) {
            answer = new JSONObject(Map.of("code", 500, "msg", "服务器异常:" + e));
        }
        String text = answer.toString();
        String extra = "";
        if (isKey) {
            text = HttpUtils.rot47(text);
            extra = "DECRYPT-FIELD-LIST: mobile\r\n";
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\n" + extra
                + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }

    private static JSONObject error(int code, String msg) throws org.json.JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private JSONObject ok() throws org.json.JSONException {
        return new JSONObject().put("code", 0);
    }

    private synchronized User create() {
        User u = new User();
        u.userId = String.valueOf(nextId++);
        u.nick = "玩家" + u.userId;
        users.put(u.userId, u);
        return u;
    }

    private User find(String field, String value) {
        for (User u : users.values()) {
            String v = field.equals("token") ? u.token : field.equals("device") ? u.deviceId
                    : field.equals("openid") ? u.openId : field.equals("mobile") ? u.mobile : u.account;
            if (!value.isEmpty() && value.equals(v)) {
                return u;
            }
        }
        return null;
    }

    private JSONObject login(User u) throws Exception {
        u.token = UUID.randomUUID().toString();
        return ok().put("data", new JSONObject().put("sdktoken", u.token).put("userid", u.userId)
                .put("verifytoken", "verify-" + u.token).put("nick", u.nick).put("avatarurl", u.avatarUrl)
                .put("mobile", AESUtils.encode(u.mobile)).put("account", u.account.isEmpty() ? u.mobile : u.account)
                .put("adult", String.valueOf(u.adult)).put("status", u.realName).put("reallevel", 0)
                .put("realnamestatus", u.realName));
    }

    private JSONObject userInfo(User u) throws Exception {
        return ok().put("userinfo", new JSONObject().put("gender", u.gender).put("nick", u.nick)
                .put("avatar", u.avatar).put("avatarurl", u.avatarUrl).put("time", 0).put("cost", 0).put("coin", 0));
    }

    private boolean codeOk(Map<String, String> p) {
        String code = codes.get(p.getOrDefault("mobilenum", ""));
        return code != null && code.equals(p.get("verifycode"));
    }

    private JSONObject answer(String path, Map<String, String> p) throws Exception {
        switch (path) {
            // WeChat's endpoint checks appid, secret and code, and also returns expires_in and
            // scope. Here any request succeeds, with tokens built from the code and an openid
            // built from the appid.
            case "/sns/oauth2/access_token":
                return new JSONObject().put("access_token", "at-" + p.get("code"))
                        .put("refresh_token", "rt-" + p.get("code")).put("openid", "openid-" + p.get("appid"));
            case "/support/ysxy": {
                String version = privacyVersions.get(p.get("game_id") + "&" + p.get("channel"));
                return version == null ? error(1009, "未知游戏或渠道") : ok().put("version_code", version);
            }
            case "/sdk/guestlogin": {
                User u = find("device", p.getOrDefault("deviceid", ""));
                if (u == null) {
                    if ("1".equals(p.get("ignorecreation"))) {
                        return error(1002, "游客账号不存在");
                    }
                    u = create();
                    u.deviceId = p.get("deviceid");
                }
                return login(u);
            }
            case "/sdk/nortator/login": {
                String account = p.getOrDefault("user", "");
                User u = find("account", account);
                if (u == null) {
                    u = find("mobile", account);
                }
                if (u == null || !u.password.equals(p.get("password"))) {
                    return error(1001, "账号或密码错误");
                }
                return login(u);
            }
            case "/sdk/autologin": {
                User u = find("token", p.getOrDefault("sdktoken", ""));
                return u == null ? error(1003, "登录已失效，请重新登录") : login(u);
            }
            case "/sdk/wechat/login/app/refreshtoken": {
                User u = find("openid", p.getOrDefault("openid", ""));
                if (u == null) {
                    u = create();
                    u.openId = p.get("openid");
                    u.nick = "微信用户" + u.userId;
                }
                return login(u);
            }
            case "/sdk/mobile/sendcode": {
                String code = String.valueOf(100000 + random.nextInt(900000));
                codes.put(p.get("mobilenum"), code);
                return ok();
            }
            case "/sdk/mobile/register": {
                if (!codeOk(p)) {
                    return error(1004, "验证码错误");
                }
                if (find("mobile", p.get("mobilenum")) != null) {
                    return error(1005, "该手机号已注册");
                }
                User u = create();
                u.mobile = p.get("mobilenum");
                u.password = p.get("password");
                return login(u);
            }
            case "/sdk/mobile/findpwd/forgetpwd": {
                User u = find("mobile", p.getOrDefault("mobilenum", ""));
                if (u == null || !codeOk(p)) {
                    return error(1004, "验证码错误");
                }
                String authCode = UUID.randomUUID().toString();
                authCodes.put(authCode, u.userId);
                return ok().put("userid", u.userId).put("authcode", authCode);
            }
            case "/sdk/mobile/findpwd/resetpwd": {
                String userId = authCodes.remove(p.getOrDefault("authcode", ""));
                if (userId == null) {
                    return error(1006, "授权已失效");
                }
                users.get(userId).password = p.get("password");
                return ok();
            }
            default:
                break;
        }
        User u = find("token", p.getOrDefault("sdktoken", ""));
        if (u == null) {
            return error(1003, "登录已失效，请重新登录");
        }
        switch (path) {
            case "/sdk/guest/upgrade":
                if (!codeOk(p)) {
                    return error(1004, "验证码错误");
                }
                u.deviceId = "";
                u.mobile = p.get("mobilenum");
                u.password = p.get("password");
                return login(u);
            case "/sdk/user/unregister/url":
                return ok().put("url", url() + "/h5/unregister?uid=" + u.userId);
            case "/sdk/user/feedback/url":
                return ok().put("url", url() + "/h5/feedback?uid=" + u.userId);
            case "/sdk/user/avatar/custom":
            case "/sdk/user/avatar/system":
                u.avatar = p.get("avatar");
                u.avatarUrl = url() + "/avatar/" + u.userId + "/" + Math.abs(u.avatar.hashCode());
                return userInfo(u);
            case "/sdk/user/gender":
                u.gender = Integer.parseInt(p.get("gender"));
                return userInfo(u);
            case "/sdk/user/nick":
                u.nick = p.getOrDefault("nick", "").isEmpty() ? "玩家" + (1000 + random.nextInt(9000)) : p.get("nick");
                return userInfo(u);
            case "/sdk/wechat/app/user/refreshtoken":
                u.nick = "微信用户" + u.userId;
                u.avatarUrl = url() + "/avatar/wechat/" + p.get("openid");
                return userInfo(u);
            case "/sdk/realname/auth": {
                String id = p.getOrDefault("idcard", "");
                if (id.length() != 18) {
                    return error(1007, "身份证号格式不正确");
                }
                u.realName = 1;
                u.adult = java.time.Year.now().getValue() - Integer.parseInt(id.substring(6, 10)) >= 18;
                return ok().put("adult", u.adult ? 1 : 0);
            }
            case "/sdk/user/checkcode":
                return codeOk(p) ? ok() : error(1004, "验证码错误");
            case "/sdk/user/bindmobile":
                if (!codeOk(p)) {
                    return error(1004, "验证码错误");
                }
                u.mobile = p.get("mobilenum");
                return ok();
            case "/sdk/user/changepwd":
                if (!u.password.equals(p.get("oldpassword"))) {
                    return error(1001, "原密码错误");
                }
                u.password = p.get("password");
                return ok();
            case "/sdk/user/setaccount":
                if (find("account", p.getOrDefault("account", "")) != null) {
                    return error(1008, "账号已存在");
                }
                u.account = p.get("account");
                return ok();
            default:
                return error(404, "未知接口:" + path);
        }
    }
}
