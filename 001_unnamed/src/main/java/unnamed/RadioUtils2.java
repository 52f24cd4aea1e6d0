package unnamed;

import androidx.annotation.Nullable;
import kotlin.enums.EnumEntries;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructStat;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class RadioUtils2 implements StateListener {

    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final RadioUtils2 ACTIVE = new RadioUtils2((byte) 5);
    public static final Errors LOCKED = new Errors((byte) 16);
    public static final RadioUtils2 IDLE = new RadioUtils2((byte) 9);
    public static final RadioUtils2 PENDING = new RadioUtils2((byte) 10);
    public static final RadioUtils2 FAILED = new RadioUtils2((byte) 11);
    public static final RadioUtils2 UNIT = new RadioUtils2((byte) 12);
    public final byte tag;

    public RadioUtils2(byte b) {
        this.tag = b;
    }

    public static void writeTriplet(int i, byte[] bArr, int i2) {
        if (i2 == 0) {
            bArr[i] = (byte) 85;
            bArr[i + 1] = (byte) 45;
            bArr[i + 2] = (byte) 22;
        } else if (1 <= i2 && i2 < 9) {
            int code = (i2 - 1) / 2;
            if (i2 % 2 == 1) {
                code += 64;
                bArr[i] = (byte) (code ^ 112);
                bArr[i + 1] = (byte) 111;
                bArr[i + 2] = (byte) 179;
                return;
            }
            bArr[i] = (byte) 80;
            bArr[i + 1] = (byte) 111;
            bArr[i + 2] = (byte) 179;
        } else {
            bArr[i] = (byte) 22;
            bArr[i + 1] = (byte) 41;
            bArr[i + 2] = (byte) 245;
        }
    }

    public static String normalizeGroupName(String str) {
        String obj = TextUtils2.trim(TextUtils2.take(TextUtils2.trim(str).toString(), 50)).toString();
        return obj.length() == 0 ? "Satellites" : obj;
    }

    public static Pair2[] failureParams(String str, String str2, Throwable th) {
        if (th == null) {
            return new Pair2[]{new Pair2("reason", str), new Pair2("result", str2)};
        }
        return new Pair2[]{new Pair2("reason", str), new Pair2("result", str2), new Pair2("exception", th.getClass().getSimpleName())};
    }

    public static String decodeField(int i, byte[] bArr) {
        int length = Math.min(8, bArr.length - i);
        return TextUtils2.trimEnd(new String(bArr, i, length, TextEncodings.SINGLE_BYTE)).toString();
    }

    public static String formatOffset(double d) {
        String value = String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(Math.abs(d) / 1000.0d)}, 1));
        return MixUtils.concatThreeStrings(AppLocator.roundToInt(Math.abs(d) / 1000.0d * 10.0d) == 0 ? "" : d < 0.0d ? "\u2212" : "+", value, " kHz");
    }

    public static Bandwidth bandwidthOf(String str) {
        EnumEntries enumValues = Bandwidth.ENTRIES;
        enumValues.getClass();
        CompositeIterator compositeIterator = new CompositeIterator(enumValues, (byte) 0);
        while (compositeIterator.hasNext()) {
            Object obj = compositeIterator.next();
            if (((Bandwidth) obj).key.equals(str)) {
                return (Bandwidth) obj;
            }
        }
        return null;
    }

    public static ContactType contactTypeOf(String str) {
        EnumEntries enumValues = ContactType.ENTRIES;
        enumValues.getClass();
        CompositeIterator compositeIterator = new CompositeIterator(enumValues, (byte) 0);
        while (compositeIterator.hasNext()) {
            Object obj = compositeIterator.next();
            if (((ContactType) obj).key.equals(str)) {
                return (ContactType) obj;
            }
        }
        return null;
    }

    public static OnlineStatus onlineStatusOf(String str) {
        EnumEntries enumValues = OnlineStatus.ENTRIES;
        enumValues.getClass();
        CompositeIterator compositeIterator = new CompositeIterator(enumValues, (byte) 0);
        while (compositeIterator.hasNext()) {
            Object obj = compositeIterator.next();
            if (((OnlineStatus) obj).key.equals(str)) {
                return (OnlineStatus) obj;
            }
        }
        return null;
    }

    public static byte[] readBytes(String str, int i) {
        try {
            try {
                byte[] bArr = new byte[i];
                FileInputStream fileInputStream = new FileInputStream(str);
                int i2 = 0;
                try {
                    while (i2 < i) {
                        int read = fileInputStream.read(bArr, i2, i - i2);
                        if (read < 0)
                            break;
                        i2 += read;
                    }
                } catch (Throwable th) {
                    AppConfig.closeSuppressing(fileInputStream, th);
                    throw th;
                }
                AppConfig.closeSuppressing(fileInputStream, null);
                return Arrays.copyOf(bArr, i2);
            } catch (IOException e2) {
                throw new MissingDataException(e2.getClass().getSimpleName());
            } catch (SecurityException e3) {
                throw new MissingDataException(e3.getClass().getSimpleName());
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static String readSelinuxLabel(String str) {
        try {
            try {
                return TextUtils2.substringBefore(new String(Os.getxattr(str, "security.selinux"), TextEncodings.TEXT), '\u0000');
            } catch (ErrnoException e) {
                int i = e.errno;
                String errnoName = OsConstants.errnoName(i);
                if (errnoName == null) {
                    errnoName = MixUtils.concatStringInt("errno ", i);
                }
                throw new MissingDataException(errnoName);
            } catch (SecurityException e3) {
                throw new MissingDataException(e3.getClass().getSimpleName());
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static String describeContactAction(Context context, ContactAction contactAction, String str, String str2, Integer num, String str3) {
        contactAction.getClass();
        str.getClass();
        StringFormatter stringFormatter = new StringFormatter(context, (byte) 3);
        String label = num != null ? ChannelHelper.resolveChannel(str3 != null ? str3 : "", num.intValue(), null, stringFormatter) : null;
        switch (contactAction.ordinal()) {
            case 0:
                if (label != null) {
                    str3 = (String) stringFormatter.combine(2131821522, new String[]{str2 != null ? str2 : "", label});
                } else {
                    str3 = (String) stringFormatter.combine(2131821523, new String[]{str2 != null ? str2 : ""});
                }
                return str3;
            case 1:
                return (String) stringFormatter.combine(2131821527, new String[]{label != null ? label : ""});
            case 2:
                return (String) stringFormatter.combine(2131821524, new Object[]{});
            case 3:
                return (String) stringFormatter.combine(2131821525, new String[]{str});
            case 4:
                return (String) stringFormatter.combine(2131821519, new Object[]{});
            case 5:
                return (String) stringFormatter.combine(2131821528, new Object[]{});
            case 6:
                return (String) stringFormatter.combine(2131821521, new Object[]{});
            case 7:
                return (String) stringFormatter.combine(2131821526, new Object[]{});
            case 8:
                return (String) stringFormatter.combine(2131821425, new Object[]{});
            case 9:
                return (String) stringFormatter.combine(2131821424, new Object[]{});
            case 10:
                return (String) stringFormatter.combine(2131821520, new Object[]{});
            default:
                Errors.unreachable();
                return null;
        }
    }

    public static List listDirectory(String str) {
        try {
            str.getClass();
            try {
                String[] names = new File(str).list();
                if (names == null)
                    throw new MissingDataException("unlistable");
                return Bytes.toList(names);
            } catch (SecurityException e3) {
                throw new MissingDataException(e3.getClass().getSimpleName());
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static List parseStations(JSONArray jSONArray) {
        IntRangeIterator it = (IntRangeIterator) RangeUtils.until(0, jSONArray.length()).iterator();
        ArrayList arrayList = new ArrayList();
        while (it.hasNext()) {
            JSONObject object = jSONArray.optJSONObject(it.nextInt());
            ActiveUser s;

            if (object != null) {

                String callsign = AppLocator.stringOrNull(object, "callsign");

                if (callsign != null) {

                    Double lat = object.optDouble("lat");
                    // NaN or infinite counts as missing
                    if (!(Math.abs(lat) <= Double.MAX_VALUE))
                        lat = null;

                    if (lat != null) {
                        double i = lat;
                        Double lng = object.optDouble("lng");
                        // NaN or infinite counts as missing
                        if (!(Math.abs(lng) <= Double.MAX_VALUE))
                            lng = null;
                        if (lng != null) {
                            double j = lng;

                            JSONObject distanceInfo = object.optJSONObject("distance_info");
                            //Nullable side-data: name
                            String name = AppLocator.stringOrNull(object, "name");
                            int radioId = object.optInt("radio_id");
                            Object opt = distanceInfo != null ? distanceInfo.opt("value") : null;
                            Number number = opt instanceof Number ? (Number) opt : null;
                            double doubleValue = number != null ? number.doubleValue() : object.optDouble("distance", 0.0d);
                            String distance = distanceInfo != null ? AppLocator.stringOrNull(distanceInfo, "unit") : null;
                            distance = distance == null ? AppLocator.stringOrNull(object, "distance_unit") : distance;
                            if (distance == null) {
                                distance = "km";
                            }
                            Object opt2 = distanceInfo != null ? distanceInfo.opt("bearing_deg") : null;
                            Number number2 = opt2 instanceof Number ? (Number) opt2 : null;
                            int intValue = number2 != null ? number2.intValue() : object.optInt("bearing_deg");
                            int lastSeenMin = object.optInt("last_seen_min");
                            OnlineStatus presence = onlineStatusOf(AppLocator.stringOrNull(object, "presence"));
                            OnlineStatus status = presence == null ? onlineStatusOf(AppLocator.stringOrNull(object, "status")) : presence;
                            OnlineStatus onlineStatus = status == null ? OnlineStatus.RECENT : status;
                            //Nullable side-data : network
                            String network = AppLocator.stringOrNull(object, "network");
                            //Nullable side-data : server
                            String server = AppLocator.stringOrNull(object, "server");
                            Integer talkgroup = object.isNull("talkgroup") ? null : object.optInt("talkgroup");
                            String talkgroup_name = AppLocator.stringOrNull(object, "talkgroup_name");
                            String device_manufacturer = AppLocator.stringOrNull(object, "device_manufacturer");
                            String device_model = AppLocator.stringOrNull(object, "device_model");
                            boolean cq = object.optBoolean("cq");
                            boolean is_friend = object.optBoolean("is_friend");
                            Integer network_age_min = object.isNull("network_age_min") ? null : object.optInt("network_age_min");
                            String protocol = AppLocator.stringOrNull(object, "protocol");
                            s = new ActiveUser(callsign, name, radioId, i, j, doubleValue, distance, intValue, lastSeenMin, onlineStatus, network, server,
                                    talkgroup, talkgroup_name, device_manufacturer, device_model, cq, is_friend, network_age_min, protocol);
                        } else
                            s = null;
                    } else
                        s = null;
                } else
                    s = null;
            } else
                s = null;
            if (s != null) {
                arrayList.add(s);
            }
        }
        return arrayList;
    }

    public static SysfsStat statPath(String str) {
        try {
            str.getClass();
            try {

                StructStat lstat = Os.lstat(str);
                byte kind;
                if (OsConstants.S_ISREG(lstat.st_mode)) {
                    kind = 0;
                } else if (OsConstants.S_ISDIR(lstat.st_mode)) {
                    kind = 1;
                } else if (OsConstants.S_ISLNK(lstat.st_mode)) {
                    kind = 2;
                } else {
                    kind = 3;
                }

                FileType type = (kind != 0) ? ((kind != 1) ? ((kind != 2) ? FileType.OTHER : FileType.LINK) : FileType.DIRECTORY) : FileType.FILE;
                return new SysfsStat(type, lstat.st_mode, lstat.st_uid, lstat.st_gid);
            } catch (ErrnoException e) {
                int i = e.errno;
                String errnoName = OsConstants.errnoName(i);
                if (errnoName == null) {
                    errnoName = MixUtils.concatStringInt("errno ", i);
                }
                throw new MissingDataException(errnoName);
            } catch (SecurityException e3) {
                throw new MissingDataException(e3.getClass().getSimpleName());
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static ArrayList toMemoryEntries(String str, List list, Double d, int i, long j, ProbeTask frequencyFormatter) {
        list.getClass();
        String groupName = RadioUtils2.normalizeGroupName(str);
        String str3 = d != null && ((double) d) > 0.0d ? String.format(Locale.US, "C%.1f", Arrays.copyOf(new Object[]{Double.valueOf(AppLocator.roundToInt(d * 10.0d) / 10.0d)}, 1)) : null;
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            if (((PassSample) obj).uplinkHz != null) {
                arrayList.add(obj);
            }
        }
        ArrayList arrayList2 = new ArrayList(CollectionUtils3.sizeOrDefault(arrayList));
        int i3 = 0;
        for (Object obj2 : arrayList) {
            int i4 = i3 + 1;
            if (i3 < 0) {
                CollectionUtils2.throwIndexOverflow();
            }
            PassSample sample = (PassSample) obj2;
            double d2 = sample.downlinkHz / 1000000.0d;
            Long l = sample.uplinkHz;
            double d3 = (l != null ? l : sample.downlinkHz) / 1000000.0d;
            String id = (String) frequencyFormatter.call();
            String format = String.format(Locale.US, "%.3f/%.3f", Arrays.copyOf(new Object[]{Double.valueOf(d2), Double.valueOf(d3)}, 2));
            MemoryEntry memoryEntry = new MemoryEntry(id, null, groupName, 0, format, i + i3, RadioMode2.FM, Double.valueOf(d2), Double.valueOf(d3), PowerLevel.HIGH, Bandwidth.WIDE, null, str3, null, null, null, null, null, null, null, String.valueOf(j), false, false, null, null, 32499722);
            i3 = i4;
            arrayList2.add(memoryEntry);
        }
        return arrayList2;
    }

    public static IqTable iqTableFor(String str) {
        str.getClass();
        return (IqTable) IqTable.BY_NAME.get(str);
    }

    public static byte[] toFixedField(String str, int i) {
        str.getClass();
        String upperCase = str.toUpperCase(Locale.ROOT);
        upperCase.getClass();
        byte[] bytes = TextUtils2.padEnd(upperCase, i).substring(0, i).getBytes(TextEncodings.SINGLE_BYTE);
        bytes.getClass();
        return bytes;
    }

    public static byte[] toFixedFieldWithSuffix(String str, char c) {
        str.getClass();
        byte[] h = toFixedField(str, 7);
        int length = h.length;
        byte[] copyOf = Arrays.copyOf(h, length + 1);
        copyOf[length] = (byte) c;
        return copyOf;
    }

    public static final PassSample sampleAt(DownloadCallback l, ChainedFunction l2, long j) {
        return new PassSample(j, AppLocator.roundToLong(((Number) l.apply(Long.valueOf(j))).doubleValue() / 5000.0d) * 5000L, l2 != null ? Long.valueOf(AppLocator.roundToLong(((Number) l2.apply(Long.valueOf(j))).doubleValue() / 5000.0d) * 5000L) : null);
    }

    public static LocalDate todayUtc() {
        Clock clock = Clock.systemUTC();
        clock.getClass();
        LocalDate now = LocalDate.now(clock.withZone(ZoneOffset.UTC));
        now.getClass();
        return now;
    }

    public static void reportDisconnect(String str, int i, ServerInfo serverInfo) {
        String str2 = null;

        try {
            if (serverInfo != null)
                str2 = serverInfo.networkKey;

            Pair2[] fields = new Pair2[] { new Pair2("reason", str), new Pair2("attempts", Integer.valueOf(i)), new Pair2("net", str2) };
            DiagReporter.INSTANCE.reportEvent("voip_disconnect", Arrays.copyOf(fields, 3));
        } catch (Throwable th) {
            String obj = th.getMessage();
            if (obj == null) {
                obj = th.getClass().getSimpleName();
            }
            Object[] objArr = {obj};
            Logger.log('W', "UR-NET", "VoIP disconnect report failed: %s", objArr);
        }
    }

    /** The known diag event type with this wire name, or null. */
    public static EventType lookupEventType(String value) {
        for (EventType type : EventType.values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }

    public static ExpiryStatus licenseStateOf(AccountData data, boolean z, LocalDate localDate) {

        if (data == null) {
            return null;
        } else if (!data.subscribed)
            return FreeLicense.FREE;
        else if (!z) {
            return UnverifiedLicense.INSTANCE;
        } else {
            String subExpires = data.subExpires;
            LocalDate b = null;

            // only the leading date part is parsed
            if (subExpires != null) {
                String text = TextUtils2.take(subExpires, 10);
                try {
                    b = LocalDate.parse(text);
                } catch (DateTimeParseException exception) {
                }
            }

            if (b == null) {
                return Subscribed.INSTANCE;
            } else {
                return (b.isBefore(localDate)) ? EndedState.ENDED :
                        (ExpiryStatus)(new SubscribedThrough(b));
            }
        }
    }

    public static PassSample latestSampleAt(List _list, long serialNumber) {

        _list.getClass();
        ListIterator iterator = _list.listIterator(_list.size());

        PassSample sample;
        do {
            if (!iterator.hasPrevious()) {
                sample = null;
                break;
            }

            sample = (PassSample) iterator.previous();
        } while (sample.timeMs > serialNumber);

        if (sample == null) {
            sample = (PassSample) ListUtils.first(_list);
        }
        return sample;
    }

    public static String describeLicense(Context context, ExpiryStatus v3) {

        LocalDate now = LocalDate.now();
        now.getClass();
        Locale locale = Locale.getDefault();
        locale.getClass();

        StringFormatter stringFormatter = new StringFormatter(context, (byte) 0);
        String str = null;

        if (v3 instanceof SubscribedThrough) {

            int currentYear = now.getYear();
            LocalDate expiryDate = ((SubscribedThrough)v3).date;
            int i2 = expiryDate.getYear();
            String pattern = (currentYear == i2) ? "dMMM" : "dMMMyyyy";

            String bestDateTimePattern = DateFormat.getBestDateTimePattern(locale, pattern);
            DateTimeFormatter ofPattern = DateTimeFormatter.ofPattern(bestDateTimePattern, locale);
            str = ofPattern.format(expiryDate);
            str.getClass();

            String[] objArr = {str};
            str = (String) stringFormatter.combine(2131820577, objArr);
        } else if (v3.equals(Subscribed.INSTANCE)) {
            Object[] objArr2 = new Object[0];
            str = (String) stringFormatter.combine(2131820576, objArr2);
        } else if (v3.equals(EndedState.ENDED)) {
            Object[] objArr3 = new Object[0];
            str = (String) stringFormatter.combine(2131820574, objArr3);
        } else if (v3.equals(FreeLicense.FREE)) {
            Object[] objArr4 = new Object[0];
            str = (String) stringFormatter.combine(2131820575, objArr4);
        } else if (v3.equals(UnverifiedLicense.INSTANCE)) {
            Object[] objArr5 = new Object[0];
            str = (String) stringFormatter.combine(2131820573, objArr5);
        } else
            Errors.unreachable();

        return str;
    }

    public static Pair2[] txResultParams(String str, String str2, RadioMode2 mode, String str3, Long keyedMs, int mask) {
        if ((mask & 8) != 0)
            str3 = null;
        if ((mask & 16) != 0)
            keyedMs = null;
        mode.getClass();

        return new Pair2[]{new Pair2("result", str), new Pair2("via", str2), new Pair2("mode", mode), new Pair2("reason", str3), new Pair2("keyed_ms", keyedMs)};
    }

    @Override
    public void onChanged(ActionMenu state, boolean allowAction) {

    }

    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, 0x40).signatures;
    }

    @Override
    public boolean isReady(ActionMenu p0) {
        return false;
    }

    @Override
    public String toString() {
        switch (tag) {
            case 12 : {
                return "kotlin.Unit";
            }
        }
        return super.toString();
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
