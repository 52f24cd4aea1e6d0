package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: not a test of the suite (surefire leaves it out; profile "start" runs it alone).
 * Launches an activity in Robolectric with the Application the manifest names, runs the main
 * looper, prints the text shown and writes PNGs under target/start/. Properties:
 * start.activity (default the launcher), start.seconds (default 3), start.actions
 * ("click:&lt;id name or text&gt;;type:&lt;id name&gt;=&lt;text&gt;;pick:&lt;id name&gt;=&lt;item&gt;;wait:&lt;seconds&gt;;back").
 * An activity of the app that the shown one starts is shown in its place until it finishes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final File out = new File("target/start");
    private int shot, toasts;
    /** The app's activities, the shown one on top. */
    private static final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "com.tordavio.radio.PairingActivity");
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        out.mkdirs();
        // Robolectric leaves the folder of native libraries empty; the build puts the stand-ins in stubs/ there.
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        // The person at the device grants what the manifest asks for.
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (asked != null) shadowOf(app).grantPermissions(asked);
        // The network stand-ins on 127.0.0.1 (stubs/, README "Stand-ins") and the device's keystore.
        stubs.Stubs.start();
        stubs.AndroidKeyStore.install();
        // A setting no screen sets, pointed at its stand-in: the port of 002's BrandMeister master (IpSettings' prefs).
        app.getSharedPreferences("brandmeister", 0).edit().putInt("port", stubs.Stubs.port("homebrew")).commit();
        stack.push(Robolectric.buildActivity(type).setup());
        try {
            run(Double.parseDouble(System.getProperty("start.seconds", "3")));
            show(stack.peek().get(), "screen");
            String actions = System.getProperty("start.actions", "");
            for (String action : actions.split(";(?! )")) {
                if (action.isBlank()) continue;
                if (stack.isEmpty()) throw new IllegalStateException("no activity left for " + action);
                Activity activity = stack.peek().get();
                int colon = action.indexOf(':');
                String verb = colon < 0 ? action : action.substring(0, colon), arg = action.substring(colon + 1);
                System.out.println("== " + action);
                switch (verb) {
                    case "click" -> find(activity, arg).performClick();
                    case "type" -> field(find(activity, arg.substring(0, arg.indexOf('='))))
                            .setText(arg.substring(arg.indexOf('=') + 1));
                    case "pick" -> pick(find(activity, arg.substring(0, arg.indexOf('='))), arg.substring(arg.indexOf('=') + 1));
                    case "wait" -> run(Double.parseDouble(arg));
                    case "back" -> activity.onBackPressed();
                    default -> throw new IllegalArgumentException("unknown action " + action);
                }
                run(1);
                if (!stack.isEmpty()) show(stack.peek().get(), "screen-" + (++shot));
            }
        } finally {
            while (!stack.isEmpty()) stack.pop().close();
        }
    }

    /**
     * Runs the main looper for the given seconds, letting background threads work meanwhile, and
     * runs the services and activities the app starts, as Android would (Robolectric only records
     * them): an activity of the app comes on top of the task, the shown one; a finished one gives
     * way to the one below it; another app's activity is printed.
     */
    private static final java.util.Map<String, Service> services = new java.util.HashMap<>();

    private static void run(double seconds) throws Exception {
        for (long ms = 0; ms < seconds * 1000; ms += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                String name = intent.getComponent().getClassName();
                Service running = services.get(name);
                if (running == null) {
                    running = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
                    services.put(name, running);
                }
                running.onStartCommand(intent, 0, services.size());
            }
            Application app = RuntimeEnvironment.getApplication();
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                ComponentName to = intent.getComponent();
                if (to == null || !to.getPackageName().equals(app.getPackageName())) {
                    System.out.println("== another app's activity: " + intent.getAction() + " " + intent.getDataString());
                    continue;
                }
                System.out.println("== started " + to.getClassName());
                if (!stack.isEmpty()) stack.peek().pause().stop();
                stack.push(Robolectric.buildActivity(Class.forName(to.getClassName()).asSubclass(Activity.class), intent).setup());
            }
            ActivityController<? extends Activity> top = stack.peek();
            stack.removeIf(controller -> {
                if (!controller.get().isFinishing()) return false;
                System.out.println("== finished " + controller.get().getClass().getName());
                controller.close();
                return true;
            });
            if (top != stack.peek() && !stack.isEmpty()) stack.peek().restart().resume();
        }
    }

    private static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) roots.add(dialog.getWindow().getDecorView());
        }
        return roots;
    }

    private static View find(Activity activity, String key) {
        int id = activity.getResources().getIdentifier(key, "id", activity.getPackageName());
        for (View root : roots(activity)) {
            View found = id != 0 ? root.findViewById(id) : null;
            if (found == null) found = byText(root, key);
            if (found != null) return found;
        }
        throw new IllegalArgumentException("no view " + key);
    }

    /** A label found by its text stands for the field that follows it in its form. */
    private static TextView field(View found) {
        if (!(found instanceof EditText) && found.getParent() instanceof ViewGroup form) {
            View next = form.getChildAt(form.indexOfChild(found) + 1);
            if (next instanceof EditText edit) return edit;
        }
        return (TextView) found;
    }

    /** A drop-down, found by its id, its label or the item it shows, takes the item of that text as a tap in its list does. */
    private static void pick(View found, String item) {
        View view = found;
        if (found.getParent() instanceof ViewGroup form && form.getChildAt(form.indexOfChild(found) + 1) instanceof AdapterView<?> next) view = next;
        while (!(view instanceof AdapterView<?>)) view = (View) view.getParent();
        AdapterView<?> list = (AdapterView<?>) view;
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).equals(item)) {
                list.setSelection(i);
                return;
            }
        }
        throw new IllegalArgumentException("no item " + item);
    }

    private static View byText(View view, String text) {
        if (view.isShown() && view instanceof TextView t && text.contentEquals(t.getText())) return view;
        if (view instanceof ViewGroup group) {
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = byText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void show(Activity activity, String file) throws Exception {
        List<View> roots = roots(activity);
        for (View root : roots) print(root, "");
        if (ShadowToast.shownToastCount() > toasts) System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
        View top = roots.get(roots.size() - 1), base = roots.get(0);
        if (base.getWidth() == 0 || base.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        base.draw(canvas);
        if (top != base) {
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.translate((base.getWidth() - top.getWidth()) / 2f, (base.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File png = new File(out, file + ".png");
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== wrote " + png.getPath());
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) return;
        if (view instanceof TextView text && text.getText().length() > 0) {
            String id = "";
            try {
                if (view.getId() != View.NO_ID) id = view.getResources().getResourceEntryName(view.getId()) + ": ";
            } catch (RuntimeException ignored) {
                // a view id made in code has no name
            }
            System.out.println(indent + id + text.getText());
        }
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + " ");
        }
    }
}
