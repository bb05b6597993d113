package com.solmera.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpUtilsTest {
    private HttpServer server;
    private String url;
    private String received;
    private Headers headers;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            headers = exchange.getRequestHeaders();
            received = exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " " + body;
            byte[] answer = "{\"ok\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/api";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> params() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("b", "2");
        return params;
    }

    @Test
    public void getSendsParamsInTheQueryAndReturnsTheBody() throws Exception {
        assertEquals("{\"ok\":true}", HttpUtils.get(url, params()));
        assertEquals("GET a=1&b=2 ", received);
    }

    @Test
    public void postSendsParamsAsTheBody() throws Exception {
        assertEquals("{\"ok\":true}", HttpUtils.send(url, "POST", params(), null));
        assertEquals("POST null a=1&b=2", received);
    }

    @Test
    public void sendUsesTheGivenMethodAndHeaderLines() throws Exception {
        HttpUtils.send(url, "PUT", params(), "X-Token: abc\nX-Zone: 3");
        assertEquals("PUT null ", received);
        assertEquals("abc", headers.getFirst("X-Token"));
        assertEquals("3", headers.getFirst("X-Zone"));
        assertNull(headers.getFirst("a"));
    }
}
