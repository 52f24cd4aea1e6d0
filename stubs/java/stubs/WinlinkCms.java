/*
 * Stand-in for the Winlink CMS telnet service: TCP 8772 on 127.0.0.1 (the CMS telnet port;
 * cms-z.winlink.org resolves here through stubs/hosts; the setting stubs.cms.port moves it, and the
 * build sets it to a free port and gives the engine the same one as WINLINK_CMS_PORT). It speaks
 * the plain, uncompressed B2F-shaped exchange of the engine stand-in (stubs/winlink_engine.py),
 * lines ended by CR:
 *   CMS: "Callsign :"        engine: <CALL>
 *   CMS: "Password :"        engine: "CMSTelnet"
 *   CMS: "[WL2K-5.0-B2FWIHJM$]", ";PQ: <8 digits>", "CMS>"
 *   engine: its SID, ";FW: <CALL>", ";PR: <hex>": the first four bytes of MD5(challenge +
 *           password) as 8 hex digits. The account password is the setting
 *           stubs.winlink.password (default "stand-in"); a wrong answer gets "*** Secure login
 *           failed" and the line closes.
 *   Then each side in turn, the engine first: "FC EM <MID> <size> <size> 0" per message and
 *   "F> <checksum>" (two hex digits, minus the byte sum of the FC lines with their CRs), or "FF"
 *   for nothing; the other side answers "FS " with + (send), - (have it) or = (later) per
 *   proposal, and each accepted message follows as exactly <size> raw bytes of the Winlink
 *   message text (Mid/Date/Type/From/To/Subject/Mbo/Body headers, blank line, body),
 *   uncompressed. "FQ" ends the exchange.
 * Mail sent to a call (its To: lines) is kept for that call; mail to oneself comes back in the same
 * session and leaves once taken. Mail in stubs/data/winlink/<CALL>/ is offered to that call in every
 * session (a client that holds it answers "-"). Each message is offered once a session.
 */
package stubs;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class WinlinkCms {
    final ServerSocket server;
    final Map<String, List<byte[]>> mailboxes = new ConcurrentHashMap<>();
    /** The mail from stubs/data/winlink, by call. */
    final Map<String, List<byte[]>> standing = new ConcurrentHashMap<>();

    WinlinkCms(Path data) throws Exception {
        server = new ServerSocket(Integer.getInteger("stubs.cms.port", 8772), 8,
                InetAddress.getLoopbackAddress());
        Path root = data.resolve("winlink");
        if (Files.isDirectory(root)) {
            try (var calls = Files.list(root)) {
                for (Path call : (Iterable<Path>) calls::iterator)
                    try (var files = Files.list(call)) {
                        for (Path f : (Iterable<Path>) files::iterator)
                            standing.computeIfAbsent(call.getFileName().toString().toUpperCase(Locale.US),
                                    k -> new ArrayList<>()).add(Files.readAllBytes(f));
                    }
            }
        }
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread w = new Thread(() -> session(s), "stub-cms-session");
                    w.setDaemon(true);
                    w.start();
                } catch (Exception e) {
                    if (server.isClosed()) return;
                }
            }
        }, "stub-cms");
        t.setDaemon(true);
        t.start();
    }

    int port() { return server.getLocalPort(); }

    List<byte[]> box(String call) {
        return mailboxes.computeIfAbsent(call.toUpperCase(Locale.US), k -> new ArrayList<>());
    }

    static String line(InputStream in) throws Exception {
        StringBuilder b = new StringBuilder();
        for (int c; (c = in.read()) != '\r'; ) {
            if (c < 0) throw new java.io.EOFException("telnet line closed");
            if (c != '\n') b.append((char) c);
        }
        return b.toString();
    }

    static void say(OutputStream out, String s) throws Exception {
        out.write((s + "\r").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    static String checksum(List<String> proposals) {
        int sum = 0;
        for (String p : proposals) for (byte b : (p + "\r").getBytes(StandardCharsets.ISO_8859_1)) sum += b & 255;
        return String.format("%02X", -sum & 255);
    }

    /** The values of one header of a message, in order. */
    static List<String> headers(byte[] mail, String name) {
        String head = new String(mail, StandardCharsets.UTF_8).split("\r\n\r\n", 2)[0];
        List<String> values = new ArrayList<>();
        Matcher m = Pattern.compile("(?im)^" + name + ":\\s*(.*?)\\s*$").matcher(head);
        while (m.find()) if (!m.group(1).isEmpty()) values.add(m.group(1));
        return values;
    }

    private void session(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            say(out, "Callsign :");
            String call = line(in).trim().toUpperCase(Locale.US);
            say(out, "Password :");
            line(in);
            String challenge = String.format("%08d", new SecureRandom().nextInt(100_000_000));
            say(out, "[WL2K-5.0-B2FWIHJM$]");
            say(out, ";PQ: " + challenge);
            say(out, "CMS>");
            String response = null;
            boolean loggedIn = false;
            java.util.Set<byte[]> offered = new java.util.HashSet<>();
            while (true) {
                // The engine's turn.
                List<String> proposals = new ArrayList<>();
                String l;
                while (true) {
                    l = line(in).trim();
                    if (l.startsWith(";PR:")) response = l.substring(4).trim();
                    else if (l.startsWith("FC ")) proposals.add(l);
                    else if (l.startsWith("F>") || l.equals("FF") || l.equals("FQ")) break;
                }
                if (!loggedIn && !(loggedIn = login(challenge, response))) {
                    say(out, "*** Secure login failed");
                    return;
                }
                if (l.equals("FQ")) return;
                if (l.startsWith("F>")) {
                    if (!l.substring(2).trim().equalsIgnoreCase(checksum(proposals))) {
                        say(out, "*** Proposal checksum error");
                        return;
                    }
                    say(out, "FS " + "+".repeat(proposals.size()));
                    for (String p : proposals) {
                        byte[] mail = in.readNBytes(Integer.parseInt(p.split(" ")[3]));
                        for (String to : headers(mail, "To"))
                            box(to.replaceAll("@.*", "")).add(mail);
                    }
                }
                // The CMS's turn: the mail waiting for this call.
                List<byte[]> waiting;
                synchronized (this) {
                    waiting = new ArrayList<>(standing.getOrDefault(call, List.of()));
                    waiting.addAll(box(call));
                    waiting.removeAll(offered);
                    offered.addAll(waiting);
                }
                if (waiting.isEmpty()) { say(out, "FF"); continue; }
                List<String> offer = new ArrayList<>();
                for (byte[] m : waiting)
                    offer.add("FC EM " + headers(m, "Mid").get(0) + " " + m.length + " " + m.length + " 0");
                for (String o : offer) say(out, o);
                say(out, "F> " + checksum(offer));
                String fs = line(in).trim();
                for (int i = 0; i < waiting.size(); i++) {
                    char c = fs.length() > 3 + i ? fs.charAt(3 + i) : '=';
                    if (c == '+') { out.write(waiting.get(i)); out.flush(); }
                    // Sent or already held mail leaves the mailbox; deferred mail stays.
                    if (c != '=') box(call).remove(waiting.get(i));
                }
            }
        } catch (Exception e) {
            // The line dropped; mail not yet taken stays in its mailbox.
        }
    }

    private static boolean login(String challenge, String response) throws Exception {
        return response != null && response.equalsIgnoreCase(
                proof(challenge, System.getProperty("stubs.winlink.password", "stand-in")));
    }

    static String proof(String challenge, String password) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5")
                .digest((challenge + password).getBytes(StandardCharsets.ISO_8859_1));
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 4; i++) b.append(String.format("%02x", d[i]));
        return b.toString();
    }
}
