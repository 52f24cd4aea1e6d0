/*
 * Handles a tap on a station in the bottom sheet: it dismisses the sheet, then either hands the
 * station to the host's listener or turns it into a new memory entry saved in the background. Both
 * branches reach the host through host.payload cast to RadioFragment and do nothing more when its
 * activityHost is null. The memory entry takes frequency, mode, tones, name and DMR fields from
 * the station, with a random UUID as its id.
 */
package unnamed;

import kotlin.collections.MapsKt;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import android.view.View;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class RadioClickListener implements View.OnClickListener {
    // 0 selects the station, any other value stores it as a memory entry
    public final byte kind;
    public final BottomSheetDialog session;
    public final TaggedHolder host;
    public final RepeaterEntry station;

    public RadioClickListener(BottomSheetDialog repeaterBottomSheet, TaggedHolder radioFragment,
                                RepeaterEntry repeaterEntry, byte kind) {
        this.kind = kind;
        this.session = repeaterBottomSheet;
        this.host = radioFragment;
        this.station = repeaterEntry;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind != 0) {
            BottomSheetDialog repeaterBottomSheet = this.session;

            TaggedHolder radioFragment = this.host;

            RepeaterEntry repeaterEntry = this.station;

            NotificationUtils.dismissIfAttached(repeaterBottomSheet);

            RadioFragment radioFragment2 = (RadioFragment) radioFragment.payload;

            StationListener repeaterListAdapter = radioFragment2.activityHost;
            if (repeaterListAdapter != null) {

                RadioActivity radioActivity = repeaterListAdapter.activity;

                // A fresh random id per tap, so each tap builds an entry with a distinct id.
                String memoryId = UUID.randomUUID().toString();

                double downloadFrequencyMHz = repeaterEntry.frequency;

                String opmode = repeaterEntry.mode;

                RepeaterTones searchFrequenciesForStation = RadioUtils.toSearchRange(repeaterEntry);

                double uploadFrequencyMHz = RadioUtils.getEffectiveValue(repeaterEntry);

                String displayName = repeaterEntry.callsign;

                // An empty callsign falls back to the download frequency with four decimals in the
                // US locale, so 146.52 becomes "146.5200" with a dot whatever the device locale.
                if (displayName.length() == 0) {


                    Object[] args = new Object[]{downloadFrequencyMHz};

                    displayName = String.format(Locale.US, "%.4f", Arrays.copyOf(args, args.length));
                }
                String toneMode = null;
                RadioMode2 mode = Crypto.findByName(opmode);
                int repeaterSearchFrequency = searchFrequenciesForStation.tx.type;
                int i = searchFrequenciesForStation.tx.code;
                // Tone type decides the prefix of the tone code
                String hash = "";
                // Type 1 divides the code by ten, so 885 gives "C88.5"; types 2 and 3 zero-pad to
                // three digits, so 23 gives "D023" or "R023"; type 0 and unknown types leave hash
                // empty.
                switch (repeaterSearchFrequency) {
                    case 0:
                        break;
                    case 1:
                        Object[] args2 = new Object[]{(double) i / 10.0d};

                        hash = String.format(Locale.US, "C%.1f", Arrays.copyOf(args2, args2.length));
                        break;
                    case 2:

                        Object[] args3 = new Object[]{i};

                        hash = String.format(Locale.US, "D%03d", Arrays.copyOf(args3, args3.length));
                        break;
                    case 3:
                        Object[] args4 = new Object[]{i};

                        hash = String.format(Locale.US, "R%03d", Arrays.copyOf(args4, args4.length));
                        break;
                    default:
                        break;
                }

                // An empty hash leaves toneMode null rather than an empty string.
                if (!(hash == null || hash.length() == 0)) {
                    toneMode = hash;
                }

                Integer dmrColorCode = repeaterEntry.dmrColorCode;
                // Entries created here always use slot 1 and a group contact.
                Integer slot = 1;

                ContactType contactType = ContactType.GROUP;

                String repeaterNetwork = repeaterEntry.dmrNetwork;

                // Keep the raw mode name when it could not be parsed
                Map buildMap0;
                // For example a name that findByName resolves, or an empty name, gives an empty
                // map, while an unresolved non-empty name is stored under radio_mode.
                if (mode != null || opmode.length() <= 0) {

                    buildMap0 = MapsKt.emptyMap();
                } else {

                    buildMap0 = Collections.singletonMap("radio_mode", opmode);
                }

                // High power and wide bandwidth are fixed for every entry built on this path.
                MemoryEntry memoryEntry = new MemoryEntry(
                        memoryId,
                        null, "", 0, displayName, 0, mode,
                        downloadFrequencyMHz, uploadFrequencyMHz,

                        PowerLevel.HIGH, Bandwidth.WIDE, null, toneMode,
                        dmrColorCode, slot, null, contactType, repeaterNetwork,
                        null, null, null, false, false, buildMap0,
                        null, 24903722);

                RadioApp application0 = AppLocator.getApp(radioActivity);

                ChannelController iChannelProgramming = application0.localDb;
                // Without a local database the entry is built but not saved.
                if (iChannelProgramming != null) {
                    RadioMode2 radioMode = radioActivity.getViewModel().mode;
                    // Saving runs on the app's bgWorker executor rather than in the click handler,
                    // and the activity's current mode goes along with the task.
                    application0.bgWorker.execute(new ZoneLoadTask(iChannelProgramming,
                            null, memoryEntry, false, radioActivity,
                            false, radioMode));
                    return;
                }
                return;
            }
            return;
        }
        // Kind 0: the sheet is dismissed first, then the listener, if present, receives the
        // selected station.
        BottomSheetDialog repeaterBottomSheet2 = this.session;

        TaggedHolder radioFragment2 = this.host;

        RepeaterEntry repeaterEntry2 = this.station;

        NotificationUtils.dismissIfAttached(repeaterBottomSheet2);

        RadioFragment radioFragment3 = (RadioFragment) radioFragment2.payload;

        StationListener repeaterListAdapter2 = radioFragment3.activityHost;
        if (repeaterListAdapter2 != null) {

            repeaterListAdapter2.onStationSelected(repeaterEntry2);
        }
    }
}
