/*
 * A single Function whose type byte picks one of five operations on the passed object, each using
 * the stored string arg. The operations are: remove a friend through the API client, read the
 * non-deleted memories of a group, soft-delete every memory in a zone, parse a file as JSON, or
 * set a callsign on caller info. The caller must pass the type that the chosen branch casts to.
 */
package unnamed;

import android.database.Cursor;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public final class DbTask implements Function {
	public final byte type;
	public final String arg;

	public DbTask(String str, byte type) {
		this.type = type;
		this.arg = str;
	}

	@Override
	public final Object apply(Object obj) {
		switch (this.type) {
			case 0:
				RadioApiClient client = (RadioApiClient) obj;
				client.getClass();
				try {
					return client.executeRequest(client.buildUrl("/community/friends", null), "POST", RadioApiClient.buildAction("remove", this.arg));
				} catch (org.json.JSONException e) {
					throw new IllegalStateException(e);
				}
			case 1:
				ChannelController controller = (ChannelController) obj;
				controller.getClass();
				// Sorts by zone, then position. COALESCE treats a missing memory_id as 0, and
				// local_id breaks any remaining ties, so the order is deterministic.
				Cursor rawQuery = controller.getReadableDatabase().rawQuery("SELECT * FROM memories WHERE deleted = 0 ORDER BY zone_order, zone_name, memory_order, COALESCE(memory_id, 0), local_id", null);
				rawQuery.getClass();
				ArrayList<MemoryEntry> all;
				try {
					all = ChannelController.readMemories(rawQuery);
				} catch (Throwable e) {
					// Closes the cursor while keeping the read failure as the primary exception,
					// then rethrows it.
					AppConfig.closeSuppressing(rawQuery, e);
					throw e;
				}
				rawQuery.close();
				return GroupUtils.filterByGroup(all, this.arg);
			case 2:
				ChannelController controller2 = (ChannelController) obj;
				controller2.getClass();
				// Soft delete: the rows stay, flagged deleted and unsynced, with a fresh
				// updated_at so they are picked up for syncing.
				controller2.getWritableDatabase().execSQL("UPDATE memories SET deleted = 1, synced = 0, sync_error = NULL, updated_at = ? WHERE zone_name = ? AND deleted = 0", new String[]{String.valueOf(System.currentTimeMillis()), this.arg});
				return RadioUtils2.UNIT;
			case 3:
				File file = (File) obj;
				file.getClass();
				try {
					return new JSONObject(StringUtils2.readText(file));
				} catch (Exception e) {
					// An unreadable or invalid file is logged with arg as prefix and mapped to
					// null instead of failing the caller.
					Logger.log('W', "UR-SYNC", "%s dropping unreadable %s: %s", new Object[]{this.arg, file.getName(), e.getMessage()});
					return null;
				}
			default:
				CallerInfo caller = (CallerInfo) obj;
				String str = this.arg;
				// With no caller yet, a new CallerInfo is built holding just this callsign.
				if (caller == null) {
					return new CallerInfo(0, 0, 524284, str);
				}
				String callsign = caller.callsign;
				// An unchanged callsign yields no update.
				return (callsign == null || !callsign.equalsIgnoreCase(str)) ? CallerInfo.copy(caller, str, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 524285) : null;
		}
	}
}
