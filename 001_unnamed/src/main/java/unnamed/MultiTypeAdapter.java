/*
 * Renders one of three row kinds in a diffed list, fixed by the constructor: user rows from
 * FriendRecord items (kind 0), memory channel rows from MemoryRow items (kind 1) and station rows
 * from ActiveUser items (kind 2). Each constructor gives the superclass the diff callback for its
 * kind and stores callbacks. Binding casts callbacks to DispatchFunction3 for user and station
 * rows and to Transform for memory rows. Creation and binding both switch on the stored kind, so
 * every item in one adapter must match it.
 */
package unnamed;

import com.tordavio.radio.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class MultiTypeAdapter extends AsyncListAdapter {
    /**
     * Row kind, 0 user, 1 memory channel or 2 station, set once by the constructor and used in
     * place of the per-position view type argument.
     */
    public final byte viewType;
    /**
     * Kind 0 and 2 constructors store a DispatchFunction3 here and kind 1 a RadioMenuClickHandler;
     * binding casts it back to match.
     */
    public final CounterBase callbacks;
    public final Transform owner;

    /**
     * One shared diff callback per kind: PRIMARY (code 0) for user rows, SECONDARY (code 2) for
     * memory rows, TERTIARY (code 3) for station rows.
     */
    public static final EntryDiffCallback TYPE_PRIMARY = new EntryDiffCallback((byte) 0);
    public static final EntryDiffCallback TYPE_SECONDARY;
    public static final EntryDiffCallback TYPE_TERTIARY;

    static {
        TYPE_SECONDARY = new EntryDiffCallback((byte) 2);
        TYPE_TERTIARY = new EntryDiffCallback((byte) 3);
    }

    /**
     * Builds a station list (kind 2) compared with TYPE_TERTIARY; the listener is handed to each
     * holder's bindAction.
     */
    public MultiTypeAdapter(DispatchFunction3 listener, Transform owner) {
        super(TYPE_TERTIARY);
        this.viewType = 2;
        this.owner = owner;
        this.callbacks = listener;
    }

    /**
     * Builds a memory channel list (kind 1) compared with TYPE_SECONDARY; a null listener hides
     * each row's action button and disables long press.
     */
    public MultiTypeAdapter(RadioMenuClickHandler owner, RadioMenuClickHandler listener) {
        super(TYPE_SECONDARY);
        this.viewType = 1;
        this.owner = owner;
        this.callbacks = listener;
    }

    // The byte argument only selects this constructor.
    public MultiTypeAdapter(DispatchFunction3 listener, Transform owner, byte ignored) {
        // A user list (kind 0) is compared with TYPE_PRIMARY.
        super(TYPE_PRIMARY);
        this.viewType = 0;
        this.owner = owner;
        this.callbacks = listener;
    }

    /**
     * Kind 1 inflates the medium menu cell into a MemoryViewHolder, while kinds 0 and 2 share the
     * item layout; requireNonNull turns a null inflation into an immediate NullPointerException.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (this.viewType) {
            case 0:
                return new ItemViewHolder(AppConfig.inflateItemView(parent));
            case 1:
                View view1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cell_menu_med, parent, false);
                return new MemoryViewHolder(Objects.requireNonNull(view1));

            default:
                return new ItemViewHolder(AppConfig.inflateItemView(parent));
        }
    }


    /**
     * Casts both the holder and getItem(position) to the kind's types, so a mismatched item throws
     * ClassCastException. Visibility is set in both directions because a holder may be bound again
     * for another row.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        switch (this.viewType) {
            case 0: {

                ItemViewHolder h2 = (ItemViewHolder) holder;

                TextView countView = h2.countView;
                TextView statusView = h2.statusView;
                View item = h2.itemView;
                TextView timeView = h2.timeView;
                TextView subtitleView = h2.subtitleView;
                ImageView appIcon = h2.iconView;

                // The cast requires kind 0 lists to hold only FriendRecord items.
                FriendRecord entry = (FriendRecord) getItem(position);
                OnlineStatus status = entry.presence;
                OnlineStatus entryStatus = entry.presence;
                Integer lastSeenMins = entry.lastSeenMin;
                Integer tg = entry.talkgroup;
                String server = entry.network;
                String appType = entry.source;
                // Any presence other than ONLINE counts as offline for the lines below.
                boolean onState  = (status == OnlineStatus.ONLINE);
                Context ctx = item.getContext();

                h2.bindStatus(entryStatus);

                h2.titleView.setText(entry.callsign);

                // The subtitle prefers nickname and falls back to name. It is hidden when both are
                // null or the chosen one is empty; an empty nickname does not fall back.
                String subtitleText = entry.nickname;
                if (subtitleText == null) subtitleText = entry.name;
                if (subtitleText != null && subtitleText.length() != 0) {
                    subtitleView.setText(ctx.getString(R.string.fmt_user_subtitle, subtitleText));
                    subtitleView.setVisibility(View.VISIBLE);
                } else {
                    subtitleView.setVisibility(View.GONE);
                }

                Pair2 iconPair;
                // source must be non-null. app shows the green traffic-light icon, aprs shows the
                // cast icon, and anything else hides the icon.
                if (appType.equals("app")) {
                    iconPair = new Pair2(R.drawable.ic_traffic_light_green_16dp, R.string.ic_desc_source_app);
                } else if (appType.equals("aprs")) {
                    iconPair = new Pair2(R.drawable.ic_cast_green_16dp, R.string.ic_desc_source_aprs);
                } else {
                    iconPair = null;
                }

                if (iconPair != null) {
                    int iconRes = (Integer) iconPair.first;
                    int labelRes = (Integer) iconPair.second;
                    appIcon.setImageResource(iconRes);
                    String sourceLabel = ctx.getString(labelRes);
                    appIcon.setContentDescription(ctx.getString(R.string.ic_desc_user_source, sourceLabel));
                    appIcon.setVisibility(View.VISIBLE);
                } else {
                    appIcon.setVisibility(View.GONE);
                }

                // User rows never show the detail view; station rows show it only for CQ.
                h2.detailView.setVisibility(View.GONE);

                StringBuilder timeBuilder = new StringBuilder();
                ArrayList availabilityParts = new ArrayList();
                // Availability parts are joined with a bullet: network plus talkgroup, with
                // network age only when online for at least 10 minutes. Then come an APRS label,
                // an offline or last-seen part, and a no-location flag. Example: online, age 15
                // and no latitude gives network, talkgroup and a 15-minute duration, then the
                // no-location text.
                if (server != null) {
                    StringBuilder serverBuilder = new StringBuilder(server);
                    if (tg != null) {
                        serverBuilder.append(' ').append(RadioUtils.formatTalkgroup(null, tg));
                    }

                    Integer ageMin = entry.networkAgeMin;
                    if (onState && (ageMin != null) && (ageMin >= 10)) {
                        long ageMs = TimeUnit.MINUTES.toMillis(ageMin);
                        serverBuilder.append(" · ").append(AppLocator.formatDuration(ctx, ageMs));
                    }

                    availabilityParts.add(serverBuilder.toString());
                }
                if (appType.equals("aprs")) {
                    availabilityParts.add(ctx.getString(R.string.availability_aprs));
                }
                // Offline with a positive last-seen shows how long ago; offline with null or 0
                // shows the offline label; online adds neither.
                if (!onState  && (lastSeenMins != null) && (lastSeenMins > 0)) {
                    availabilityParts.add(AppLocator.formatDuration(ctx, TimeUnit.MINUTES.toMillis(lastSeenMins)));
                } else if (!onState ) {
                    availabilityParts.add(ctx.getString(R.string.availability_offline));
                }
                if (entry.lat == null) {
                    availabilityParts.add(ctx.getString(R.string.availability_no_location));
                }

                timeBuilder.append(ListUtils.joinToString(availabilityParts, " • ", null, null, 62));

                String availabilityText = timeBuilder.toString();
                timeView.setText(availabilityText);

                // The unit defaults to km and a missing bearing shows blank; with no distance both
                // fields are cleared, so a reused holder shows no stale values.
                if (entry.distance != null) {
                    String unitCode = entry.distanceUnit;
                    if (unitCode == null) unitCode = "km";
                    countView.setText(RadioUtils.formatDistance(entry.distance, unitCode));
                    Integer bearingDegrees = entry.bearingDeg;
                    statusView.setText(bearingDegrees != null ? RadioUtils.formatDegrees(bearingDegrees) : "");
                } else {

                    countView.setText("");
                    statusView.setText("");

                }


                // This cast relies on the kind 0 and kind 2 constructors, which accept callbacks
                // only as DispatchFunction3.
                h2.bindAction(
                        entry.presence,
                        entry.network,
                        entry.server,
                        entry.talkgroup,
                        (DispatchFunction3) this.callbacks);

                // A row tap hands this adapter and the entry to BoundClickListener under code 2;
                // station rows use 8 and memory rows 4.
                item.setOnClickListener(new BoundClickListener(this, entry, (byte) 2));

                break;
            }
            case 1: {
                MemoryViewHolder mh = (MemoryViewHolder) holder;

                View action = mh.actionView;

                MemoryRow row = (MemoryRow) getItem(position);
                View item = mh.itemView;
                Context ctx = item.getContext();

                AppLocator.setModeIcon(mh.modeView, row.memory.getRadioMode());

                mh.titleView.setText(row.memory.memoryName);

                // The badge marks only the row flagged current.
                mh.badgeView.setVisibility(row.current ? View.VISIBLE : View.GONE);

                MemoryEntry memory = row.memory;
                Number contactId = memory.contact;
                RadioMode2 modeContact = memory.radioMode;
                String detail = "";
                // The detail line depends on the channel's radio mode; no mode leaves it empty.
                switch (modeContact == null ? -1 : RadioSwitchMap.$SwitchMap$unnamed$RadioMode2[modeContact.ordinal()]) {
                    case -1:
                        break;
                    // Mode 1: receive channel text plus a tone from txSquelch when its code is
                    // positive. Type 1 prints tenths, so code 885 gives T:88.5. Types 2 and 3
                    // print three digits, so 23 gives D:023. Other types add no tone.
                    case 1: {
                        String rx = MemoryFormatter.formatChannel(memory, true);
                        Decoded code = ProfileFactory.parseChannelCode(memory.txSquelch);
                        String tone = null;
                        if (code.code > 0) {
                            if (code.type == 1) {
                                tone = String.format(Locale.US, "T:%.1f", new Object[]{code.code / 10.0});
                            } else if ((!(code.type == 2) && !(code.type == 3))) {
                                tone = null;
                            } else {
                                tone = String.format(Locale.US, "D:%03d", new Object[]{code.code});
                            }
                        }
                        detail = ListUtils.joinToString(Bytes.listOfNotNull(new String[]{rx, tone}), "  ", null, null, 62);
                        break;
                    }
                    // Mode 2: channel text built with false instead of true, then TG, TS and CC
                    // labels for whichever of contact, timeslot and color are set.
                    case 2: {
                        String rx = MemoryFormatter.formatChannel(memory, false);
                        String colorText = (contactId != null) ? MixUtils.concatStringInt("TG ", contactId.intValue()) : null;
                        String timeslotText = (memory.timeslot != null) ? MixUtils.concatStringInt("TS", memory.timeslot.intValue()) : null;
                        String ccText = (memory.color != null) ? MixUtils.concatStringInt("CC", memory.color.intValue()) : null;
                        detail = ListUtils.joinToString(Bytes.listOfNotNull(new String[]{rx, colorText, timeslotText, ccText}), "  ", null, null, 62);
                        break;
                    }
                    // Mode 3: the network when non-empty and the contact as a TG label, joined
                    // with a middle dot.
                    case 3: {
                        String network = memory.network;
                        String serverText = (network != null && network.length() > 0) ? network : null;
                        String tgText = (contactId != null) ? MixUtils.concatStringInt("TG ", contactId.intValue()) : null;
                        detail = ListUtils.joinToString(Bytes.listOfNotNull(new String[]{serverText, tgText}), " · ", null, null, 62);
                        break;
                    }
                    default:
                        Errors.noWhenBranchMatched();
                        // An unmapped mode returns here, leaving the rest of the holder unbound.
                        return;
                }
                // With a zone, the detail line is folded into the zone format string together with
                // the zone label.
                String zoneLabel = row.zone;
                if (zoneLabel != null) {
                    String localized = ctx.getString(R.string.fmt_menu_zone_location, zoneLabel, detail);
                    if (localized != null) {
                        detail = localized;
                    }
                }
                mh.detailView.setText(detail);

                action.setContentDescription(ctx.getString(R.string.ic_desc_menu_cell_action, memory.memoryName));
                item.setOnClickListener(new BoundClickListener(this, row, (byte) 4));

                // Long press and the action button exist only when callbacks is non-null. The else
                // branch clears them so a holder reused from a row with handlers keeps none.
                Transform transform = (Transform) callbacks;
                if (transform != null) {

                    item.setOnLongClickListener(new BoundLongClickListener(transform, row, (byte) 1));


                    action.setVisibility(View.VISIBLE);


                    // Action taps go to the transform with code 5, and long presses with code 1.
                    action.setOnClickListener(new BoundClickListener(transform, row, (byte) 5));

                } else {
                    item.setOnLongClickListener(null);
                    action.setVisibility(View.GONE);
                    action.setOnClickListener(null);
                }
                break;
            }
            default: {
                ItemViewHolder h2 = (ItemViewHolder) holder;

                View item = h2.itemView;
                TextView subtitleView = h2.subtitleView;

                // Kind 2 lists must hold only ActiveUser items. Unlike user rows, the talkgroup
                // is formatted with the station's talkgroup info.
                ActiveUser station = (ActiveUser) getItem(position);
                OnlineStatus status = station.presence;
                Integer tg = station.talkgroup;
                String server = station.network;

                h2.bindStatus(status);

                h2.titleView.setText(station.callsign);

                // The station subtitle comes only from name, with no nickname fallback.
                String nameText = station.name;
                if (nameText != null && nameText.length() != 0) {
                    subtitleView.setText(item.getContext().getString(R.string.fmt_user_subtitle, nameText));
                    subtitleView.setVisibility(View.VISIBLE);
                } else {
                    subtitleView.setVisibility(View.GONE);
                }

                h2.iconView.setVisibility(View.GONE);
                h2.detailView.setVisibility(station.cq ? View.VISIBLE : View.GONE);

                Context ctx = item.getContext();

                StringBuilder timeBuilder = new StringBuilder();
                ArrayList availabilityParts = new ArrayList();
                if (server != null) {
                    StringBuilder serverBuilder = new StringBuilder(server);
                    if (tg != null) {
                        serverBuilder.append(' ').append(RadioUtils.formatTalkgroup(station.talkgroupName, tg));
                    }

                    Integer ageMin = station.networkAgeMin;
                    if ((status == OnlineStatus.ONLINE) && (ageMin != null) && (ageMin >= 10)) {
                        long ageMs = TimeUnit.MINUTES.toMillis(ageMin);
                        serverBuilder.append(" · ").append(AppLocator.formatDuration(ctx, ageMs));
                    }

                    availabilityParts.add(serverBuilder.toString());
                }
                // Every non-online station gets a last-seen duration, and lastSeenMin is unboxed
                // here, so it must be non-null for them. Unlike user rows, there is no offline
                // label or no-location part.
                if (status != OnlineStatus.ONLINE) {
                    availabilityParts.add(AppLocator.formatDuration(ctx, TimeUnit.MINUTES.toMillis(station.lastSeenMin)));
                }

                timeBuilder.append(ListUtils.joinToString(availabilityParts, " • ", null, null, 62));

                String availabilityText = timeBuilder.toString();
                h2.timeView.setText(availabilityText);

                // Distance, unit and bearing are passed as they are, with none of the null
                // fallbacks that user rows apply.
                h2.countView.setText(RadioUtils.formatDistance(station.distance, station.distanceUnit));
                h2.statusView.setText(RadioUtils.formatDegrees(station.bearingDeg));

                h2.bindAction(
                        station.presence,
                        station.network,
                        station.server,
                        station.talkgroup,
                        (DispatchFunction3) this.callbacks);

                item.setOnClickListener(new BoundClickListener(this, station, (byte) 8));

                break;
            }
        }
    }
}
