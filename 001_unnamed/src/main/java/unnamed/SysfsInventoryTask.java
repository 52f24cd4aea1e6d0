package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Runbo sysfs inventory. Kind 0 is the job handed to the background worker: while the radio
 * screen is active it is put off by 30 s (the diagnostics logger posts it again), otherwise kind 1
 * runs through the diagnostics executor, which logs a failure. Kind 1 reads the known driver nodes,
 * lists their driver folders and reports the whole in JSON parts, then records the report as sent
 * for this version.
 */
public final class SysfsInventoryTask implements Runnable {
    /**
     * Upper size in bytes of one reported part. A guess: the tree gives no figure; it is the
     * largest string DiagReporter keeps for one property.
     */
    public static final int PART_BUDGET = 32768;

    public final DeviceDiagnostics diag;
    public final byte kind;

    public SysfsInventoryTask(DeviceDiagnostics diag, byte kind) {
        this.diag = diag;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            if (Boolean.TRUE.equals(diag.cacheStore.call())) {
                diag.logger.apply(this);
            } else {
                diag.settings.execute(new SysfsInventoryTask(diag, (byte) 1));
            }
            return;
        }
        try {
            report();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void report() throws JSONException {
        JSONObject nodes = new JSONObject();
        JSONObject roots = new JSONObject();
        JSONArray entries = new JSONArray();
        for (Object item : DeviceDiagnostics.sysfsPaths.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            String label = (String) entry.getKey();
            File node = new File((String) entry.getValue());
            String value = readNode(node);
            nodes.put(label, value != null ? value : JSONObject.NULL);
            File root = node.getParentFile();
            String rootPath = root.getPath();
            if (roots.has(rootPath)) {
                continue;
            }
            String[] names = root.list();
            roots.put(rootPath, names != null);
            if (names == null) {
                continue;
            }
            for (String name : names) {
                // Nodes named like a reset or flash command are listed but never read.
                File child = new File(root, name);
                JSONObject listed = new JSONObject();
                listed.put("path", child.getPath());
                listed.put("dir", child.isDirectory());
                listed.put("readable", child.canRead());
                listed.put("writable", child.canWrite());
                listed.put("command", DeviceDiagnostics.resetCommands.contains(name));
                entries.put(listed);
            }
        }
        String selinuxEnforce = readNode(new File("/sys/fs/selinux/enforce"));

        // Entries are packed greedily into parts; the first part also carries roots and nodes.
        int total = entries.length();
        java.util.ArrayList parts = new java.util.ArrayList();
        JSONArray current = new JSONArray();
        int base = diag.payloadSize(true, roots, nodes, selinuxEnforce, total);
        int used = base;
        boolean truncated = false;
        for (int i = 0; i < total; i++) {
            JSONObject listed = entries.getJSONObject(i);
            int size = listed.toString().getBytes(Charsets.UTF_8).length + 1;
            if (used + size > PART_BUDGET && current.length() > 0) {
                parts.add(current);
                current = new JSONArray();
                used = diag.payloadSize(false, roots, nodes, selinuxEnforce, total);
            }
            if (used + size > PART_BUDGET) {
                truncated = true;
                continue;
            }
            current.put(listed);
            used += size;
        }
        parts.add(current);

        int count = parts.size();
        for (int part = 0; part < count; part++) {
            boolean first = part == 0;
            diag.clock.apply(diag.buildFields(part + 1, count, (JSONArray) parts.get(part), total, truncated,
                    first ? roots : null, first ? nodes : null, selinuxEnforce));
        }
        diag.fileWriter.apply(nodes.toString());
    }

    /** The node's trimmed text, or null when it can't be read. */
    public static String readNode(File node) {
        if (!node.isFile()) {
            return null;
        }
        try {
            return StringUtils2.readText(node).trim();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
