package standin.sa;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the Samsung Account server (not reachable here), answering only what
 * {@code HttpRequestManager} asks: its server URLs, the IDM entry point (Sign-In URIs) and
 * account-linking requests. URLs are built from the Host the request came to; entry point
 * parameters and the partners' link states come from a data file
 * ({@code stubs/standin/sa/sa-server.properties}). Sign-in pages themselves are not served.
 * JDK HTTP server on 127.0.0.1, free port; point {@code sa.server.url} at {@link #start()}'s URL.
 */
public class SaStandinServer {
    private final Properties data = new Properties();
    private HttpServer server;

    public SaStandinServer() throws IOException {
        this(Paths.get("stubs/standin/sa/sa-server.properties"));
    }

    public SaStandinServer(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data.load(reader);
        }
    }

    /** Starts on a free port; returns the base URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        switch (exchange.getRequestURI().getPath()) {
            case "/server-urls":
                reply(exchange, 200, json("api_server_url", base + "/api", "auth_server_url", base + "/auth",
                        "idm_server_url", base + "/idm"));
                break;
            case "/idm/entry-point":
                reply(exchange, 200, json("signInURI", base + "/auth/signIn", "signUpURI", base + "/auth/signUp",
                        "confirmPasswordURI", base + "/auth/confirmPassword", "signOutURI", base + "/auth/signOut",
                        "chkDoNum", data.getProperty("chkDoNum", ""), "pkiPublicKey", data.getProperty("pkiPublicKey", ""),
                        "pbeKySpcIters", data.getProperty("pbeKySpcIters", "")));
                break;
            case "/api/account-linking":
                accountLinking(exchange);
                break;
            default:
                reply(exchange, 404, json("error_code", "not_found"));
        }
    }

    private void accountLinking(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange.getRequestBody());
        if (!"POST".equals(exchange.getRequestMethod()) || form.get("access_token") == null
                || form.get("client_id") == null || form.get("partner_client_id") == null) {
            reply(exchange, 400, json("error_code", "invalid_request"));
            return;
        }
        String state = data.getProperty("partner." + form.get("partner_client_id"));
        if (state == null) {
            reply(exchange, 404, json("error_code", "unknown_partner"));
        } else if (state.equals("linked")) {
            reply(exchange, 200, json("result", "success"));
        } else if (state.equals("not_linked")) {
            reply(exchange, 403, json("error_code", "USR_3262"));
        } else if (state.equals("denied")) {
            reply(exchange, 403, json("error_code", "USR_3261"));
        } else {
            reply(exchange, 502, json("error_code", "USR_3260"));
        }
    }

    private static Map<String, String> readForm(InputStream body) throws IOException {
        Map<String, String> form = new HashMap<>();
        String text = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && eq < pair.length() - 1) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String json(String... keysAndValues) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            sb.append(i == 0 ? "" : ",").append(quote(keysAndValues[i])).append(':').append(quote(keysAndValues[i + 1]));
        }
        return sb.append('}').toString();
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
