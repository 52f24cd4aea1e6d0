/*
 * Home screen widget provider. Both update and options-change callbacks route to rebuildWidget,
 * which builds RemoteViews from the current state and the widget's options bundle through
 * CollectionsUtil. If anything in that path throws, the widget is given a placeholder layout with
 * default texts instead. The static id arrays are fixed at class load and shared with other code.
 */
package com.tordavio.radio.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionFunction;
import unnamed.CollectionsUtil;
import unnamed.Logger;
import unnamed.StringUtils2;
import unnamed.CollectionsUtil;
import unnamed.WidgetPaletteSet;
import unnamed.WidgetPalettes;

public final class RadioStatusWidget extends AppWidgetProvider {
    public static final int[] titleViewIds;
    public static final int[] subtitleViewIds;
    public static final ArrayList<Integer> tileViewIds;
    public static final int[] dimmedViewIds;
    public static final int accentColor;

    static {
        // Copied into a boxed list; dimmedViewIds below are the last two of these same three ids.
        final int[] ids = new int[] { 2131297266, 2131297269, 2131297268 };
        final ArrayList<Integer> list = new ArrayList<>(3);
        for (int i = 0; i < 3; i++) {
            list.add(Integer.valueOf(ids[i]));
        }
        tileViewIds = list;
        titleViewIds = new int[] { 2131297270 };
        subtitleViewIds = new int[] { 2131297271, 2131297275 };
        accentColor = 2131101094;
        dimmedViewIds = new int[] { 2131297269, 2131297268 };
    }

    public static void rebuildWidget(final Context context, final AppWidgetManager appWidgetManager, final int n, final Bundle bundle) {
        try {
            final Bundle widgetState = CollectionsUtil.currentState(context);
            // Options arrive with the options-change callback; onUpdate passes null, so they are
            // fetched from the manager.
            final Bundle options = (bundle != null) ? bundle : appWidgetManager.getAppWidgetOptions(n);
            options.getClass();
            appWidgetManager.updateAppWidget(n, CollectionsUtil.buildViews(context, widgetState, options));
        }
        catch (final Exception error) {
            Logger.log('W', "UR-UI", "Widget %d rebuild failed: %s", new Object[] { n, error.getMessage() });
            // Fall back to a static placeholder layout
            final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), 2131493041);
            remoteViews.setTextViewText(2131297272, "—");
            remoteViews.setTextViewText(2131297270, context.getString(2131820579));
            remoteViews.setTextViewText(2131297271, context.getString(2131821635));
            remoteViews.setTextViewText(2131297274, context.getString(2131821634));
            remoteViews.setViewVisibility(2131296670, 8);
            // Palette failure is only logged; the placeholder is pushed below either way.
            try {
                final WidgetPaletteSet palette = WidgetPalettes.resolvePalette(context);
                CollectionsUtil.applyPalette(remoteViews, palette, false);
                palette.applyColor(remoteViews, 2131297274, "setTextColor", new ActionFunction((byte) 13));
            }
            catch (final RuntimeException runtimeException) {
                final String message = runtimeException.getMessage();
                // A null message falls back to the simple class name, so a NullPointerException
                // without a message logs "NullPointerException".
                final Object[] args = { (message == null) ? runtimeException.getClass().getSimpleName() : message };
                Logger.log('W', "UR-UI", "Widget fallback palette not applied: %s", args);
            }
            appWidgetManager.updateAppWidget(n, remoteViews);
        }
    }

    @Override
    public final void onAppWidgetOptionsChanged(final Context context, final AppWidgetManager appWidgetManager, final int n, final Bundle bundle) {
        context.getClass();
        appWidgetManager.getClass();
        // The bundle is null-checked here, so this path always uses the options it was given.
        bundle.getClass();
        rebuildWidget(context, appWidgetManager, n, bundle);
    }

    @Override
    public final void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] array) {
        context.getClass();
        appWidgetManager.getClass();
        array.getClass();
        // Each widget id is rebuilt independently, so a failure falls back for that widget alone;
        // an empty array does nothing.
        for (final int n : array) {
            rebuildWidget(context, appWidgetManager, n, null);
        }
    }
}
