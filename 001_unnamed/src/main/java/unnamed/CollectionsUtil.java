package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.tordavio.radio.R;

/**
 * The home-screen widget's state and views (RadioForegroundService pushes them to every
 * RadioStatusWidget). A state is a Bundle: "title" (the channel, or null) and "text" (the status
 * line). textState is a fixed message such as "stopped"; currentState is the radio service's latest
 * event (ListenerRegistry.sink): its channel as title and its mode as text.
 */
public final class CollectionsUtil {
    private CollectionsUtil() {
    }

    public static Bundle textState(Context context, String text) {
        Bundle state = new Bundle();
        state.putString("title", null);
        state.putString("text", text);
        return state;
    }

    /** Without an event yet the widget shows the title only. */
    public static Bundle currentState(Context context) {
        CallbackEvent event = ListenerRegistry.sink;
        Bundle state = new Bundle();
        state.putString("title", event != null ? event.title : null);
        state.putString("text", event != null && event.source != null ? event.source.label : null);
        return state;
    }

    /** The title falls back to the app name and an empty text line is hidden. */
    public static RemoteViews buildViews(Context context, Bundle state, Bundle options) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_radio_status);
        String title = state.getString("title");
        views.setTextViewText(R.id.widget_title, title != null ? title : context.getString(R.string.app_name));
        String text = state.getString("text");
        views.setTextViewText(R.id.widget_status, text != null ? text : "");
        views.setViewVisibility(R.id.widget_status, text != null && text.length() > 0 ? 0 : 8);
        return views;
    }
}
