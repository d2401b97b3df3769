/*
 * A stand-in for the app's own back end: the video API and the video files at
 * videos.example, the in-house ads list at adserver.example and the ad images at
 * ads.example. The real servers can't be had, so this small server answers for all
 * three. Runs and tests reach it through the JVM proxy setting, which pointThisJvmAtIt()
 * sets (http.proxyHost=127.0.0.1, http.proxyPort=its port), so the hosts in the app's
 * code stay as written. Https requests go through its CONNECT tunnel
 * (https.proxyPort) and meet a certificate for those hosts, made by the JDK's keytool
 * when the server starts; the same method makes this JVM trust that certificate.
 *
 * Its data comes from stubs/server/data (or the directory named by the system
 * property backend.data): categories.json, videos.json, ads.json, images/ and
 * videos/. Each new server reads the files afresh and keeps likes and views in memory.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class BackendServer {

    private final File dataDir;
    private final JsonArray categories;
    private final List<JsonObject> videos = new ArrayList<>();
    private final Gson gson = new Gson();
    private HttpServer server;
    private ExecutorService executor;
    private ServerSocket tunnel;
    private SSLContext tls;

    private BackendServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        categories = readJson("categories.json").getAsJsonArray("categories");
        for (JsonElement e : readJson("videos.json").getAsJsonArray("videos")) {
            videos.add(e.getAsJsonObject());
        }
    }

    public static BackendServer start(int port) throws IOException {
        String dir = System.getProperty("backend.data", "stubs/server/data");
        final BackendServer backend = new BackendServer(new File(dir));
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    backend.handle(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        backend.executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-server");
                t.setDaemon(true);
                return t;
            }
        });
        backend.server.setExecutor(backend.executor);
        backend.server.start();
        backend.tls = makeTls();
        backend.tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Socket client = backend.tunnel.accept();
                        daemon(new Runnable() {
                            @Override
                            public void run() {
                                backend.tunnel(client);
                            }
                        });
                    }
                } catch (IOException closed) {
                    // stop() closed the tunnel
                }
            }
        });
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Sends this JVM's http and https requests here, and trusts this server's certificate. */
    public void pointThisJvmAtIt() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
        try {
            tunnel.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** A fresh key and certificate for the app's hosts, in the JDK's own TLS provider. */
    private static SSLContext makeTls() throws IOException {
        File store = File.createTempFile("backend", ".p12");
        store.delete();
        store.deleteOnExit();
        char[] password = "backend".toCharArray();
        try {
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "backend",
                    "-alias", "backend", "-keyalg", "EC", "-validity", "2", "-dname", "CN=adserver.example",
                    "-ext", "SAN=dns:adserver.example,dns:videos.example,dns:ads.example")
                    .redirectErrorStream(true).start();
            readAll(keytool.getInputStream());
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keyManagers.init(keys, password);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            trustManagers.init(keys);
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** Answers one CONNECT, then serves TLS on that connection, handing the plain requests to the server. */
    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            String end = "\r\n\r\n";
            for (int matched = 0, b; matched < end.length(); ) {
                if ((b = in.read()) < 0) {
                    client.close();
                    return;
                }
                matched = b == end.charAt(matched) ? matched + 1 : (b == '\r' ? 1 : 0);
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, "127.0.0.1", client.getPort(), true);
            secure.setUseClientMode(false);
            Socket plain = new Socket("127.0.0.1", getPort());
            pipe(plain.getInputStream(), secure.getOutputStream(), secure, plain);
            pipe(secure.getInputStream(), plain.getOutputStream(), secure, plain);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static void pipe(final InputStream in, final OutputStream out, final Socket... both) {
        daemon(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[8192];
                try {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        out.flush();
                    }
                } catch (IOException ignored) {
                    // the other side closed
                }
                for (Socket socket : both) {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                        // already closed
                    }
                }
            }
        });
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work, "backend-tunnel");
        thread.setDaemon(true);
        thread.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer backend = start(port);
        System.out.println("Backend server on port " + backend.getPort() + ", https tunnel on port " + backend.tunnel.getLocalPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        if (path == null || path.contains("..")) {
            notFound(exchange);
        } else if ("GET".equals(method) && path.equals("/api/categories")) {
            JsonObject out = new JsonObject();
            out.add("categories", categories);
            sendJson(exchange, out);
        } else if ("GET".equals(method) && path.equals("/api/videos")) {
            sendVideos(exchange, videosIn(query.get("cat")));
        } else if ("GET".equals(method) && path.equals("/api/latest")) {
            List<JsonObject> list = videosIn(query.get("cat"));
            Collections.sort(list, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return b.get("uploaded").getAsString().compareTo(a.get("uploaded").getAsString());
                }
            });
            sendVideos(exchange, list);
        } else if ("POST".equals(method) && (path.equals("/api/like") || path.equals("/api/view"))) {
            Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            String field = path.equals("/api/like") ? "likes" : "views";
            if (raise(form.get("video_id"), field)) {
                exchange.sendResponseHeaders(200, -1);
            } else {
                notFound(exchange);
            }
        } else if ("GET".equals(method) && path.equals("/MyCustomAds/ads.json")) {
            sendFile(exchange, new File(dataDir, "ads.json"), "application/json");
        } else if ("GET".equals(method) && path.startsWith("/MyCustomAds/")) {
            sendFile(exchange, new File(new File(dataDir, "images"), path.substring(13)), "image/png");
        } else if ("GET".equals(method) && path.startsWith("/fun_videos/")) {
            sendFile(exchange, new File(new File(dataDir, "videos"), path.substring(12)), "video/mp4");
        } else {
            notFound(exchange);
        }
    }

    private synchronized List<JsonObject> videosIn(String category) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject video : videos) {
            if (video.get("category").getAsString().equals(category)) {
                list.add(video.deepCopy());
            }
        }
        return list;
    }

    private synchronized boolean raise(String videoId, String field) {
        for (JsonObject video : videos) {
            if (video.get("video_id").getAsString().equals(videoId)) {
                video.addProperty(field, video.get(field).getAsLong() + 1);
                return true;
            }
        }
        return false;
    }

    private void sendVideos(HttpExchange exchange, List<JsonObject> list) throws IOException {
        JsonArray array = new JsonArray();
        for (JsonObject video : list) {
            array.add(video);
        }
        JsonObject out = new JsonObject();
        out.add("videos", array);
        sendJson(exchange, out);
    }

    private void sendJson(HttpExchange exchange, JsonObject json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private void sendFile(HttpExchange exchange, File file, String type) throws IOException {
        if (file.getName().isEmpty() || !file.isFile()) {
            notFound(exchange);
        } else {
            send(exchange, 200, type, Files.readAllBytes(file.toPath()));
        }
    }

    private void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private JsonObject readJson(String name) throws IOException {
        byte[] bytes = Files.readAllBytes(new File(dataDir, name).toPath());
        return new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
