// Stand-in for the app's own server (it can't be had here): a small HTTP server on 127.0.0.1
// that answers each path with the JSON body that a run or a test gave it, 404 for any other path,
// records every request, and keeps the body of a PUT for a later GET of the same path. The app
// reaches it through the JVM's http.proxyHost/http.proxyPort, so the host names in the code stay.
// HTTPS goes through https.proxyHost/https.proxyPort to a CONNECT tunnel that ends TLS with the
// stand-in's own certificate (stub-tls.p12, also the JVM's trust store) and hands each request to
// the same server in absolute form (https://host/path), as a proxy gets plain http.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class AppServer {

    /** One request as the server saw it. */
    public static class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final String body;
        /** Whether it came over TLS. */
        public final boolean secure;

        Request(String method, String host, String path, String query, Map<String, List<String>> headers, String body, boolean secure) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.secure = secure;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    private static final String KEY_STORE = "stubs/server/stubserver/stub-tls.p12";
    private static final String KEY_PASS = "stubpass";

    private final HttpServer server;
    private final SSLContext tls;
    private final ServerSocket tunnel;
    private final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();

    public AppServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        tls = tlsContext();
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    }

    private static SSLContext tlsContext() throws IOException {
        try (InputStream in = Files.newInputStream(Path.of(KEY_STORE))) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, KEY_PASS.toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, KEY_PASS.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Starts the server and points the JVM's HTTP proxy at it. */
    public AppServer start() {
        server.start();
        Thread accept = new Thread(this::acceptTunnels, "stub-tunnel");
        accept.setDaemon(true);
        accept.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", KEY_STORE);
        System.setProperty("javax.net.ssl.trustStorePassword", KEY_PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return this;
    }

    public void stop() throws IOException {
        server.stop(0);
        tunnel.close();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** Answers each CONNECT, whatever host was asked for, with a TLS end on this server's behalf. */
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                String host = head(client.getInputStream()).split(" ")[1].replaceFirst(":443$", "");
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                Thread thread = new Thread(() -> forward(client, host), "stub-tls");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // the tunnel was closed
            }
        }
    }

    /**
     * Ends TLS on client and hands its request to the plain server as https://host/path, with the
     * connection closed after the answer, so the next request comes on a new tunnel.
     */
    private void forward(Socket client, String host) {
        try {
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), true);
            secure.setUseClientMode(false);
            String[] lines = head(secure.getInputStream()).split("\r\n");
            String[] request = lines[0].split(" ");
            StringBuilder out = new StringBuilder(request[0] + " https://" + host + request[1] + " " + request[2] + "\r\n");
            for (int i = 1; i < lines.length; i++) {
                if (!lines[i].toLowerCase().startsWith("connection:")) {
                    out.append(lines[i]).append("\r\n");
                }
            }
            Socket plain = new Socket("127.0.0.1", port());
            plain.getOutputStream().write(out.append("Connection: close\r\n\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            pipe(secure, plain);
            pipe(plain, secure);
        } catch (IOException e) {
            // the client went away
        }
    }

    /** Reads a request line and its headers, up to and without the empty line that ends them. */
    private static String head(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int state = 0; state < 4; ) {
            int c = in.read();
            if (c < 0) {
                break;
            }
            out.write(c);
            state = (c == '\r' || c == '\n') ? state + 1 : 0;
        }
        return out.toString(StandardCharsets.ISO_8859_1).trim();
    }

    private static void pipe(Socket from, Socket to) {
        Thread thread = new Thread(() -> {
            try {
                from.getInputStream().transferTo(to.getOutputStream());
            } catch (IOException ignore) {
            } finally {
                try {
                    // a TLS socket can't half-close
                    if (to instanceof SSLSocket) {
                        to.close();
                    } else {
                        to.shutdownOutput();
                    }
                } catch (IOException ignore) {
                }
            }
        }, "stub-pipe");
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Answers requests to path (any host) with this JSON body. */
    public AppServer answer(String path, String json) {
        answers.put(path, json.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    /** Loads every file under dir: dir/Api/X/Y.json answers the path /Api/X/Y. */
    public AppServer load(Path dir) throws IOException {
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String path = "/" + dir.relativize(file).toString().replace('\\', '/').replaceFirst("\\.json$", "");
                answers.put(path, Files.readAllBytes(file));
            }
        }
        return this;
    }

    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The last request to path, or null. */
    public Request last(String path) {
        Request found = null;
        for (Request r : requests) {
            if (r.path.equals(path)) {
                found = r;
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestURI().getHost() != null ? exchange.getRequestURI().getHost()
                : exchange.getRequestHeaders().getFirst("Host");
        byte[] body = readAll(exchange.getRequestBody());
        requests.add(new Request(method, host, path, exchange.getRequestURI().getRawQuery(),
                exchange.getRequestHeaders(), new String(body, StandardCharsets.UTF_8), "https".equals(exchange.getRequestURI().getScheme())));

        byte[] answer;
        if ("PUT".equals(method)) {
            answers.put(path, body);
            answer = new byte[0];
        } else {
            answer = answers.get(path);
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
