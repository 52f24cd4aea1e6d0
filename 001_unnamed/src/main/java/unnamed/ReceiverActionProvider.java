package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.view.MenuItem;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;
import androidx.core.internal.view.SupportMenuItem;

/**
 * host and receiver hold different types depending on the constructor and methods used:
 * ContextHolder and ReceiverImpl for broadcasts, SimpleArrayMap and Context for menu wrapping. Mixing them
 * fails the casts.
 */
public abstract class ReceiverActionProvider {
    public Object host;
    public Object receiver;

    public abstract IntentFilter createFilter();

    public abstract String getName();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onPause();

    public abstract void onResume();

    public abstract int getState();

    public abstract void handleEvent(RadioUiHelper radioUiHelper);

    public abstract void onDestroy();

    public abstract void onRefresh();

    public abstract void onResult(ViewDrawableHandler viewDrawableHandler);

    public ReceiverActionProvider() {
        ArrayList arr = new ArrayList();
        this.host = arr;
        arr.add(new PassArc());
    }

    public ReceiverActionProvider(Context context) {
        this.receiver = context;
    }

    public ReceiverActionProvider(ContextHolder host) {
        this.host = host;
    }

    public ReceiverActionProvider(int unused) {
    }

    /**
     * Progress fraction clamped to 0..1. For example, current 15, start 10 and range 20 give 0.25.
     */
    public static float fraction(int current, int start, int range) {
        return AppConfig.clamp((float) (current - start) / range, 0.0f, 1.0f);
    }

    /**
     * Each SupportMenuItem gets one wrapper, cached in the SimpleArrayMap, so repeated calls return the
     * same object. Other items are returned unchanged.
     */
    public MenuItem wrapMenuItem(MenuItem item) {
        if (item instanceof SupportMenuItem) {
            SupportMenuItem supportMenuItem = (SupportMenuItem) item;
            SimpleArrayMap map = (SimpleArrayMap) this.host;
            if (map == null) {
                map = new SimpleArrayMap(0);
                this.host = map;
            }
            MenuItem wrapper = (MenuItem) map.get(supportMenuItem);
            if (wrapper == null) {
                Context ctx = (Context) this.receiver;
                wrapper = new SupportMenuItemWrapper(ctx, supportMenuItem);
                SimpleArrayMap map2 = (SimpleArrayMap) this.host;
                map2.put(supportMenuItem, wrapper);
            }
            return wrapper;
        }
        return item;
    }
}
