/*
 * Stand-in for the Winlink CMS telnet service: TCP 8772 on 127.0.0.1 (the CMS telnet port;
 * cms-z.winlink.org resolves here through stubs/hosts; setting stubs.cms.port moves it). It speaks
 * a plain, uncompressed B2F-style exchange, lines ended by CR:
 *   CMS: "Callsign :"        engine: <CALL>
 *   CMS: "Password :"        engine: "CMSTelnet"
 *   CMS: "[WL2K-5.0-B2FWIHJM$]", ";PQ: <8 digits>", "CMS>"
 *   engine: "[<name>-<version>-B2FHM$]", ";FW: <CALL>", ";PR: <first 8 hex digits of
 *           MD5(challenge + password)>"   (the account password is the setting
 *           stubs.winlink.password, default "stand-in"; a wrong answer gets "*** Secure login
 *           failed" and the line closes)
 *   engine: "FC EM <MID> <size> <size> 0" per outbound message, then "F> <checksum>"
 *           (checksum: two hex digits, minus the byte sum of the proposal lines, CRs included),
 *           or "FF" when it has nothing; CMS: "FS " + one of + - = per proposal (+ accept,
 *           - already have it, = defer); the engine then sends each accepted message as exactly
 *           <size> raw bytes, a Winlink message (Mid/Date/Type/From/To/Subject/Mbo/Body headers,
 *           blank line, body).
 *   CMS: proposals of the mail waiting for <CALL> in the same form, or "FF"; engine: "FS ...",
 *           then CMS sends each accepted message as raw bytes.
 *   engine: "FF"; CMS: "FQ" and closes.
 * Mail sent to a call (To: lines) is kept for that call; mail to oneself comes back in the same
 * session. Mail in stubs/data/winlink/<CALL>/ is waiting for that call from the start.
 */
package stubs;

import java.io.ByteArrayOutputStream;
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

    WinlinkCms(Path data) throws Exception {
        server = new ServerSocket(Integer.getInteger("stubs.cms.port", 8772), 8,
                InetAddress.getLoopbackAddress());
        Path root = data.resolve("winlink");
        if (Files.isDirectory(root)) {
            try (var calls = Files.list(root)) {
                for (Path call : (Iterable<Path>) calls::iterator)
                    try (var files = Files.list(call)) {
                        for (Path f : (Iterable<Path>) files::iterator)
                            box(call.getFileName().toString()).add(Files.readAllBytes(f));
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

    static String header(byte[] mail, String name) {
        Matcher m = Pattern.compile("(?im)^" + name + ":\\s*(.*?)\\r?$")
                .matcher(new String(mail, StandardCharsets.ISO_8859_1));
        return m.find() ? m.group(1).trim() : "";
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
            List<String> proposals = new ArrayList<>();
            String response = null;
            while (true) {
                String l = line(in).trim();
                if (l.startsWith(";PR:")) response = l.substring(4).trim();
                else if (l.startsWith("FC ")) proposals.add(l);
                else if (l.startsWith("F>") || l.equals("FF")) {
                    if (!login(challenge, response)) { say(out, "*** Secure login failed"); return; }
                    if (l.startsWith("F>") && !l.substring(2).trim().equalsIgnoreCase(checksum(proposals))) {
                        say(out, "*** Proposal checksum error");
                        return;
                    }
                    break;
                }
            }
            // The engine's mail: accept each proposal, then read its bytes.
            StringBuilder answer = new StringBuilder("FS ");
            for (int i = 0; i < proposals.size(); i++) answer.append('+');
            if (!proposals.isEmpty()) say(out, answer.toString());
            for (String p : proposals) {
                byte[] mail = in.readNBytes(Integer.parseInt(p.split(" ")[3]));
                for (String to : header(mail, "To").split("[;,]"))
                    if (!to.isBlank()) box(to.trim().replaceAll("@.*", "")).add(mail);
            }
            // The mail waiting for this call.
            List<byte[]> waiting;
            synchronized (this) { waiting = new ArrayList<>(box(call)); }
            if (waiting.isEmpty()) say(out, "FF");
            else {
                List<String> offer = new ArrayList<>();
                for (byte[] m : waiting)
                    offer.add("FC EM " + header(m, "Mid") + " " + m.length + " " + m.length + " 0");
                for (String o : offer) say(out, o);
                say(out, "F> " + checksum(offer));
                String fs = line(in).trim();
                for (int i = 0; i < waiting.size(); i++) {
                    char c = fs.length() > 3 + i ? fs.charAt(3 + i) : '=';
                    if (c == '+' || c == 'Y') { out.write(waiting.get(i)); out.flush(); }
                    // Accepted or already held mail leaves the mailbox; deferred mail stays.
                    if (c != '=') box(call).remove(waiting.get(i));
                }
            }
            String last = line(in).trim();
            if (last.equals("FF") || last.equals("FQ")) say(out, "FQ");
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
