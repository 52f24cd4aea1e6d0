package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: not a test of the suite (surefire leaves it out; profile "start" runs it alone).
 * Launches an activity in Robolectric with the Application the manifest names, runs the main
 * looper, prints the text shown and writes PNGs under target/start/. Properties:
 * start.activity (default the launcher), start.seconds (default 3), start.actions
 * ("click:&lt;id name or text&gt;;type:&lt;id name&gt;=&lt;text&gt;;wait:&lt;seconds&gt;").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final File out = new File("target/start");
    private int shot;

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
        // The network stand-ins on 127.0.0.1 (stubs/, README "Stand-ins").
        stubs.Stubs.start();
        // A setting no screen sets, pointed at its stand-in: the port of 002's BrandMeister master (IpSettings' prefs).
        app.getSharedPreferences("brandmeister", 0).edit().putInt("port", stubs.Stubs.port("homebrew")).commit();
        try (ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup()) {
            Activity activity = controller.get();
            run(Double.parseDouble(System.getProperty("start.seconds", "3")));
            show(activity, "screen");
            String actions = System.getProperty("start.actions", "");
            for (String action : actions.split(";")) {
                if (action.isBlank()) continue;
                String verb = action.substring(0, action.indexOf(':')), arg = action.substring(action.indexOf(':') + 1);
                System.out.println("== " + action);
                switch (verb) {
                    case "click" -> find(activity, arg).performClick();
                    case "type" -> ((TextView) find(activity, arg.substring(0, arg.indexOf('='))))
                            .setText(arg.substring(arg.indexOf('=') + 1));
                    case "wait" -> run(Double.parseDouble(arg));
                    default -> throw new IllegalArgumentException("unknown action " + action);
                }
                run(1);
                show(activity, "screen-" + (++shot));
            }
        }
    }

    /**
     * Runs the main looper for the given seconds, letting background threads work meanwhile, and
     * runs the services the app starts, as Android would (Robolectric only records them).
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
