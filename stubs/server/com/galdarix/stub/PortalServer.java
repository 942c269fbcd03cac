/*
 * Server replacement for the portal's servers that the app calls (sign-on, portal framework, forum,
 * the "here" gateway, weather). Not the real service: a small in-memory server on com.sun.net.httpserver,
 * seeded from stubs/server/data, reached through stubs/hosts. One handler class per area registers its
 * routes in Handlers.
 */
package com.galdarix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PortalServer {

    public interface Route {
        Reply handle(Req req) throws Exception;
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<String, Route>();
    private static final Map<String, Route> GATEWAY = new ConcurrentHashMap<String, Route>();
    private static HttpServer server;

    private PortalServer() {
    }

    /** Routes a path (without query), on any host. */
    public static void on(String path, Route route) {
        ROUTES.put(path, route);
    }

    /** Routes a method of the "here" gateway (…/here/services/access.do or …/services/access.do, field methodName). */
    public static void gateway(String methodName, Route route) {
        GATEWAY.put(methodName, route);
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        Handlers.registerAll();
        Route gateway = new Route() {
            public Reply handle(Req req) throws Exception {
                Route r = GATEWAY.get(req.p("methodName"));
                return r == null ? Reply.status(404, "no method " + req.p("methodName")) : r.handle(req);
            }
        };
        on("/here/services/access.do", gateway);
        on("/services/access.do", gateway);
        // where the hosts setting points the app's host names: a loopback address
        server = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getByName("www.portal-vendor.example"), 80), 50);
        server.createContext("/", PortalServer::serve);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        server.start();
        // the two https hosts, with the certificate the build made (stub.keystore) and the build's trust store
        java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
        char[] password = "changeit".toCharArray();
        keys.load(new java.io.FileInputStream(System.getProperty("stub.keystore")), password);
        javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, password);
        javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        tls.createSSLEngine(); // an engine made now, before Robolectric's first test sets up, keeps https working
        com.sun.net.httpserver.HttpsServer https = com.sun.net.httpserver.HttpsServer.create(
                new InetSocketAddress(server.getAddress().getAddress(), 443), 50);
        https.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(tls));
        https.createContext("/", PortalServer::serve);
        https.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(2));
        https.start();
    }

    private static void serve(HttpExchange ex) {
        try {
            Req req = new Req(ex);
            Route route = ROUTES.get(req.path);
            Reply reply = route == null ? Reply.status(404, "not found: " + req.path) : route.handle(req);
            for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                ex.getResponseHeaders().add(h.getKey(), h.getValue());
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            OutputStream out = ex.getResponseBody();
            for (int i = 0; i < reply.body.length; i += 8192) {
                out.write(reply.body, i, Math.min(8192, reply.body.length - i));
                if (reply.pace > 0) {
                    out.flush();
                    Thread.sleep(reply.pace);
                }
            }
            out.close();
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** One request: query and form fields merged, cookies, body. */
    public static final class Req {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public final Map<String, String> cookies = new LinkedHashMap<String, String>();
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Req(HttpExchange ex) throws Exception {
            method = ex.getRequestMethod();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":\\d+$", "");
            path = ex.getRequestURI().getRawPath();
            headers = ex.getRequestHeaders();
            parse(ex.getRequestURI().getRawQuery());
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0;) {
                buf.write(b, 0, n);
            }
            body = buf.toByteArray();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
            String c = ex.getRequestHeaders().getFirst("Cookie");
            if (c != null) {
                for (String part : c.split(";")) {
                    int i = part.indexOf('=');
                    if (i > 0) {
                        cookies.put(part.substring(0, i).trim(), part.substring(i + 1).trim());
                    }
                }
            }
        }

        private void parse(String q) throws Exception {
            if (q == null || q.isEmpty()) {
                return;
            }
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                params.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        /** A field of the query or form, or "" when absent. */
        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The "params" JSON of a gateway call. */
        public com.alibaba.fastjson.JSONObject gatewayParams() {
            com.alibaba.fastjson.JSONObject o = com.alibaba.fastjson.JSON.parseObject(p("params"));
            return o == null ? new com.alibaba.fastjson.JSONObject() : o;
        }
    }

    public static final class Reply {
        public int status = 200;
        public String type = "application/json;charset=UTF-8";
        public byte[] body = new byte[0];
        /** Milliseconds to wait after each 8 KB of the body (a slow download), or 0. */
        public int pace;
        public final Map<String, String> headers = new LinkedHashMap<String, String>();

        public static Reply json(Object o) {
            Reply r = new Reply();
            r.body = (o instanceof String ? (String) o : com.alibaba.fastjson.JSON.toJSONString(o))
                    .getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Reply html(String html) {
            Reply r = json(html);
            r.type = "text/html;charset=UTF-8";
            return r;
        }

        /** A plain page: the title (escaped) as its heading, then the body, HTML as given. */
        public static Reply page(String title, String body) {
            return html("<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                    + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>");
        }

        public static Reply status(int status, String text) {
            Reply r = json(text);
            r.status = status;
            r.type = "text/plain;charset=UTF-8";
            return r;
        }

        /** 303 See Other: the client follows it with a GET, after a GET or a POST alike. */
        public static Reply redirect(String url) {
            Reply r = status(303, "");
            r.headers.put("Location", url);
            return r;
        }
    }

    /** Text made safe to put in HTML (null as ""). */
    public static String esc(Object text) {
        return text == null ? "" : text.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
