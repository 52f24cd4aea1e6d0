package com.ralvenex.cj1radioham;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AtomicFile;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * Winlink mail folders (Inbox, Outbox, Sent, Drafts, Trash) and account settings. Every message is
 * one JSON object keyed by its "mid", kept in filesDir/winlink-mail.json.
 */
final class WinlinkStore {
    private static WinlinkStore instance;
    private final AtomicFile file;
    private final List<JSONObject> mail = new ArrayList<>();
    /** Advances on every change, so the panel redraws only when the folders changed. */
    volatile long revision;

    static synchronized WinlinkStore get(Context context) {
        if (instance == null) instance = new WinlinkStore(context.getApplicationContext());
        return instance;
    }

    /** Keys: call, gateway, frequency (MHz text), path, transport (0 packet, 1 telnet), password. */
    static SharedPreferences settings(Context context) {
        return context.getSharedPreferences("winlink", Context.MODE_PRIVATE);
    }

    static String password(Context context) {
        return settings(context).getString("password", "");
    }

    private WinlinkStore(Context context) {
        file = new AtomicFile(new File(context.getFilesDir(), "winlink-mail.json"));
        // A missing or unreadable file starts with empty folders.
        try (InputStream in = file.openRead()) {
            JSONArray stored = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < stored.length(); i++) mail.add(stored.getJSONObject(i));
        } catch (Exception ignored) {}
    }

    /** Copies, newest first, so callers cannot change the stored messages. */
    synchronized Iterable<JSONObject> all() {
        List<JSONObject> out = new ArrayList<>();
        try { for (JSONObject m : mail) out.add(new JSONObject(m.toString())); } catch (Exception ignored) {}
        out.sort((a, b) -> Long.compare(b.optLong("date"), a.optLong("date")));
        return out;
    }

    /** A new draft from call with a fresh 12-character message id; it is stored only by save(). */
    JSONObject create(String call) throws Exception {
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder mid = new StringBuilder();
        for (int i = 0; i < 12; i++) mid.append(letters.charAt(random.nextInt(letters.length())));
        return new JSONObject().put("mid", mid.toString()).put("from", call)
                .put("to", new JSONArray()).put("cc", new JSONArray()).put("subject", "")
                .put("body", "").put("date", System.currentTimeMillis()).put("folder", "Drafts");
    }

    /** Adds the message, or replaces the stored one with the same mid. */
    synchronized void save(JSONObject message) throws Exception {
        JSONObject copy = new JSONObject(message.toString());
        int at = index(copy.getString("mid"));
        if (at < 0) mail.add(copy); else mail.set(at, copy);
        write();
    }

    synchronized JSONObject read(String mid) throws Exception {
        int at = index(mid);
        if (at < 0) throw new IllegalArgumentException("Message not found");
        return new JSONObject(mail.get(at).toString());
    }

    /** The folder left behind is kept as previousFolder, where Restore takes the message back. */
    synchronized void move(String mid, String folder) throws Exception {
        int at = index(mid);
        if (at < 0) throw new IllegalArgumentException("Message not found");
        JSONObject message = mail.get(at);
        String from = message.optString("folder");
        if (from.equals(folder)) return;
        message.put("previousFolder", from).put("folder", folder);
        write();
    }

    /** The queued messages of the Outbox, sent as call. */
    synchronized JSONArray outbox(String call) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject m : mail)
            if (m.optString("folder").equals("Outbox"))
                out.put(new JSONObject(m.toString()).put("from", call));
        return out;
    }

    /** Every stored message id, so the engine turns down mail that is already here. */
    synchronized JSONArray known() {
        JSONArray out = new JSONArray();
        for (JSONObject m : mail) out.put(m.optString("mid"));
        return out;
    }

    private int index(String mid) {
        for (int i = 0; i < mail.size(); i++)
            if (mail.get(i).optString("mid").equals(mid)) return i;
        return -1;
    }

    private void write() throws Exception {
        JSONArray all = new JSONArray();
        for (JSONObject m : mail) all.put(m);
        FileOutputStream out = null;
        try {
            out = file.startWrite();
            out.write(all.toString().getBytes(StandardCharsets.UTF_8));
            file.finishWrite(out);
        } catch (Exception e) {
            if (out != null) file.failWrite(out);
            throw e;
        }
        revision++;
    }
}
