/*
 * Callback for a repeater entry chosen in a RadioFragment. Kind 0 passes the entry to the
 * fragment's activityHost. Any other kind builds a bottom-sheet dialog with a title, subtitle,
 * deletion note, labelled detail rows, linkified notes and the action buttons allowed for that
 * entry, shows it, and hands it to host.trackDialog. Button clicks and note links all route
 * through one TaggedHolder tied to the fragment and, when present, the RadioActivity. Both paths
 * return RadioUtils2.UNIT.
 */
package unnamed;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.radio.RadioActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class ShowDetailsAction implements ItemCallback {

    public final RadioFragment host;
    /**
     * 0 selects the entry; any other value opens the details sheet.
     */
    public final byte kind;

    public ShowDetailsAction(RadioFragment host, byte kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final Object onItem(Object arg) {
        byte kind = this.kind;
        RadioFragment host = this.host;
        switch (kind) {
            case 0: {
                RepeaterEntry r = (RepeaterEntry) arg;
                // getClass() throws NullPointerException on a null entry before the listener is
                // consulted.
                r.getClass();
                StationListener listener = host.activityHost;
                // With no activityHost, the selection is dropped and UNIT is still returned.
                if (listener != null) {
                    listener.onStationSelected(r);
                }
                return RadioUtils2.UNIT;
            }
            default: {
                RepeaterEntry r = (RepeaterEntry) arg;
                r.getClass();
                Context ctx = host.getContext();
                // Without a context no dialog can be built, so the call ends here with nothing
                // shown.
                if (ctx == null) {
                    return RadioUtils2.UNIT;
                }
                ActivityBase startActivity = host.getActivity();
                // radioActivity is null when the host activity is not a RadioActivity, and the
                // null is still passed on to the TaggedHolder.
                RadioActivity radioActivity = (startActivity instanceof RadioActivity) ? (RadioActivity) startActivity : null;
                String deletionString = r.deletedBy;
                // The deletion note is kept only when deletedBy is set and isDeleted is true. It
                // is then formatted through a string resource that takes the deleter's name.
                if (deletionString != null) {
                    if (!r.isDeleted) deletionString = null;
                    if (deletionString != null) {
                        deletionString = host.getString(2131821875, deletionString);
                    }
                }
                // getArguments() must return a bundle here; if "read_only" is missing it reads as
                // false, so the actions are offered.
                boolean readOnly = host.getArguments().getBoolean("read_only");
                List r2 = StringUtils2.createListBuilder();
                TalkgroupAction report = TalkgroupAction.REPORT;
                TalkgroupAction restore = TalkgroupAction.RESTORE;
                TalkgroupAction delete = TalkgroupAction.DELETE;
                TalkgroupAction addTalkgroup = TalkgroupAction.ADD_TALKGROUP;
                TalkgroupAction edit = TalkgroupAction.EDIT;
                // Read-only mode offers no actions. Otherwise EDIT needs editable, not deleted and
                // mode "FM"; ADD_TALKGROUP needs canAddTg and not deleted; DELETE needs not
                // deleted; a deleted entry gets RESTORE and REPORT. Example: a live editable FM
                // entry that can add talkgroups gets EDIT, ADD_TALKGROUP and DELETE.
                if (!readOnly) {
                    if (r.editable && !r.isDeleted && r.mode.equals("FM")) {
                        r2.add(edit);
                    }
                    if (r.canAddTg && !r.isDeleted) {
                        r2.add(addTalkgroup);
                    }
                    if (!r.isDeleted) {
                        r2.add(delete);
                    }
                    if (r.isDeleted) {
                        r2.add(restore);
                        r2.add(report);
                    }
                }
                List visibleActions = StringUtils2.build(r2);
                WebUrlLinkifier webUrlLinkifier = WebUrlLinkifier.WEB_URL_LINKIFIER;
                // This one handler, kind 2, is shared by every button listener and by the notes
                // linkifier.
                TaggedHolder actionHandler = new TaggedHolder(host, radioActivity, (byte) 2);
                String mode = r.mode;
                String dmrNetwork = r.dmrNetwork;
                double freq = r.frequency;
                String notes = r.notes;
                visibleActions.getClass();
                BottomSheetDialog dialog = new BottomSheetDialog(ctx);
                dialog.setContentView(2131493019);
                Object sheet = dialog.findViewById(2131296832);
                // When the sheet view is missing, nothing is filled in and the dialog is discarded
                // without being shown or tracked.
                if (sheet != null) {
                    TextView titleView = (TextView) ((View) sheet).findViewById(2131297176);
                    titleView.setText(r.callsign);
                    ViewHelper.setScreenReaderFocusable(titleView, true);
                    TextView subtitleView = (TextView) ((View) sheet).findViewById(2131297175);
                    // Four decimals under Locale.US, for example 146.52 gives "146.5200 MHz". A
                    // frequency that is not positive, including NaN, is left out.
                    String freqText = String.format(Locale.US, "%.4f MHz", Arrays.copyOf(new Object[]{Double.valueOf(freq)}, 1));
                    if (!(freq > 0.0)) {
                        freqText = null;
                    }
                    // An empty mode or an empty or null network is dropped, and the remaining
                    // parts are joined with " · ".
                    String modePart = mode.length() == 0 ? null : mode;
                    String netPart = dmrNetwork != null
                            ? (dmrNetwork.length() == 0 ? null : dmrNetwork)
                            : null;
                    subtitleView.setText(ListUtils.joinToString(Bytes.filterNotNull(new String[]{freqText, modePart, netPart}), " \u00b7 ", null, null, 62));
                    TextView deletionInfo = (TextView) ((View) sheet).findViewById(2131297174);
                    String rmText = deletionString;
                    if (deletionString == null) {
                        rmText = "";
                    }
                    deletionInfo.setText(rmText);
                    // 0 is View.VISIBLE and 8 is View.GONE; the deletion line takes up space only
                    // when there is a note.
                    deletionInfo.setVisibility(deletionString != null ? 0 : 8);
                    View div = ((View) sheet).findViewById(2131296510);
                    div.getClass();
                    // The divider is hidden for deleted entries.
                    div.setVisibility(r.isDeleted ? 8 : 0);
                    View checkinBtn = ((View) sheet).findViewById(2131296430);
                    checkinBtn.setOnClickListener(new RadioClickListener(dialog, actionHandler, r, (byte) 0));
                    View actionsView = ((View) sheet).findViewById(2131296427);
                    actionsView.setOnClickListener(new RadioClickListener(dialog, actionHandler, r, (byte) 1));
                    LinearLayout fieldsContainer = (LinearLayout) ((View) sheet).findViewById(2131296509);
                    LayoutInflater inflater = LayoutInflater.from(ctx);
                    // At a font scale of 1.5 or more, an alternative row layout is inflated for
                    // every field.
                    int rowLayoutRes = ctx.getResources().getConfiguration().fontScale >= 1.5f ? 2131492944 : 2131492943;
                    List availableFiltered = StringUtils2.createListBuilder();
                    // Each field is a pair of a label resource and a value string, collected in
                    // display order and inflated after all fields are gathered.
                    if (freq > 0.0) {
                        AppConfig.addField(availableFiltered, 2131821432, String.format(Locale.US, "%.4f MHz", Arrays.copyOf(new Object[]{Double.valueOf(freq)}, 1)));
                    }
                    double offsetMhz = r.offsetMhz;
                    // A zero offset is omitted. A positive one gets an explicit "+", and a
                    // negative one already carries "-" from the format. Examples: 0.6 gives "+0.6
                    // MHz" and -5.0 gives "-5.0 MHz".
                    if (offsetMhz != 0.0) {
                        String sign = offsetMhz > 0.0 ? "+" : "";
                        String formatted = String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(offsetMhz)}, 1));
                        AppConfig.addField(availableFiltered, 2131821436, sign + formatted + " MHz");
                    }
                    AppConfig.addField(availableFiltered, 2131821434, mode);
                    AppConfig.addField(availableFiltered, 2131821429, r.band);
                    // FM entries list tones; DMR entries list color code, network and the two
                    // timeslot talkgroup lists; any other mode adds nothing here.
                    if (mode.equals("FM")) {
                        Number plTone = r.plTone;
                        String plStr = null;
                        if (plTone != null) {
                            // A PL tone that is not positive is dropped; 100 gives "100.0 Hz".
                            if (!(plTone.doubleValue() > 0.0)) {
                                plTone = null;
                            }
                            if (plTone != null) {
                                plStr = String.format(Locale.US, "%.1f Hz", Arrays.copyOf(new Object[]{Double.valueOf(plTone.doubleValue())}, 1));
                            }
                        }
                        Number dcsCode = r.dcsCode;
                        String dcsStr = null;
                        if (dcsCode != null) {
                            // A DCS code that is not positive is dropped; 23 gives "D023",
                            // zero-padded to three digits.
                            if (!(dcsCode.intValue() > 0)) {
                                dcsCode = null;
                            }
                            if (dcsCode != null) {
                                dcsStr = String.format(Locale.US, "D%03d", Arrays.copyOf(new Object[]{Integer.valueOf(dcsCode.intValue())}, 1));
                            }
                        }
                        String tones = ListUtils.joinToString(Bytes.filterNotNull(new String[]{plStr, dcsStr}), " \u00b7 ", null, null, 62);
                        // When both tones are absent, the joined string is empty and null is
                        // passed instead.
                        AppConfig.addField(availableFiltered, 2131821437, tones.length() == 0 ? null : tones);
                    } else if (mode.equals("DMR")) {
                        Integer dmrColorCode = r.dmrColorCode;
                        AppConfig.addField(availableFiltered, 2131821430, dmrColorCode != null ? dmrColorCode.toString() : null);
                        AppConfig.addField(availableFiltered, 2131821435, dmrNetwork);
                        AppConfig.addField(availableFiltered, 2131821439, Crypto.joinAll(r.dmrTgTs1));
                        AppConfig.addField(availableFiltered, 2131821440, Crypto.joinAll(r.dmrTgTs2));
                    }
                    // Only non-empty location parts are joined
                    Iterable locationParts = CollectionUtils2.listOf(new String[]{r.city, r.state, r.country});
                    ArrayList<String> nonEmptyParts = new ArrayList<>();
                    // Each location part must be non-null, since length() is called on it. Empty
                    // parts are skipped, so "", "CA", "US" joins to "CA, US".
                    for (Object part : locationParts) {
                        if (((String) part).length() > 0) {
                            nonEmptyParts.add((String) part);
                        }
                    }
                    String joinedLocation = ListUtils.joinToString(nonEmptyParts, ", ", null, null, 62);
                    AppConfig.addField(availableFiltered, 2131821433, joinedLocation);
                    AppConfig.addField(availableFiltered, 2131821438, r.trustee);
                    Double distance = r.distance;
                    String distanceStr = null;
                    if (distance != null) {
                        double distKm = distance.doubleValue();
                        Number bearingDeg = r.bearingDeg;
                        String bearing = null;
                        if (bearingDeg != null) {
                            bearing = RadioUtils.formatDegrees(bearingDeg.intValue());
                        }
                        String unit = r.distanceUnit;
                        // A missing unit defaults to "km".
                        if (unit == null) {
                            unit = "km";
                        }
                        Object[] fmtArgs = {distance, unit};
                        // Distances of 100 or more are shown with no decimals and shorter ones
                        // with one: 152.4 gives "152 km" and 12.34 gives "12.3 km". A formatted
                        // bearing, if present, follows after " · ".
                        String distFmt = String.format(Locale.US, distKm >= 100.0 ? "%.0f %s" : "%.1f %s", Arrays.copyOf(fmtArgs, 2));
                        distanceStr = ListUtils.joinToString(
                                Bytes.filterNotNull(new String[]{distFmt, bearing}),
                                " \u00b7 ", null, null, 62);
                    }
                    AppConfig.addField(availableFiltered, 2131821431, distanceStr);
                    ListIterator li = StringUtils2.build(availableFiltered).listIterator(0);
                    // Each pair becomes one inflated row, with the label resource set as text on
                    // one view and the value string on the other.
                    while (((ListIterator) li).hasNext()) {
                        Pair2 entry = (Pair2) ((ListIterator) li).next();
                        int labelRes = ((Number) entry.first).intValue();
                        String valueStr = (String) entry.second;
                        View row = inflater.inflate(rowLayoutRes, fieldsContainer, false);
                        ((TextView) row.findViewById(2131297067)).setText(labelRes);
                        ((TextView) row.findViewById(2131297068)).setText(valueStr);
                        fieldsContainer.addView(row);
                    }
                    TextView notesView = (TextView) ((View) sheet).findViewById(2131297173);
                    notesView.setText(notes);
                    // notes must be non-null. The notes view is shown and linkified only when
                    // non-empty, and link taps go to an ActionRouter of kind 25 on the shared
                    // handler.
                    notesView.setVisibility(notes.length() > 0 ? 0 : 8);
                    if (notes.length() > 0) {
                        webUrlLinkifier.combine(notesView, new ActionRouter(actionHandler, (byte) 25));
                    }
                    // Each of the five actions maps to its button id.
                    Map btnMap = MapUtils.mapOfPairs(new Pair2[]{new Pair2(edit, 2131296426), new Pair2(addTalkgroup, 2131296424), new Pair2(delete, 2131296425), new Pair2(restore, 2131296429), new Pair2(report, 2131296428)});
                    for (Map.Entry pair : (Set<Map.Entry>) btnMap.entrySet()) {
                        TalkgroupAction action = (TalkgroupAction) pair.getKey();
                        int btnId = ((Number) pair.getValue()).intValue();
                        View btnView = ((View) sheet).findViewById(btnId);
                        btnView.getClass();
                        // Every button gets a click listener, but only the actions chosen above
                        // are visible.
                        btnView.setVisibility(visibleActions.contains(action) ? 0 : 8);
                        View.OnClickListener btnListener = new TalkgroupClickListener(dialog, actionHandler, r, action, (byte) 2);
                        btnView.setOnClickListener(btnListener);
                    }
                    View btnSection = ((View) sheet).findViewById(2131296508);
                    btnSection.getClass();
                    // The whole button section is hidden when no action applies, for example in
                    // read-only mode.
                    btnSection.setVisibility(visibleActions.isEmpty() ? 8 : 0);
                    // State 3 is BottomSheetBehavior.STATE_EXPANDED. Skipping the collapsed state
                    // means a downward drag hides the sheet instead of half-collapsing it.
                    dialog.getBehavior().setState(3);
                    dialog.getBehavior().setSkipCollapsed(true);
                    dialog.show();
                } else {
                    dialog = null;
                }
                // Only a dialog that was actually shown is passed to the fragment for tracking.
                if (dialog != null) {
                    host.trackDialog(dialog);
                }
                return RadioUtils2.UNIT;
            }
        }
    }
}
