package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.tordavio.radio.R;
import com.tordavio.radio.widget.RadioStatusWidget;

/**
 * The home-screen widget's state and views (RadioForegroundService, and each state change where
 * the tile is told of it, RadioHelpers.updateTileState, push them to every RadioStatusWidget). A state is a Bundle: "title" (the channel, or null) and "text" (the status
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

    /** The title falls back to the app name and an empty text line is hidden; a tap opens the radio screen. */
    public static RemoteViews buildViews(Context context, Bundle state, Bundle options) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_radio_status);
        // As the tile opens it (RadioTileService.onClick).
        android.content.Intent open = new android.content.Intent(context, com.tordavio.radio.RadioActivity.class).addFlags(872415232);
        views.setOnClickPendingIntent(R.id.widget_root, android.app.PendingIntent.getActivity(context, 20005, open, 201326592));
        String title = state.getString("title");
        views.setTextViewText(R.id.widget_title, title != null ? title : context.getString(R.string.app_name));
        String text = state.getString("text");
        views.setTextViewText(R.id.widget_status, text != null ? text : "");
        views.setViewVisibility(R.id.widget_status, text != null && text.length() > 0 ? 0 : 8);
        return views;
    }

    /**
     * Colors the widget text: titles in the palette's strong text color, subtitles in its text
     * color; dimmed also puts the dimmed tiles in the plain text color.
     */
    public static void applyPalette(android.widget.RemoteViews views, WidgetPaletteSet palette, boolean dimmed) {
        Transform strong = new PaletteColor(true);
        Transform plain = new PaletteColor(false);
        for (int id : RadioStatusWidget.titleViewIds) {
            palette.applyColor(views, id, "setTextColor", strong);
        }
        for (int id : RadioStatusWidget.subtitleViewIds) {
            palette.applyColor(views, id, "setTextColor", plain);
        }
        if (dimmed) {
            for (int id : RadioStatusWidget.dimmedViewIds) {
                palette.applyColor(views, id, "setTextColor", plain);
            }
        }
    }

    /** A palette's text color: onStrong or on. */
    static final class PaletteColor implements Transform {
        final boolean strong;

        PaletteColor(boolean strong) {
            this.strong = strong;
        }

        @Override
        public Object apply(Object palette) {
            WidgetPalette p = (WidgetPalette) palette;
            return strong ? p.onStrong : p.on;
        }
    }

    /** The link-control payloads sent after a Rewind call's address: the talker alias blocks of its name. */
    public static java.util.ArrayList linkControlPayloads(RewindReceiver receiver) {
        return DmrUtil.aliasBlocks(receiver.name);
    }

    /**
     * The code of value on a uniform quantizer of the given step, width bits wide and centred on
     * zero, clamped to the width's range. Width 0 (slot not sent, BandTable) gives 0.
     */
    public static int quantizeWithLevel(float value, float step, int width) {
        if (width <= 0) {
            return 0;
        }
        int code = (int) Math.floor(value / step + (1 << (width - 1)));
        return Math.max(0, Math.min((1 << width) - 1, code));
    }
}
