/*
 * A function object that runs one of six branches chosen by taskKind, using the two captured
 * objects and the integer slot. Kind 0 builds a 19-byte channel body from analog settings, sends
 * it to the radio module and, on success, marks the slot acknowledged. Kind 1 fills a dropdown
 * when the slot still matches the panel state. Kind 2 classifies a serial text frame and drives a
 * hold timer under its lock. Kind 3 formats a channel caption, kind 4 queues view and call
 * updates, and any other kind renames the active contact's channel. Each branch casts input, first
 * and second to the types it expects.
 */
package unnamed;

import android.content.Context;
import android.widget.AutoCompleteTextView;

import com.tordavio.radio.RadioActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class TaskDispatcher2 implements Function {
    /**
     * Chooses the branch in apply; the first constructor always sets 1.
     */
    public final byte taskKind;
    /**
     * Per kind: the channel slot to acknowledge (0), the panel state to match (1), the connection
     * generation (2), the channel number (3), the handle id (4), or the channel number the renamed
     * contact must still have (default).
     */
    public final int slot;
    public final Object first;
    public final Object second;

    public TaskDispatcher2(int slot, CallListPanel panel, AutoCompleteTextView dropdown) {
        this.taskKind = 1;
        this.slot = slot;
        this.first = panel;
        this.second = dropdown;
    }

    /**
     * The two general constructors differ only in parameter order, and the caller supplies the
     * kind.
     */
    public TaskDispatcher2(Object first, int slot, Object second, byte taskKind) {
        this.taskKind = taskKind;
        this.first = first;
        this.slot = slot;
        this.second = second;
    }

    public TaskDispatcher2(Object first, Object second, int slot, byte taskKind) {
        this.taskKind = taskKind;
        this.first = first;
        this.second = second;
        this.slot = slot;
    }

    @Override
    public final Object apply(Object input) {
        byte taskKind = this.taskKind;
        switch (taskKind) {
            case 0:
                AnysecuLink link = (AnysecuLink) input;
                AnalogChannelInfo info = (AnalogChannelInfo) this.first;
                RadioHost ctrl = (RadioHost) this.second;
                int slot = this.slot;
                // The RX frequency is written from offset 0 and the TX frequency from offset 4
                // with putLongLittleEndian. Bytes 8 to 10 hold bandwidth, power and squelch, each
                // truncated to a byte, bytes 13 and 14 hold the tone type and index, and the rest
                // are fixed.
                byte[] body = new byte[19];
                link.getClass();
                AnysecuLink.putLongLittleEndian(body, 0, info.rxFrequencyHz);
                AnysecuLink.putLongLittleEndian(body, 4, info.txFrequencyHz);
                body[8] = (byte) info.bandwidth;
                body[9] = (byte) info.power;
                body[10] = (byte) info.squelch;
                int txToneType = info.txToneType;
                int txToneCode = info.txToneCode;
                Integer toneIndex;  // index sent to the module for the TX tone; null when no table entry matches
                // Tone type 0 means no tone, so index 0 is sent without a table lookup.
                if (txToneType == 0) {
                    toneIndex = 0;
                } else if (txToneCode != 0) {
                    switch (txToneType) {
                        case 1: {
                            // Type 1 looks the code up in FREQUENCIES and adds 1, so the first
                            // entry is sent as 1 and 0 stays free for no tone.
                            int indexOf = Bytes.indexOf(AnysecuLink.FREQUENCIES, txToneCode);
                            toneIndex = indexOf >= 0 ? indexOf : null;
                            toneIndex = (toneIndex != null) ? Integer.valueOf(toneIndex + 1) : null;
                            break;
                        }
                        case 2:
                        case 3: {
                            // Types 2 and 3 share the CHANNELS table and send the zero-based index
                            // unchanged.
                            int indexOf = Bytes.indexOf(AnysecuLink.CHANNELS, txToneCode);
                            toneIndex = indexOf >= 0 ? indexOf : null;
                            break;
                        }
                        default:
                            toneIndex = null;
                            break;
                    }
                } else {
                    toneIndex = null;
                }
                // An unmatched tone is logged under a readable label and reported, and the body is
                // then programmed with tone type 0 and index 0.
                if (toneIndex == null) {
                    String toneLabel = null;
                    switch (txToneType) {
                        case 1:
                            // Type 1 codes are in tenths, so code 885 becomes "C88.5"; types 2 and
                            // 3 print three digits, so 23 becomes "D023" or "R023".
                            toneLabel = String.format(Locale.US, "C%.1f", Arrays.copyOf(new Object[]{Double.valueOf(txToneCode / 10.0)}, 1));
                            break;
                        case 2:
                            toneLabel = String.format(Locale.US, "D%03d", Arrays.copyOf(new Object[]{Integer.valueOf(txToneCode)}, 1));
                            break;
                        case 3:
                            toneLabel = String.format(Locale.US, "R%03d", Arrays.copyOf(new Object[]{Integer.valueOf(txToneCode)}, 1));
                            break;
                    }
                    // Any other type gets a raw type/code label.
                    if (toneLabel == null) {
                        toneLabel = "type=" + txToneType + " code=" + txToneCode;
                    }
                    Logger.log('W', "UR-RF", "Anysecu TX tone %s not in the module tables; programming no tone", new Object[]{toneLabel});
                    SyncErrorLogger.logError("UR-RF", "rf_tx_tone_rejected", "vendor=anysecu " + toneLabel);
                }
                body[11] = 0;
                body[12] = 0;
                // The type is cleared together with the index when unmatched, so the module never
                // gets a tone type without a valid index.
                body[13] = toneIndex == null ? (byte) 0 : (byte) txToneType;
                body[14] = (byte) (toneIndex != null ? toneIndex : 0);
                body[15] = 2;
                body[16] = 8;
                body[17] = 2;
                body[18] = 2;
                // Command 35 carries the body. The slot is acknowledged in channelState only when
                // sendCommandAck returns true, and that boolean is the task's result.
                boolean sent = link.sendCommandAck((byte) 35, body);
                if (sent) {
                    ctrl.channelState.acknowledge(slot);
                }
                return sent;
            case 1:
                int slot2 = this.slot;
                CallListPanel panel = (CallListPanel) this.first;
                AutoCompleteTextView dropdown = (AutoCompleteTextView) this.second;
                List queries = (List) input;
                queries.getClass();
                int panelSlot = panel.state;
                ChannelSettings callsigns = (ChannelSettings) panel.callsigns;
                // Applies the list only if panel.state still equals the slot captured at
                // construction; otherwise the input is ignored.
                if (slot2 == panelSlot) {
                    // destinations holds each pair's second, which is the text shown in the
                    // dropdown, and dest holds each pair's first, at matching indices.
                    ArrayList destinations = new ArrayList(CollectionUtils3.sizeOrDefault(queries));
                    Iterator iterator = queries.iterator();
                    while (iterator.hasNext()) {
                        String second = (String) ((Pair2) iterator.next()).second;
                        destinations.add(second);
                    }
                    ArrayList dest = new ArrayList(CollectionUtils3.sizeOrDefault(queries));
                    Iterator iterator2 = queries.iterator();
                    while (iterator2.hasNext()) {
                        dest.add((String) ((Pair2) iterator2.next()).first);
                    }
                    VehicleInfo info1 = new VehicleInfo((Context) panel.host, destinations, new CallListPresenter((byte) 8));
                    dropdown.setAdapter(info1);
                    // selectedLabel is matched against the firsts: with pairs [(a, Alpha), (b,
                    // Bravo)] and selectedLabel b, the field shows "Bravo". With no match the
                    // field is blanked and selectedLabel is reset to empty; false sets the text
                    // without running the filter.
                    int callerIdx = dest.indexOf(callsigns.selectedLabel);
                    if (callerIdx >= 0) {
                        dropdown.setText((CharSequence) destinations.get(callerIdx), false);
                    } else {
                        dropdown.setText("", false);
                        callsigns.selectedLabel = "";
                    }
                    dropdown.setOnItemClickListener(new DropdownItemClickListener(dropdown, destinations, panel, dest));
                }
                return RadioUtils2.UNIT;
            case 2:
                RxBuffer rxBuffer = (RxBuffer) this.first;
                SppPttConnection conn = (SppPttConnection) this.second;
                int slot3 = this.slot;
                String frame = (String) input;
                frame.getClass();
                // readPos counts the frames received through this buffer and is 1 for the first;
                // it gates diagnostic reporting below.
                rxBuffer.readPos++;
                int readPos = rxBuffer.readPos;
                HoldTimer classifier = conn.stateTracker;
                String vendorTag = conn.connectedName;
                NamedType event;
                classifier.getClass();
                NamedType kind = SppPttEvent.UNRECOGNIZED;
                // Frames are trimmed and upper-cased and must look like +KEY=VALUE, otherwise they
                // are unrecognized. For example, "+ptt=p" splits into key PTT and value P, and is
                // a press only if PTT is in activeKeys.
                String upper = TextUtils2.trim(frame).toString().toUpperCase(Locale.ROOT);
                upper.getClass();
                if (!upper.startsWith("+") || !TextUtils2.contains(upper, "=", false)) {
                    event = kind;
                } else {
                    // Splits at the first '=': the key drops the leading '+', and the value may
                    // itself contain '='.
                    int eq = TextUtils2.indexOf(upper, '=', 0, false);
                    String key = upper.substring(1, eq);
                    String value = upper.substring(eq + 1);
                    Set active = HoldTimer.activeKeys;
                    // For keys in activeKeys, P or 1 means press and R or 0 means release. Any
                    // remaining key found in auxKeys becomes an aux label, and everything else is
                    // unrecognized.
                    if (active.contains(key) && (value.equals("P") || value.equals("1"))) {
                        event = SppPttEvent.PTT_PRESS;
                    } else if (active.contains(key) && (value.equals("R") || value.equals("0"))) {
                        event = SppPttEvent.PTT_RELEASE;
                    } else {
                        event = HoldTimer.auxKeys.contains(key) ? new NamedLabel("aux") : kind;
                    }
                }
                if (event.equals(SppPttEvent.PTT_PRESS)) {
                    // A press starts a hold only for the current connection generation and only
                    // when no hold is active or locked. It sets active, restarts the 180,000 ms
                    // flash callback and posts a MicGainCommand.
                    synchronized (classifier.lock) {
                        if (!conn.isActiveGeneration(slot3) || classifier.active || classifier.locked) {
                            // stale connection or hold already active: nothing to do
                        } else {
                            classifier.active = true;
                            classifier.handler.handler.removeCallbacks(classifier.flash);
                            classifier.handler.handler.postDelayed(classifier.flash, 180_000);
                            classifier.post(new MicGainCommand((PttController) classifier.owner.call(), vendorTag, (byte) 9));
                        }
                    }
                } else {
                    NamedType otherEvent = event;
                    if (otherEvent.equals(SppPttEvent.PTT_RELEASE)) {
                        synchronized (classifier.lock) {
                            // A release from the current generation clears locked even when no
                            // hold is active; an active hold is ended, its callback removed and a
                            // ReleaseTask posted.
                            if (conn.isActiveGeneration(slot3)) {
                                classifier.locked = false;
                                if (classifier.active) {
                                    classifier.active = false;
                                    classifier.handler.handler.removeCallbacks(classifier.flash);
                                    classifier.post(new ReleaseTask((PttController) classifier.owner.call(), (byte) 1));
                                }
                            }
                        }
                    } else if (otherEvent instanceof NamedLabel) {
                        // Aux labels are forwarded as a ProbeTask without taking the lock.
                        classifier.post(new ProbeTask((PttController) classifier.owner.call(), (NamedLabel) otherEvent));
                    } else if (!otherEvent.equals(SppPttEvent.UNRECOGNIZED)) {
                        Errors.fail();
                        return null;
                    }
                }
                String kind2 = event.name;
                if (kind2.equals("unrecognized") && readPos > 10) {
                    // unrecognized frames are only reported within the first ten frames
                } else {
                    DiagReporter diagReporter = DiagReporter.INSTANCE;
                    // The report carries the frame cut by TextUtils2.take to 48 characters, the
                    // event kind, its index and whether a session is attached.
                    DiagReporter.reportEvent("bt_ptt_spp_frame", new Pair2[]{new Pair2("frame", TextUtils2.take(frame, 48)), new Pair2("kind", kind2), new Pair2("index", Integer.valueOf(readPos)), new Pair2("listener", Boolean.valueOf(conn.session != null))});
                }
                // writePos counts only press and release frames, unlike readPos, which counts
                // every frame.
                if (kind2.equals("ptt_press") || kind2.equals("ptt_release")) {
                    rxBuffer.writePos++;
                }
                return RadioUtils2.UNIT;
            case 3:
                int param = ((Integer) input).intValue();
                RadioActivity radioActivity = (RadioActivity) this.second;
                RadioMode2 radioMode = (RadioMode2) this.first;
                int channelNumber = this.slot;
                // The channel is looked up by the contact's host only in IP mode and with an empty
                // host otherwise. If no name is found, a fallback string resource is formatted
                // with the channel number, and the resource given as input is then formatted with
                // the name.
                String host = radioActivity.getViewModel().activeContact.address;
                DispatchFunction4 funcObj = new DispatchFunction4(radioActivity, (byte) 8);
                String channelName = ChannelHelper.resolveChannel(radioMode != RadioMode2.IP ? "" : host, channelNumber, null, funcObj);
                if (channelName == null) {
                    channelName = (String) funcObj.combine(Integer.valueOf(2131821572), new Integer[]{Integer.valueOf(channelNumber)});
                }
                return (String) funcObj.combine(param, new String[]{channelName});
            case 4:
                RadioStateHandler radioStateHandler = (RadioStateHandler) this.first;
                RadioController ctrl1 = (RadioController) radioStateHandler.owner;
                int handleId = this.slot;
                CallInfo callInfo = (CallInfo) this.second;
                CallerInfo callerInfo = (CallerInfo) input;
                callerInfo.getClass();
                String callsign1 = callerInfo.callsign;
                String firstName = callerInfo.firstName;
                // A view update is queued only when the caller has a non-empty callsign; the
                // call-info task is queued after it in every case.
                boolean stationTrigger1 = (callsign1.length() != 0);
                if (stationTrigger1) {
                    Task runnable = new ViewUpdateTask(ctrl1, handleId, true, callsign1, firstName);
                    ctrl1.syncExecutor.apply(runnable);
                }
                Task runnable2 = new DispatchTask5(ctrl1, handleId, callInfo, callerInfo, radioStateHandler, (byte) 2);
                ctrl1.syncExecutor.apply(runnable2);
                return RadioUtils2.UNIT;
            default:
                String newName = (String) input;
                ActivityDialogHelper helper = (ActivityDialogHelper) this.first;
                int setNameHandler = this.slot;
                String setNameCallerId = (String) this.second;
                newName.getClass();
                RadioUtils2 result = RadioUtils2.UNIT;
                RadioActivity radioActivity2 = helper.activity;
                CallContactViewModel callContactViewModel = radioActivity2.getViewModel().activeContact;
                // The rename applies only if the active contact still has the captured channel
                // number and notes equal to the captured caller id; otherwise the name is dropped
                // and UNIT is still returned.
                CallContactViewModel acquireForCall = (callContactViewModel.channelNumber == setNameHandler && RadioHelpers.safeEquals(callContactViewModel.notes, setNameCallerId)) ? callContactViewModel : null;
                if (acquireForCall != null) {
                    // Updates the in-memory contact, stores the name under PrefKeys.channelName,
                    // and schedules a view-model refresh.
                    acquireForCall.channelName = newName;
                    Preferences prefManager1 = AppLocator.getApp(radioActivity2).preferences;
                    prefManager1.put(PrefKeys.channelName, newName);
                    radioActivity2.getViewModel().scheduleRefresh();
                }
                return result;
        }
    }
}
