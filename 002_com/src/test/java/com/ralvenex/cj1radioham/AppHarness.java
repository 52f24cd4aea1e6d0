package com.ralvenex.cj1radioham;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** Starts MainActivity and, through its top-bar control, RadioService on the module stand-in. */
final class AppHarness {
    /** The helper executables and ur_hal are built into the folder the tests give as java.library.path. */
    private final String natives = RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
            System.getProperty("java.library.path");
    private final boolean fresh = freshProcess();
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    final MainActivity activity = controller.get();
    ServiceController<RadioService> service;

    /**
     * Each test runs as in a fresh app process: the singletons an earlier test made, which hold
     * that test's application, are dropped.
     */
    private static boolean freshProcess() {
        try {
            for (Class<?> type : new Class<?>[] {AprsReceive.class, DstarHistory.class, EchoHistory.class, HeardStore.class,
                    M17History.class, P25History.class, RadioIdLookup.class, SmsStore.class, SstvSession.class,
                    WinlinkClient.class, WinlinkStore.class, YsfHistory.class})
                for (Field field : type.getDeclaredFields())
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
            return true;
        } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
    }

    /**
     * Runs the main looper and the clock in step with real time until the condition holds; the 60 s
     * guard is above the code's own limits on these paths (a master login's 3 phases of about 12 s,
     * a reflector link's 20 s), so only a hang reaches it.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException { waitFor(condition, () -> ""); }

    static void waitFor(BooleanSupplier condition, java.util.function.Supplier<String> state) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out " + state.get());
    }

    static TextView find(View root, String text) { return find(root, text, false); }

    /** The first TextView under root showing text, or containing it when part is set. */
    static TextView find(View root, String text, boolean part) {
        if (root instanceof TextView && (part ? ((TextView) root).getText().toString().contains(text)
                : text.contentEquals(((TextView) root).getText()))) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text, part);
                if (found != null) return found;
            }
        return null;
    }

    /** Clicks the view showing exactly this text. */
    void click(String text) {
        TextView view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the radio from the top bar and waits for the engine to come up on the stand-in. */
    RadioService startRadio() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click("Start radio");
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        service = Robolectric.buildService(RadioService.class, started).create();
        RadioService radio = service.get();
        waitFor(() -> radio.connected && radio.state.startsWith("Listening"), () -> radio.state);
        return radio;
    }

    void close() {
        if (service != null) service.destroy();
        controller.pause().stop().destroy();
    }
}
