package com.ralvenex.cj1radioham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The jobs of 002's start: its screens, the radio service and the sessions it runs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final AppHarness app = new AppHarness();

    @After
    public void close() { app.close(); }

    @Test
    public void everyScreenOpensFromItsTab() {
        for (String page : MainActivity.PAGES) {
            app.click(page);
            ViewGroup shown = (ViewGroup) AppHarness.find(app.activity.getWindow().getDecorView(), page).getRootView();
            LinearLayout content = (LinearLayout) app.activity.screen(page).getParent();
            assertEquals(1, content.getChildCount());
            assertSame(app.activity.screen(page), content.getChildAt(0));
            assertTrue(shown.isShown() || shown.getChildCount() > 0);
        }
    }

    @Test
    public void radioServiceBringsTheModuleUpAndStops() throws Exception {
        RadioService radio = app.startRadio();
        assertSame(radio, RadioService.current);
        assertTrue(radio.engine.isAlive());
        app.service.destroy();
        app.service = null;
        assertNull(RadioService.current);
    }
}
