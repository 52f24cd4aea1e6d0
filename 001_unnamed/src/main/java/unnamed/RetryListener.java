package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

import com.tordavio.radio.RadioApp;
import com.tordavio.radio.widget.RadioStatusWidget;

/**
 * A follow-up run by kind. Kind 0 is the retry action of the satellite passes' empty view: it loads
 * the passes again. Kind 5 follows remote prefs that changed local values: the home-screen widgets
 * are rebuilt so they show the new values.
 */
public final class RetryListener implements Task, Runnable {
    public final Object owner;
    public final byte kind;

    public RetryListener(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0:
                ((SatellitePassesFragment) owner).loadPasses();
                return Result.UNIT;
            case 5: {
                RadioApp app = ((TelemetrySync2) owner).app;
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(app);
                int[] widgetIds = widgetManager.getAppWidgetIds(new ComponentName(app, RadioStatusWidget.class));
                for (int widgetId : widgetIds) {
                    RadioStatusWidget.rebuildWidget(app, widgetManager, widgetId, null);
                }
                return Result.UNIT;
            }
            default:
                throw new IllegalArgumentException("RetryListener kind " + kind);
        }
    }

    @Override
    public void run() {
        call();
    }
}
