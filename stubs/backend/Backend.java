// Stand-in for the app's backend, which can't be had: a small HTTP server on loopback (the JDK's
// com.sun.net.httpserver), one handler per script the app posts to. Each form field is decrypted
// as AesEncrypter encrypts it, the API key is checked, and the answer is computed from data seeded
// from the JSON files beside this class and kept in memory, so later reads show what saves send.
package backend;

import com.dev.freshsapm.machine.data.AppPackages;
import com.dev.freshsapm.machine.etc.AesEncrypter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Backend {

    /** One script: computes the answer (a JSONObject, or a JSONArray for a bare list) from the decrypted request. */
    public interface Script {
        Object run(Request request) throws Exception;
    }

    /** The decrypted form fields of one request; a missing or empty field reads as "". */
    public static class Request {
        final Map<String, String> fields = new HashMap<>();

        public String get(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }

        public int page(String name) {
            try {
                return Math.max(1, Integer.parseInt(get(name)));
            } catch (NumberFormatException e) {
                return 1;
            }
        }
    }

    static final Map<String, Script> scripts = new HashMap<>();
    private static HttpServer server;

    /**
     * Seeds the data afresh from the files, and starts the server once, on the loopback port that
     * AppPackages.prefixTwo names.
     */
    public static synchronized void start() throws Exception {
        Users.register();
        Customers.register();
        Dashboard.register();
        Reports.register();
        Agendas.register();
        Staging.register();
        if (server != null) {
            return;
        }
        URI uri = URI.create(AppPackages.prefixTwo);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
        // Port 0 in the setting means any free port; the app is then pointed at the one taken.
        AppPackages.prefixTwo = "http://" + uri.getHost() + ":" + server.getAddress().getPort() + uri.getPath();
        server.createContext(uri.getPath(), Backend::handle);
        server.start();
    }

    /** Makes the named script fail with an empty 500 answer, as a broken backend would, until the next start. */
    public static synchronized void breakScript(String name) {
        scripts.put(name, request -> {
            throw new IllegalStateException("broken: " + name);
        });
    }

    /** Reads a seed file from beside this class. */
    static JSONObject load(String name) throws Exception {
        try (InputStream in = Backend.class.getResourceAsStream(name)) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    static JSONObject ok() throws Exception {
        return new JSONObject().put("rc", "1").put("status", "1");
    }

    static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("rc", "0").put("status", "0").put("msg", message);
    }

    /** The first row whose key holds the value, or null. */
    static JSONObject find(JSONArray rows, String key, String value) throws Exception {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** Rows of one page (1-based) of the list, page size size. */
    static JSONArray page(JSONArray rows, int page, int size) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(rows.length(), page * size); i++) {
            out.put(rows.get(i));
        }
        return out;
    }

    private static void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Request request = new Request();
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                request.fields.put(key, decrypt(value));
            }
            Script script = scripts.get(name);
            Object answer;
            if (script == null) {
                answer = fail("Unknown script " + name);
            } else if (!AppPackages.prefixOne.equals(request.get("api_key"))) {
                answer = fail("Invalid api key");
            } else {
                synchronized (Backend.class) {
                    answer = script.run(request);
                }
            }
            byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    /** Hex, then AES/CBC/NoPadding with the app's own key and IV, then trailing spaces trimmed. */
    static String decrypt(String hex) {
        if (hex.isEmpty() || hex.length() % 32 != 0) {
            return "";
        }
        try {
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, (SecretKeySpec) appField("keyspec"), (IvParameterSpec) appField("iv"));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8).replaceAll(" +$", "");
        } catch (Exception e) {
            return "";
        }
    }

    /** The key and IV exactly as the app's AesEncrypter assembles them. */
    private static Object appField(String name) throws Exception {
        Field field = AesEncrypter.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(new AesEncrypter());
    }
}
