/*
 * Starts the network stand-ins on 127.0.0.1, once per JVM, for the tests and the start: the web
 * proxy with the backend and the web data sources (Web, Backend), the reflectors (DcsReflector for
 * DCS and DPlus, M17Reflector, YsfReflector, P25Reflector), the DMR Homebrew master
 * (HomebrewMaster) and its Rewind server (RewindServer), EchoLink (EchoLinkProxy) and the Winlink
 * CMS (WinlinkCms). It points the JVM's proxy settings at Web and makes HTTPS trust the test
 * certificate; host names the code fixes resolve to 127.0.0.1 through stubs/hosts
 * (-Djdk.net.hosts.file, set by the pom). The ports are published as system properties
 * stubs.<name>.port, so every class loader sees the same servers.
 */
package stubs;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.Certificate;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import org.json.JSONArray;
import org.json.JSONObject;

public final class Stubs {
    private static final char[] PASSWORD = "stubs-only".toCharArray();
    private static final String[] NAMES = {"web", "dcs", "dplus", "m17", "ysf", "p25", "homebrew", "echolink", "cms", "rewind"};
    private static Object[] running;

    private Stubs() { }

    /** The folder of the stand-ins (setting stubs.dir; the pom sets it for tests). */
    public static Path dir() {
        return Path.of(System.getProperty("stubs.dir", "stubs"));
    }

    public static synchronized void start() throws Exception {
        // Robolectric puts Conscrypt first, and the JDK's TLS cannot set itself up then (its EC
        // groups fail): it is set up here, once per JVM, with Conscrypt aside.
        java.security.Provider first = java.security.Security.getProviders()[0];
        boolean aside = first.getName().equals("Conscrypt");
        if (aside) java.security.Security.removeProvider(first.getName());
        try {
            SSLContext jdk = SSLContext.getInstance("TLS", "SunJSSE");
            jdk.init(null, null, null);
            jdk.createSSLEngine();
        } finally {
            if (aside) java.security.Security.insertProviderAt(first, 1);
        }
        if (System.getProperty("stubs.web.port") == null) {
            Path data = dir().resolve("data");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(dir().resolve("tls/stubs.p12"))) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keys, PASSWORD);
            SSLContext server = SSLContext.getInstance("TLS", "SunJSSE");
            server.init(kmf.getKeyManagers(), null, null);
            Web web = new Web(data, server, new Backend(data));
            DcsReflector dstar = new DcsReflector("DCS999");
            WinlinkCms cms = null;
            try {
                cms = new WinlinkCms(data);
            } catch (java.net.BindException busy) {
                // Another run holds the CMS port (8772); its CMS stand-in serves this one too.
            }
            running = new Object[] {web, dstar, new M17Reflector("M17-STB"), new YsfReflector("54634", "STAND-IN"),
                    new P25Reflector(), new HomebrewMaster(), new EchoLinkProxy(), cms, new RewindServer()};
            int[] ports = {web.port(), dstar.dcs.port(), dstar.dplus.port(), ((UdpReflector) running[2]).port(),
                    ((UdpReflector) running[3]).port(), ((UdpReflector) running[4]).port(),
                    ((UdpReflector) running[5]).port(), ((EchoLinkProxy) running[6]).port(), cms == null ? Integer.getInteger("stubs.cms.port", 8772) : cms.port(),
                    ((UdpReflector) running[8]).port()};
            for (int i = 0; i < NAMES.length; i++) System.setProperty("stubs." + NAMES[i] + ".port", String.valueOf(ports[i]));
        }
        // The web proxy for http and https; loopback stays direct (the default non-proxy hosts).
        String web = System.getProperty("stubs.web.port");
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", web);
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(trust().getSocketFactory());
    }

    /** A TLS client context that trusts the stand-ins' certificate alone. */
    public static SSLContext trust() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir().resolve("tls/stubs.p12"))) {
            keys.load(in, PASSWORD);
        }
        Certificate cert = keys.getCertificate("stubs");
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("stubs", cert);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        tmf.init(trusted);
        SSLContext client = SSLContext.getInstance("TLS", "SunJSSE");
        client.init(null, tmf.getTrustManagers(), null);
        return client;
    }

    /** The port of a running stand-in: web, dcs, dplus, m17, ysf, p25, homebrew, echolink, cms, rewind. */
    public static int port(String name) {
        return Integer.parseInt(System.getProperty("stubs." + name + ".port"));
    }

    /** The bodies posted to the backend at a path, in order (it keeps them all); null before the first. */
    public static JSONArray posted(String path) {
        return ((Web) running[0]).backend.posted.optJSONArray(path);
    }

    /** The server list the backend hands to the IP modes: the running reflector stand-ins. */
    static JSONArray servers() throws Exception {
        JSONArray list = new JSONArray();
        String[][] rows = {{"DCS999", "dcs", "dstar", "DCS"}, {"REF048", "dplus", "dstar", "DPlus"},
                {"M17-STB", "m17", "m17", "M17"}, {"STAND-IN", "ysf", "ysf", "YSF"},
                {"P25 stand-in", "p25", "p25", "P25"}, {"3102", "homebrew", "brandmeister", "Homebrew"},
                {"Rewind", "rewind", "brandmeister", "Rewind"}};
        for (String[] r : rows)
            list.put(new JSONObject().put("name", r[0]).put("address", "127.0.0.1")
                    .put("port", port(r[1])).put("network", r[2]).put("protocol", r[3]));
        return list;
    }
}
