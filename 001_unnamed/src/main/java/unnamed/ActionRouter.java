/*
 * Adapts many unrelated single-argument operations to the Transform interface: the constructor
 * stores a target object and a kind byte, and apply casts target and argument to the types that
 * kind expects and runs one operation on them. Kinds 0 to 28 each have their own case, and every
 * other kind falls to the settings-switch case, so mismatched types raise ClassCastException.
 * Cases with no natural result return RadioUtils2.UNIT. Any throwable that escapes a case leaves
 * apply unchanged through sneakyThrow.
 */
package unnamed;

import kotlin.text.Charsets;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.JsonReader;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.tordavio.radio.RadioActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

// Single-argument callback whose behaviour is selected by kind.
public final class ActionRouter implements Transform {
    /**
     * Fixed at construction; picks the switch case in apply, and any value outside 0 to 28 takes
     * the default branch.
     */
    public final byte kind;
    /**
     * Its type depends on kind, e.g. kind 7 needs a Socket and kind 3 an AudioTrack.
     */
    public final Object target;

    public ActionRouter(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        // The try spans every case so that checked exceptions, such as a SocketException from
        // setSoTimeout or an IOException from closing the JSON reader, can leave through
        // sneakyThrow.
        try {
            switch (kind) {
                case 0: {
                    LocationManager locationManager = (LocationManager) target;
                    String str = (String) obj;
                    boolean z = false;
                    try {
                        // Sends str as a GPS provider extra command; a failure is logged and
                        // reported as false rather than thrown, so the caller always gets a
                        // Boolean.
                        z = locationManager.sendExtraCommand("gps", str, null);
                    } catch (Exception e) {
                        Logger.log('W', "UR-UI", "GPS reset command %s failed: %s", new Object[]{str, e.getMessage()});
                    }
                    return z;
                }
                case 1:
                    // Renders one element of a collection's string form, printing "(this
                    // Collection)" when the element is the collection itself so a self-containing
                    // collection does not recurse forever.
                    return obj == (kotlin.collections.AbstractCollection) target ? "(this Collection)" : String.valueOf(obj);
                case 2: {
                    RadioController controller = (RadioController) target;
                    Runnable runnable = (Runnable) obj;
                    // The runnable runs later on the main handler's thread, not inside apply.
                    controller.mainHandler.post(runnable);
                    return RadioUtils2.UNIT;
                }
                case 3: {
                    AudioTrack audioTrack = (AudioTrack) target;
                    short[] sArr = (short[]) obj;
                    // Writes the whole sample array, from offset 0 for sArr.length shorts.
                    audioTrack.write(sArr, 0, sArr.length);
                    return RadioUtils2.UNIT;
                }
                case 4: {
                    Transform transform = (Transform) target;
                    Boolean flag = (Boolean) obj;
                    // The inner transform's result is dropped and UNIT is returned instead.
                    transform.apply(flag);
                    return RadioUtils2.UNIT;
                }
                case 5: {
                    StringFormatter formatter = (StringFormatter) target;
                    BtPttProbeReport btPttProbeReport = (BtPttProbeReport) obj;
                    return AppConfig.formatReport(btPttProbeReport, formatter);
                }
                case 6:
                    ((DropdownSpinner) target).setSelection((Integer) obj);
                    return RadioUtils2.UNIT;
                case 7:
                    ((Socket) target).setSoTimeout((Integer) obj);
                    return RadioUtils2.UNIT;
                case 8: {
                    RadioUiHelper helper = (RadioUiHelper) target;
                    String str = (String) obj;
                    // helper.primary must be a RadioActivity for this cast to pass.
                    AppLocator.openLink((RadioActivity) helper.primary, str);
                    return RadioUtils2.UNIT;
                }
                case 9: {
                    KeypadHost keypadHost = (KeypadHost) target;
                    char charValue = (Character) obj;
                    // The key press is not handled inline but handed to the host's scheduler, with
                    // a 0L argument, as a KeyClickTask.
                    keypadHost.scheduler.combine(0L, new KeyClickTask(keypadHost, charValue));
                    return RadioUtils2.UNIT;
                }
                case 10: {
                    RadioSession session = (RadioSession) target;
                    short[] samples = (short[]) obj;
                    // Samples that arrive before the session has started are dropped silently.
                    if (session.started.get()) {
                        session.session.handleKeys(samples);
                    }
                    return RadioUtils2.UNIT;
                }
                case 11: {
                    ArrayList list = (ArrayList) target;
                    ValueSpec spec = (ValueSpec) obj;
                    // Membership uses ValueSpec.equals through ArrayList.contains and is returned
                    // boxed.
                    return list.contains(spec);
                }
                case 12: {
                    ValueHolder logSink = (ValueHolder) target;
                    Object[] objArr = new Object[1];
                    RenderProcessGoneDetail detail = (RenderProcessGoneDetail) obj;
                    // Records whether the renderer crashed, as opposed to being killed by the
                    // system.
                    objArr[0] = detail.didCrash();
                    Logger.log('W', "UR-UI", "WebView renderer gone: crashed=%b", objArr);
                    // The holder may be empty; when it holds a dialog, that dialog is cancelled.
                    // TRUE is returned in both cases.
                    Dialog dialog = (AppAlertDialog) logSink.value;
                    if (dialog != null) {
                        dialog.cancel();
                    }
                    return Boolean.TRUE;
                }
                case 13: {
                    ExpiryTable callStats = (ExpiryTable) target;
                    String str2 = (String) obj;
                    // Formats as key, colon, expiry; e.g. key "a1" with expiry 5000 gives
                    // "a1:5000".
                    long expiry = ((ExpiryEntry) MapUtils.getValue(callStats.entries, str2)).expiry;
                    return str2 + ":" + expiry;
                }
                case 14: {
                    DispatchFunction4 function = (DispatchFunction4) target;
                    MonitoredTalkgroup talkgroup = (MonitoredTalkgroup) obj;
                    boolean marked = talkgroup.isActive;
                    String name = talkgroup.label;
                    // Active talkgroups get their label placed into a formatted string from the
                    // dispatch function; inactive ones return the bare label.
                    return marked ? ArrayMapper.getString(function, 2131820732, name) : name;
                }
                case 15: {
                    NotificationManager notificationManager = (NotificationManager) target;
                    String channelId = (String) obj;
                    // getNotificationChannel gives null for an id that is not registered, and the
                    // result is then null instead of an importance.
                    NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
                    return notificationChannel != null ? Integer.valueOf(notificationChannel.getImportance()) : null;
                }
                case 16:
                    return AppConfig.resolveColor((ContextThemeWrapper) target, (Integer) obj);
                case 17: {
                    PermissionDialogTask permissionDialogTask = (PermissionDialogTask) target;
                    String str3 = (String) obj;
                    // 0 is PackageManager.PERMISSION_GRANTED, so any denied permission yields
                    // false.
                    return permissionDialogTask.activity.checkSelfPermission(str3) == 0;
                }
                case 18:
                    ((View) target).setContentDescription((String) obj);
                    return RadioUtils2.UNIT;
                case 19: {
                    MainHandler mainHandler = (MainHandler) target;
                    Runnable runnable = (Runnable) obj;
                    // The delay is 30000 ms, i.e. 30 seconds.
                    mainHandler.handler.postDelayed(runnable, 30000L);
                    return RadioUtils2.UNIT;
                }
                case 20: {
                    AudioManager audioManager = (AudioManager) target;
                    int streamType = (Integer) obj;
                    // Returns the current volume index of the stream type passed as obj.
                    return audioManager.getStreamVolume(streamType);
                }
                case 21: {
                    ChannelController channelController = (ChannelController) target;
                    InputStream stream = (InputStream) obj;
                    Charset charset = Charsets.UTF_8;
                    // Decodes the stream as UTF-8 through an 8192-character buffer before JSON
                    // parsing.
                    InputStreamReader inputReader = new InputStreamReader(stream, charset);
                    BufferedReader bufferedReader = new BufferedReader(inputReader, 8192);
                    JsonReader jsonReader = new JsonReader(bufferedReader);
                    String result;
                    try {
                        result = channelController.importRadioIdData(jsonReader);
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            AppConfig.closeSuppressing(jsonReader, e);
                        }
                    }
                    // On success the reader is closed only after the import has produced its
                    // result.
                    jsonReader.close();
                    return result;
                }
                case 22: {
                    IpBarsItem item = (IpBarsItem) target;
                    AlertState state = (AlertState) obj;
                    int widgetId = item.widgetId;
                    // Looks up the value stored under this widget's id and unboxes it to an int.
                    return ((Number) MapUtils.getValue(state.valuesById, widgetId)).intValue();
                }
                case 23: {
                    RadioSettings settings = (RadioSettings) target;
                    RadioMode2 mode = (RadioMode2) obj;
                    boolean allowed = true;
                    // Ordinal 0 needs the flags to be active and ordinal 1 needs the "licensed"
                    // flag; both also need no license restriction. Ordinal 2 is always allowed,
                    // and any other ordinal ends in Errors.noWhenBranchMatched with a null result.
                    int ordinal = mode.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                Errors.noWhenBranchMatched();
                                return null;
                            }
                        } else if (!settings.flags.has("licensed") || settings.appState.license.restriction != null) {
                            allowed = false;
                        }
                    } else if (!settings.flags.isActive() || settings.appState.license.restriction != null) {
                        allowed = false;
                    }
                    return allowed;
                }
                case 24: {
                    Transmission transmission = (Transmission) target;
                    Transmission other = (Transmission) obj;
                    // Equality is asked of the argument, so obj must not be null.
                    return other.equals(transmission);
                }
                case 25: {
                    TaggedHolder holder = (TaggedHolder) target;
                    String str = (String) obj;
                    RadioActivity activity = (RadioActivity) holder.companion;
                    if (activity != null) {
                        // Nothing is shown when the holder no longer has an activity; the same
                        // string fills two argument positions.
                        new WebPageDialog(activity, str, null, str, null, null, null, null, null, 8176).show();
                    }
                    return RadioUtils2.UNIT;
                }
                case 26: {
                    AnalogChannelInfo analogChannelInfo = (AnalogChannelInfo) target;
                    // Builds a 15-byte record: bytes 0-3 TX frequency, 4-7 RX frequency, 8-9 TX
                    // tone and 10-11 RX tone each high byte first, 12 bandwidth, 13 power, 14
                    // squelch code.
                    byte[] bArr = new byte[15];
                    // Only the first four bytes of each longToBytes result are copied.
                    System.arraycopy(RunboRadioDriver.longToBytes(analogChannelInfo.txFrequencyHz), 0, bArr, 0, 4);
                    System.arraycopy(RunboRadioDriver.longToBytes(analogChannelInfo.rxFrequencyHz), 0, bArr, 4, 4);
                    int checkToneCode = RunboRadioDriver.resolveTone(analogChannelInfo.txToneType, analogChannelInfo.txToneCode);
                    int checkToneCode2 = RunboRadioDriver.resolveTone(analogChannelInfo.rxToneType, analogChannelInfo.rxToneCode);
                    // A tone code of 0x1234 becomes byte 0x12 then 0x34; bits above the low 16 are
                    // lost.
                    bArr[8] = (byte) ((checkToneCode >> 8) & 255);
                    bArr[9] = (byte) (checkToneCode & 255);
                    bArr[10] = (byte) ((checkToneCode2 >> 8) & 255);
                    bArr[11] = (byte) (checkToneCode2 & 255);
                    bArr[12] = (byte) analogChannelInfo.bandwidth;
                    bArr[13] = (byte) analogChannelInfo.power;
                    int squelchCode;
                    // Squelch 0 and 1 map to themselves, 3 maps to 5, and every other value maps
                    // to 2.
                    switch (analogChannelInfo.squelch) {
                        case 0:
                            squelchCode = 0;
                            break;
                        case 1:
                            squelchCode = 1;
                            break;
                        case 3:
                            squelchCode = 5;
                            break;
                        default:
                            squelchCode = 2;
                            break;
                    }
                    bArr[14] = (byte) squelchCode;
                    return bArr;
                }
                case 27: {
                    RunboRfController rfController = (RunboRfController) target;
                    byte[] data = (byte[]) obj;
                    // Incoming bytes are ignored when no transport driver is attached.
                    RunboRadioDriver driver = rfController.transport;
                    if (driver != null) {
                        // Bytes that do not start a 0x5A 0xA5 frame go to the stream buffer while streaming.
                        if (driver.queryMode && data.length != 0 && (data[0] != 90 || data.length < 2 || data[1] != -91)) {
                            // This path appends to responseBuffer without taking bufferLock and
                            // bypasses the ring buffer.
                            driver.responseBuffer.addAll(Bytes.toList(data));
                        } else {
                            // bufferLock covers the ring indices, tailHeaderBytes and
                            // processBuffer, so all of them change only while it is held.
                            ReentrantLock lock = driver.bufferLock;
                            lock.lock();
                            try {
                                int partial = driver.tailHeaderBytes;
                                // When the previous chunk ended with a partial frame header and
                                // the new chunk does not begin with 0x5A, the read index moves
                                // back by the partial byte count; e.g. readIndex 1 with 2 partial
                                // bytes gives (1 - 2 + 512) % 512 = 511.
                                if (partial > 0 && data.length != 0) {
                                    if (data[0] != 90) {
                                        driver.readIndex = (driver.readIndex - partial + 512) % 512;
                                        driver.tailRestores.incrementAndGet();
                                    }
                                    // The partial count is cleared whether or not a rewind
                                    // happened.
                                    driver.tailHeaderBytes = 0;
                                }
                                int length = data.length;
                                boolean overflow = false;
                                for (int index = 0; index < length; index++) {
                                    byte value = data[index];
                                    byte[] ring = driver.ringBuffer;
                                    int write = driver.writeIndex;
                                    ring[write] = value;
                                    // Indices wrap at 512, e.g. writeIndex 511 advances to 0.
                                    int next = driver.writeIndex = (write + 1) % 512;
                                    int read = driver.readIndex;
                                    // When the writer catches up with the reader, the read index
                                    // advances one byte, dropping the oldest unread byte; the ring
                                    // therefore holds at most 511 unread bytes.
                                    if (next == read) {
                                        read++;
                                        driver.readIndex = read % 512;
                                        overflow = true;
                                    }
                                }
                                if (overflow) {
                                    Logger.log('W', "UR-RF",
                                            "RX ring buffer overflow \u2014 oldest bytes dropped (%d bytes received)",
                                            data.length);
                                }
                                // Frames are parsed after every chunk, with the lock still held.
                                driver.processBuffer();
                            } finally {
                                lock.unlock();
                            }
                        }
                    }
                    return RadioUtils2.UNIT;
                }
                case 28: {
                    SatellitePassesFragment fragment = (SatellitePassesFragment) target;
                    ValueItem event = (ValueItem) obj;
                    SatelliteController controller = fragment.listener;
                    if (controller != null) {
                        // The tracker request carries the fragment's NORAD id and the pass's AOS
                        // time in milliseconds.
                        int position = fragment.getNoradId();
                        long startMillis = event.pass.aosTimeMs;
                        ((SatelliteControllerImpl) controller).router.navigate("sat_tracker", new TrackerRequest(position, startMillis));
                    }
                    return RadioUtils2.UNIT;
                }
                default: {
                    SwitchHolder switchHolder = (SwitchHolder) target;
                    // The row and its switch are enabled or disabled together.
                    boolean enabled = ((Boolean) obj).booleanValue();
                    RadioUiHelper views = switchHolder.views;
                    View row = (View) views.primary;
                    row.setEnabled(enabled);
                    ((MaterialSwitch) views.secondary).setEnabled(enabled);
                    // Disabled rows are drawn at 0.38 alpha, enabled ones fully opaque.
                    row.setAlpha(enabled ? 1.0F : 0.38F);
                    SettingsListener listener = switchHolder.owner.listener;
                    if (listener != null) {
                        // The change is reported under the feature-toggle key, and only when a
                        // listener is attached.
                        String key = PrefKeys.featureToggle.key;
                        ((RadioActivity) listener).onSettingChanged(key, enabled);
                    }
                    return RadioUtils2.UNIT;
                }
            }
        } catch (Throwable t) {
            // sneakyThrow always throws, so this outer throw is never reached; it only lets the
            // statement compile.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions (socket, stream) unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
