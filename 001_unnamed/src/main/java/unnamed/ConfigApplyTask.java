/*
 * Deferred task whose call pushes one of two payloads chosen by kind: station and APRS lists into
 * a MapFragment, or talkgroups and an Integer into a Controller's session handler. Both paths
 * return RadioUtils2.UNIT.
 */
package unnamed;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Отложенное применение данных к карте или контроллеру
 */
public final class ConfigApplyTask implements Task {
	// 0 = MapFragment, 1 = Controller
	public final byte kind;
	/**
	 * Fields are shared across kinds: primary is the APRS list or the Controller, target the
	 * MapFragment or the Integer, so the casts in call depend on kind.
	 */
	public final Object primary;
	public final List items;
	public final Object target;
	public final boolean notify;

	// MapFragment + stations/aprsEntries
	public ConfigApplyTask(List stations, List aprsEntries, MapFragment mapFragment, boolean notify) {
		this.kind = 0;
		this.items = stations;
		this.primary = aprsEntries;
		this.target = mapFragment;
		this.notify = notify;
	}

	// Controller + talkgroups + priority/version
	public ConfigApplyTask(Controller controller, List items, Integer priorityOrVersion, boolean doSubscribe) {
		this.kind = 1;
		this.primary = controller;
		this.items = items;
		this.target = priorityOrVersion;
		this.notify = doSubscribe;
	}

	@Override
	public final Object call() {
		byte kind = this.kind;
		Object primary = this.primary;
		List items = this.items;
		Object target = this.target;
		boolean notify = this.notify;
		switch (kind) {
			case 0: {
				MapFragment mapFragment = (MapFragment) target;
				if (items != null) {
					mapFragment.stations = items;
				}
				if (primary != null) {
					mapFragment.aprsEntries = (List) primary;
				}
				// pendingFit is raised only when at least one list was replaced; the overlays
				// refresh either way.
				if (items != null || primary != null) {
					mapFragment.pendingFit = true;
				}
				mapFragment.refreshOverlays();
				if (notify) {
					Toast.makeText(mapFragment.requireContext(), 2131822101, 0).show();
				}
				break;
			}
			default: {
				Controller controller = (Controller) primary;
				List talkgroups = items;
				Integer priorityOrVersion = (Integer) target;
				SessionHandler handler = controller.session;
				if (handler != null) {
					// A null list or one with zero or one talkgroup takes the Integer path; with
					// two or more, only their tgId values reach setEntries and the Integer is
					// ignored.
					if (talkgroups == null || talkgroups.size() <= 1) {
						if (priorityOrVersion != null) {
							if (notify) {
								if (handler.isOpen()) {
									handler.setPriority(priorityOrVersion);
									controller.eventBus.post(ControllerEvent.PRIORITY_SET);
									break;
								}
							}
							// Reached when notify is false or the handler is not open; a null
							// Integer skips both calls.
							handler.setVersion(priorityOrVersion);
						}
					} else {
						ArrayList tgIds = new ArrayList(CollectionUtils3.sizeOrDefault(talkgroups));
						Iterator it = talkgroups.iterator();
						while (it.hasNext()) {
							tgIds.add(((TalkgroupConfig) it.next()).tgId);
						}
						handler.setEntries(tgIds);
					}
				}
				break;
			}
		}
		return RadioUtils2.UNIT;
	}
}
