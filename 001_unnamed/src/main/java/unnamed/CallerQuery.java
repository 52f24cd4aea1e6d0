package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The caller lookup for an RF DMR call: who called on which color code, timeslot, talkgroup and
 * channel, with the app's version. call() gives the query's parameters.
 */
public final class CallerQuery implements Task {
    public final int callerId;
    public final int colorCode;
    public final int timeslot;
    public final int talkgroup;
    public final String channelName;
    public final AppInfo appInfo;

    public CallerQuery(int callerId, int colorCode, int timeslot, int talkgroup, String channelName, AppInfo appInfo) {
        this.callerId = callerId;
        this.colorCode = colorCode;
        this.timeslot = timeslot;
        this.talkgroup = talkgroup;
        this.channelName = channelName;
        this.appInfo = appInfo;
    }

    @Override
    public Object call() {
        Map params = new LinkedHashMap();
        params.put("radio_id", callerId);
        params.put("color_code", colorCode);
        params.put("timeslot", timeslot);
        params.put("talkgroup", talkgroup);
        if (channelName != null) {
            params.put("channel", channelName);
        }
        if (appInfo != null) {
            params.put("app_version", appInfo.versionName);
        }
        return new org.json.JSONObject(params);
    }
}
