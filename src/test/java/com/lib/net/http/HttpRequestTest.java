/*
 * Runs HttpRequest against a JDK HttpServer that is started on a free loopback port before each
 * test and stopped after it. The one handler, answer, echoes the request path and the full request
 * URI, so a test can tell a direct request (the URI is only the path) from one sent through a
 * proxy (the URI keeps scheme and host). Path /gzip answers with a gzip body and a
 * Content-Encoding header, /missing answers 404, and every response carries X-Count 42. read
 * drains a stream as UTF-8 for the assertions.
 */
package com.lib.net.http;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public class HttpRequestTest {

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the OS pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        // The port is only known after binding, so base must be built from getAddress rather than
        // a fixed number.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = ("path " + path + " via " + exchange.getRequestURI()).getBytes(StandardCharsets.UTF_8);
        int code = 200;
        if (path.equals("/gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            // Closing the gzip stream writes its trailer, so zipped holds a complete gzip body
            // only after this block.
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write("unzipped text".getBytes(StandardCharsets.UTF_8));
            }
            body = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        } else if (path.equals("/missing")) {
            body = "no such page".getBytes(StandardCharsets.UTF_8);
            code = 404;
        }
        exchange.getResponseHeaders().set("X-Count", "42");
        // Headers are sent by this call, so they must be set before it; body.length fixes the
        // Content-Length.
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void getReadsCodeHeadersAndBody() throws IOException {
        HttpRequest request = HttpRequest.get(base + "/page");
        assertEquals(200, request.getCode());
        assertEquals("42", request.getHeader("X-Count"));
        assertEquals(42, request.getIntHeader("X-Count"));
        assertEquals("path /page via /page", read(request.getBufferedStream()));
        assertEquals("GET " + base + "/page", request.toString());
    }

    @Test
    public void gzipBodyIsUncompressedOnlyWhenAsked() throws IOException {
        assertEquals("unzipped text", read(HttpRequest.get(base + "/gzip").uncompress(true).getStream()));
        HttpRequest raw = HttpRequest.get(base + "/gzip");
        assertEquals("gzip", raw.getContentEncoding());
        // 0x1f is the first byte of every gzip stream, so reading it shows the body came back
        // still compressed.
        assertEquals(0x1f, raw.getStream().read());
    }

    @Test
    public void errorCodeReadsTheErrorBody() throws IOException {
        HttpRequest request = HttpRequest.get(base + "/missing");
        assertEquals(404, request.getCode());
        // On a 404, getStream yields the error body rather than throwing.
        assertEquals("no such page", read(request.getStream()));
    }

    @Test
    public void proxyGetsTheWholeUrl() throws IOException {
        int port = server.getAddress().getPort();
        // The local server acts as the proxy, so it receives the absolute URL and echoes it; the
        // example host is never contacted by the test.
        HttpRequest request = HttpRequest.get("http://videos.example/page").useProxy("127.0.0.1", port);
        assertEquals("path /page via http://videos.example/page", read(request.getStream()));
    }

    @Test(expected = HttpRequest.HttpRequestException.class)
    public void malformedUrlThrows() {
        HttpRequest.get("no scheme");
    }
}
