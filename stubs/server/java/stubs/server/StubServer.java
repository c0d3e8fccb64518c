/*
 * Stand-in for the app's servers (every *.example host, see stubs/hosts): a stand-in, not the
 * real backend. It listens on port 80 (http) and 443 (https) of the address the hosts file gives
 * those hosts, decrypts the request protocol of both HTTP stacks (form or multipart, "token" and
 * "data" = Base64(DES-CBC(key2, Base64(DES-CBC(key1, json))))), answers each "act" with a handler
 * registered in Acts, from state seeded from stubs/server/data.json, in the envelope
 * {"code":200,"message":"...","data":...} or "datalist":[...], with an HTTP Date header.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** A handler of one act: returns the answer's data (a JsonArray becomes "datalist"), or null. */
    public interface Act {
        Object run(Req req);
    }

    /** Thrown by a handler to answer with another code than 200. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its decrypted json, its token and its uploaded file (multipart only). */
    public static class Req {
        public final JsonObject json;
        public final String token;
        public final byte[] file;

        Req(JsonObject json, String token, byte[] file) {
            this.json = json;
            this.token = token;
            this.file = file;
        }

        /** A field as a string (the app sends numbers as numbers or as strings); null if absent. */
        public String str(String key) {
            JsonElement e = json.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public int num(String key) {
            String s = str(key);
            return s == null || s.isEmpty() ? 0 : (int) Double.parseDouble(s);
        }

        /** The user the token belongs to; answers 600 (token invalid) without one. */
        public JsonObject user() {
            JsonObject u = token == null ? null : find(table("users"), "token", token);
            if (u == null) {
                throw new Fail(600, "token失效");
            }
            return u;
        }
    }

    private static final Map<String, Act> ACTS = new HashMap<>();
    /** Files served by GET at their URL path (uploads, pictures), kept in memory. */
    public static final Map<String, byte[]> FILES = new HashMap<>();
    private static JsonObject state;
    private static boolean listening;

    private StubServer() {
    }

    public static void act(String name, Act act) {
        ACTS.put(name, act);
    }

    /** Loads the state from the data file afresh and, the first time, starts listening. */
    public static synchronized void start() throws Exception {
        String data = System.getProperty("stubs.data", "stubs/server/data.json");
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(data), StandardCharsets.UTF_8)) {
            state = JsonParser.parseReader(in).getAsJsonObject();
        }
        FILES.clear();
        if (listening) {
            return;
        }
        Acts.register();
        AccountActs.register();
        HomeAuctionActs.register();
        MallBrandActs.register();
        LaunchActs.register();
        AuctionActs.register();
        UserCentreActs.register();
        SocialActs.register();
        ShopActs.register();
        InetAddress ip = InetAddress.getByName("api.service.example");
        HttpServer http = HttpServer.create(new InetSocketAddress(ip, 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", StubServer::handle);
            s.start();
        }
        listening = true;
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = "stubpass".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("stubs.keystore"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    /** A list in the state, made empty if the data file has none. */
    public static JsonArray table(String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    /** The first object of the list whose field has the value, or null. */
    public static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static int nextId(JsonArray list) {
        int max = 0;
        for (JsonElement e : list) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    private static void handle(HttpExchange ex) throws IOException {
        if ("GET".equals(ex.getRequestMethod())) {
            serveFile(ex);
            return;
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = type != null && type.startsWith("multipart/form-data")
                ? multipart(body, type.substring(type.indexOf("boundary=") + 9)) : form(body);
        JsonObject out = new JsonObject();
        try {
            byte[] data = parts.get("data");
            JsonObject json = decrypt(data == null ? null : new String(data, StandardCharsets.UTF_8));
            byte[] token = parts.get("token");
            Req req = new Req(json, token == null ? null : new String(token, StandardCharsets.UTF_8), parts.get("file"));
            Act act = ACTS.get(req.str("act"));
            if (act == null) {
                throw new Fail(404, "unknown act " + req.str("act"));
            }
            Object result;
            synchronized (StubServer.class) {
                result = act.run(req);
            }
            out.addProperty("code", 200);
            out.addProperty("message", "success");
            if (result != null) {
                JsonElement tree = new Gson().toJsonTree(result);
                out.add(tree.isJsonArray() ? "datalist" : "data", tree);
            }
        } catch (Fail f) {
            out.addProperty("code", f.code);
            out.addProperty("message", f.getMessage());
        } catch (RuntimeException e) {
            out.addProperty("code", 500);
            out.addProperty("message", String.valueOf(e));
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Date", date.format(new Date()));
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Answers a GET with the file kept at its path, or 404. */
    private static void serveFile(HttpExchange ex) throws IOException {
        byte[] file;
        synchronized (StubServer.class) {
            file = FILES.get(ex.getRequestURI().getPath());
        }
        if (file == null && ex.getRequestURI().getPath().matches(".*\\.(png|jpg|jpeg)")) {
            file = placeholder(ex.getRequestURI().getPath());
        }
        if (file == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, file.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(file);
        }
    }

    /**
     * A picture named in the data but never uploaded: a plain square, one colour per kind of
     * picture (the letters of its file name: u = user, s = product, c = category, m = master...).
     */
    private static byte[] placeholder(String path) throws IOException {
        String kind = path.substring(path.lastIndexOf('/') + 1).replaceAll("[^a-z]", "");
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((kind.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Undoes the app's encryption, with the release keys or else the debug keys. */
    static JsonObject decrypt(String data) {
        if (data == null) {
            throw new Fail(400, "no data");
        }
        String[][] keys = {{"YIPAI_RELEASE_KEY1", "YIPAI_RELEASE_KEY2"}, {"YIPAI_DEBUG_KEY1", "YIPAI_DEBUG_KEY2"}};
        for (String[] pair : keys) {
            try {
                String inner = des(data, System.getenv(pair[1]));
                return JsonParser.parseString(des(inner, System.getenv(pair[0]))).getAsJsonObject();
            } catch (Exception wrongKeys) {
                // try the other pair
            }
        }
        throw new Fail(400, "data not decryptable");
    }

    private static String des(String base64, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES"),
                new IvParameterSpec("12345678".getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static Map<String, byte[]> form(byte[] body) throws IOException {
        Map<String, byte[]> fields = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8").getBytes(StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2;   // past the boundary and its CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int nameAt = head.indexOf("name=\"") + 6;
            String name = head.substring(nameAt, head.indexOf('"', nameAt));
            byte[] content = new byte[next - 2 - (headEnd + 4)];   // the part ends with CRLF
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            parts.put(name, content);
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
