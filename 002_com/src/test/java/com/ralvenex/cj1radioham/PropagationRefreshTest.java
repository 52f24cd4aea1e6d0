package com.ralvenex.cj1radioham;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PropagationRefreshTest {
    @BeforeClass
    public static void standIns() throws Exception {
        stubs.Stubs.start();
    }

    static void text(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) text(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void refreshShowsTheServedSolarDataAndMap() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PropagationPanel panel = new PropagationPanel(activity, 0xff000000, 0xff808080, 0xff2060c0, 0xffeeeeee);
        panel.resume();
        StringBuilder shown = new StringBuilder();
        // Ends fetched or failed; the 90 s guard is above the panel's own limits (three fetches
        // of 12 s to connect and 12 s to read), so only a hang reaches it.
        for (int i = 0; i < 1800 && !shown.toString().contains("Last successful fetch") && !shown.toString().contains("failed"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown.setLength(0);
            text(panel, shown);
        }
        panel.close();
        String s = shown.toString();
        assertTrue(s, s.contains("Source updated: 17 Dec 2026 0000 GMT"));
        assertTrue(s, s.contains("SFI\n142"));
        assertTrue(s, s.contains("Quiet to unsettled geomagnetic conditions"));
        assertTrue(s, s.contains("30m-20m\nGood\nGood"));
        assertTrue(s, s.contains("Map downloaded"));
        assertTrue(new File(activity.getCacheDir(), "propagation-drap.png").length() > 0);
    }
}
