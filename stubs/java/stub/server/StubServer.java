/*
 * Stand-in for the game's server and the company's event host (not a rebuild of either). It serves
 * BaseApi's /play calls from its own state (users made on login from the WeChat code) and from the
 * data file stubs/server.json (invitation, push messages, update config, location), the WeChat sns
 * calls, an avatar image, and the event host's /event paths, whose bodies it keeps for a run to read.
 * StubServer.start() starts it in-process on the loopback interface and returns its base URL; the
 * start and the tests put that URL in the system property "netconfig.dev" before the app is created.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class StubServer {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Object LOCK = new Object();
    /** Users by openid. */
    private static final Map<String, JsonObject> users = new HashMap<>();
    /** WeChat access tokens -> openid. */
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, List<JsonObject>> received = new HashMap<>();
    private static byte[] avatar;
    private static String url;

    private StubServer() {
    }

    /** Starts the server once per JVM and returns its base URL, "http://localhost:<port>/". */
    public static synchronized String start() {
        if (url != null) {
            return url;
        }
        try {
            data();
            avatar = makeAvatar();
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", StubServer::handle);
            server.start();
            url = "http://localhost:" + server.getAddress().getPort() + "/";
            return url;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The data file, read on each use so that a run may replace it: the file named by the system
     * property "stub.server.data", else stubs/server.json on the class path.
     */
    private static JsonObject data() throws IOException {
        String file = System.getProperty("stub.server.data", "");
        InputStream in = file.isEmpty() ? StubServer.class.getClassLoader().getResourceAsStream("stubs/server.json")
                : new FileInputStream(file);
        Objects.requireNonNull(in, "stubs/server.json is not on the class path");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** The JSON object bodies received on a path, in arrival order (a copy). */
    public static List<JsonObject> received(String path) {
        synchronized (LOCK) {
            return new ArrayList<>(received.getOrDefault(path, Collections.emptyList()));
        }
    }

    /** A copy of the server's record of a user (with sentiment and clicks), or null. */
    public static JsonObject user(String openid) {
        synchronized (LOCK) {
            JsonObject user = users.get(openid);
            return user == null ? null : user.deepCopy();
        }
    }

    /** Forgets all users, WeChat tokens and received bodies. */
    public static void reset() {
        synchronized (LOCK) {
            users.clear();
            tokens.clear();
            received.clear();
        }
    }

    /** A solid 64x64 square as PNG bytes. */
    private static byte[] makeAvatar() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0xF2, 0x8C, 0x28));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Answers one request; one at a time, so the state needs no other locking. */
    private static void handle(HttpExchange exchange) throws IOException {
        try {
            synchronized (LOCK) {
                respond(exchange, exchange.getRequestURI().getPath(),
                        new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static void respond(HttpExchange exchange, String path, String text) throws IOException {
        if (path.equals("/avatar.png")) {
            send(exchange, 200, "image/png", avatar);
            return;
        }
        if (path.startsWith("/sns/")) {
            sendJson(exchange, sns(path, form(text)));
            return;
        }
        JsonObject body = parseObject(text);
        if (body != null) {
            received.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
        }
        if (path.startsWith("/event/")) {
            sendJson(exchange, event(path, body, exchange));
        } else if (!path.startsWith("/play/")) {
            sendText(exchange, 404, "no such path: " + path);
        } else {
            SecretKeySpec key = keyOf(exchange.getRequestHeaders().getFirst("token"));
            if (key == null) {
                sendText(exchange, 400, "missing or bad token");
            } else {
                sendText(exchange, 200, encrypt(key, play(path, body == null ? new JsonObject() : body).toString()));
            }
        }
    }

    private static JsonObject play(String path, JsonObject body) throws IOException {
        switch (path) {
            case "/play/login":
                return login(string(body, "code"));
            case "/play/update/config":
                return answer(200, "ok", data().get("update"));
            case "/play/hb/pushMsgs":
                return answer(200, "ok", data().get("pushMsgs"));
            case "/play/userInfo":
            case "/play/invitation/config":
            case "/play/hb/sentimentClick":
                JsonObject user = users.get(string(body, "openid"));
                return user == null ? answer(401, "unknown user", null) : userCall(path, user, body);
            default:
                return answer(404, "no such path", null);
        }
    }

    /** The user for a WeChat code, made on the first login with it. */
    private static JsonObject login(String code) {
        if (code.isEmpty()) {
            return answer(400, "code missing", null);
        }
        String openid = openidOf(code);
        JsonObject user = users.get(openid);
        if (user == null) {
            user = newUser(openid);
            users.put(openid, user);
        }
        return answer(200, "ok", user);
    }

    private static JsonObject userCall(String path, JsonObject user, JsonObject body) throws IOException {
        if (path.equals("/play/userInfo")) {
            return answer(200, "ok", user);
        }
        if (path.equals("/play/invitation/config")) {
            JsonObject invitation = data().getAsJsonObject("invitation").deepCopy();
            invitation.add("code", user.get("invitationCode"));
            JsonObject inviter = invitation.getAsJsonObject("inviter");
            if (inviter != null) {
                // The data file names the inviter's photo relative to this server.
                inviter.addProperty("icon", java.net.URI.create(url).resolve(string(inviter, "icon")).toString());
            }
            return answer(200, "ok", invitation);
        }
        user.addProperty("sentiment", user.get("sentiment").getAsInt() + 1);
        user.getAsJsonArray("clicks").add(string(body, "adclickId"));
        return answer(200, "ok", new JsonPrimitive("ok"));
    }

    private static JsonObject newUser(String openid) {
        String code = String.format("%06X", RANDOM.nextInt(0x1000000));
        JsonObject user = new JsonObject();
        user.addProperty("openid", openid);
        user.addProperty("usersecret", randomHex());
        user.addProperty("nickName", nickNameOf(openid));
        user.addProperty("userIcon", url + "avatar.png");
        user.addProperty("invitationCode", code);
        user.addProperty("coin", 0);
        user.addProperty("money", 0);
        user.addProperty("sentiment", 0);
        user.addProperty("codeURL", url + "invite?code=" + code);
        user.add("clicks", new JsonArray());
        return user;
    }

    /** WeChat's token and user info calls: plain WXinfoBean JSON, an errcode object when refused. */
    private static JsonObject sns(String path, Map<String, String> form) {
        JsonObject answer = new JsonObject();
        if (path.equals("/sns/oauth2/access_token") && !form.getOrDefault("code", "").isEmpty()) {
            String token = randomHex();
            tokens.put(token, openidOf(form.get("code")));
            answer.addProperty("access_token", token);
            answer.addProperty("openid", tokens.get(token));
            return answer;
        }
        String openid = tokens.get(form.getOrDefault("access_token", ""));
        if (path.equals("/sns/userinfo") && openid != null && openid.equals(form.get("openid"))) {
            answer.addProperty("openid", openid);
            answer.addProperty("nickname", nickNameOf(openid));
            answer.addProperty("headimgurl", url + "avatar.png");
            return answer;
        }
        answer.addProperty("errcode", 40001);
        answer.addProperty("errmsg", "invalid code or access_token");
        return answer;
    }

    private static JsonObject event(String path, JsonObject body, HttpExchange exchange) throws IOException {
        if (path.equals("/event/location")) {
            JsonObject location = data().getAsJsonObject("location").deepCopy();
            location.addProperty("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
            return answer(200, "ok", location);
        }
        if (!path.equals("/event/instant") && !path.equals("/event/delay")) {
            return answer(404, "no such path", null);
        }
        if (body == null || !body.has("app_key")) {
            return answer(400, "not a JSON object with app_key", null);
        }
        return answer(200, "ok", null);
    }

    private static JsonObject answer(int code, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return answer;
    }

    /** The AES key from a request's token header (Base64 of 16 bytes), or null. */
    private static SecretKeySpec keyOf(String token) {
        try {
            byte[] key = Base64.getDecoder().decode(token == null ? "" : token.trim());
            return key.length == 16 ? new SecretKeySpec(key, "AES") : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Base64(iv || AES/CBC/PKCS5Padding ciphertext) with a random IV. */
    private static String encrypt(SecretKeySpec key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, RANDOM); // the cipher picks a random 16-byte IV
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(cipher.getIV(), 16 + sealed.length);
            System.arraycopy(sealed, 0, out, 16, sealed.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The same WeChat code always gives the same openid. */
    private static String openidOf(String code) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(code.getBytes(StandardCharsets.UTF_8));
            return String.format("o%028x", new BigInteger(1, Arrays.copyOf(hash, 14)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String nickNameOf(String openid) {
        return "玩家" + openid.substring(1, 5);
    }

    /** 32 random hex digits. */
    private static String randomHex() {
        return String.format("%032x", new BigInteger(128, RANDOM));
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void sendJson(HttpExchange exchange, JsonObject answer) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendText(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
