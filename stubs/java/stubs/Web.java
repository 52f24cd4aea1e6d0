/*
 * Stand-in for the web services the code reaches over HTTP(S): an HTTP proxy on 127.0.0.1 (the
 * JVM settings https.proxyHost/https.proxyPort and http.proxy* point at it; the code's URLs stay
 * as written). A CONNECT is answered by TLS with the test certificate in stubs/tls/stubs.p12 (its
 * names are those of stubs/hosts), then each request is served by host from small files in
 * stubs/data: RadioID look-ups (radioid.json), the HamQSL solar XML, the NOAA D-RAP PNG, the NWS
 * report page, Open-Meteo weather, QRZ pages, plain placeholder map tiles for osmdroid, the portal
 * and terms pages, and the own backend (Backend).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves fixed files from the data folder in place of the real sites. It sits behind an HTTP proxy
 * whose threads pipe each client connection, byte for byte, into the local HttpServer, and serve
 * then picks the reply by the Host header.
 */
final class Web {
    final ServerSocket proxy;
    final HttpServer sites;
    final SSLContext tls;
    final Path data;
    final Backend backend;

    Web(Path data, SSLContext tls, Backend backend) throws Exception {
        this.data = data;
        this.tls = tls;
        this.backend = backend;
        sites = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 16);
        sites.createContext("/", ex -> {
            try {
                serve(ex);
            } catch (Exception e) {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        sites.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(daemon("stub-web-site")));
        sites.start();
        proxy = new ServerSocket(0, 32, InetAddress.getLoopbackAddress());
        Thread t = daemon("stub-web-proxy").newThread(() -> {
            while (!proxy.isClosed()) {
                try {
                    Socket s = proxy.accept();
                    daemon("stub-web-tunnel").newThread(() -> tunnel(s)).start();
                } catch (Exception e) {
                    if (proxy.isClosed()) return;
                }
            }
        });
        t.start();
    }

    static java.util.concurrent.ThreadFactory daemon(String name) {
        return r -> { Thread t = new Thread(r, name); t.setDaemon(true); return t; };
    }

    int port() { return proxy.getLocalPort(); }

    /** One proxied connection: a CONNECT becomes TLS, anything else is plain HTTP. */
    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int c = in.read();
                if (c < 0) { client.close(); return; }
                head.write(c);
            }
            String first = head.toString(StandardCharsets.ISO_8859_1).split("\r\n")[0];
            Socket inner = new Socket(InetAddress.getLoopbackAddress(), sites.getAddress().getPort());
            // A real proxy tunnels CONNECT bytes on to the named host; this one ends the TLS
            // itself, with its own certificate for any target, and passes the decrypted request to
            // the local server.
            if (first.startsWith("CONNECT ")) {
                String target = first.split(" ")[1];
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
                        .getBytes(StandardCharsets.ISO_8859_1));
                client.getOutputStream().flush();
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client,
                        target.split(":")[0], client.getPort(), true);
                secure.setUseClientMode(false);
                pipe(secure.getInputStream(), inner.getOutputStream(), inner);
                pipe(inner.getInputStream(), secure.getOutputStream(), secure);
            } else {
                // Plain requests also go to the local server, whatever host they name, and never
                // out to the network.
                inner.getOutputStream().write(head.toByteArray());
                pipe(in, inner.getOutputStream(), inner);
                pipe(inner.getInputStream(), client.getOutputStream(), client);
            }
        } catch (Exception e) {
            try { client.close(); } catch (Exception ignored) { }
        }
    }

    private static void pipe(InputStream from, OutputStream to, Socket closeAtEnd) {
        daemon("stub-web-pipe").newThread(() -> {
            try {
                from.transferTo(to);
            } catch (Exception ignored) {
            } finally {
                try { closeAtEnd.close(); } catch (Exception ignored) { }
            }
        }).start();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    static void json(HttpExchange ex, int code, JSONObject body) throws java.io.IOException {
        send(ex, code, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private byte[] file(String name) throws java.io.IOException {
        return Files.readAllBytes(data.resolve(name));
    }

    private void serve(HttpExchange ex) throws Exception {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if (host.equals("sync.example") && path.startsWith("/api/v1/")) {
            backend.handle(ex);
        } else if (host.equals("radioid.net") && path.startsWith("/api/dmr/user")) {
            JSONArray all = new JSONObject(new String(file("radioid.json"), StandardCharsets.UTF_8))
                    .getJSONArray("results");
            JSONArray found = new JSONArray();
            for (int i = 0; i < all.length(); i++)
                if (String.valueOf(all.getJSONObject(i).opt("radio_id")).equals(q.get("id")))
                    found.put(all.getJSONObject(i));
            json(ex, 200, new JSONObject().put("count", found.length()).put("results", found));
        } else if (host.equals("www.hamqsl.com") && path.equals("/solarxml.php")) {
            send(ex, 200, "text/xml", file("solarxml.xml"));
        } else if (host.equals("services.swpc.noaa.gov") && path.equals("/images/d-rap/global.png")) {
            send(ex, 200, "image/png", file("drap-global.png"));
        } else if (host.equals("api.open-meteo.com") && path.equals("/v1/forecast")) {
            // The real forecast depends on the coordinates; here the same file comes back each
            // time, with only the latitude and longitude echoed from the query.
            JSONObject weather = new JSONObject(new String(file("open-meteo.json"), StandardCharsets.UTF_8));
            weather.put("latitude", Double.parseDouble(q.getOrDefault("latitude", "0")))
                    .put("longitude", Double.parseDouble(q.getOrDefault("longitude", "0")));
            json(ex, 200, weather);
        } else if (host.equals("inws.ncep.noaa.gov")) {
            send(ex, 200, "text/html", file("nws-report.html"));
        } else if (host.equals("www.qrz.com") && path.startsWith("/db/")) {
            send(ex, 200, "text/html", new String(file("qrz.html"), StandardCharsets.UTF_8)
                    .replace("{call}", path.substring(4).replaceAll("[^A-Za-z0-9/]", ""))
                    .getBytes(StandardCharsets.UTF_8));
        } else if (host.endsWith("tile.openstreetmap.org") && path.endsWith(".png")) {
            // Every tile path gets the same image, at any zoom level or position.
            send(ex, 200, "image/png", file("tile.png"));
        } else if (host.endsWith(".example")) {
            send(ex, 200, "text/html", file("portal.html"));
        } else {
            send(ex, 404, "text/plain", ("No stand-in for " + host + path).getBytes(StandardCharsets.UTF_8));
        }
    }
}
