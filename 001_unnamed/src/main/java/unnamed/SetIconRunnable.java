/*
 * Sets a stored drawable as a MaterialButton's icon when it runs, so the change can be posted to a
 * queue instead of made at once.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.google.android.material.button.MaterialButton;

public final class SetIconRunnable implements Runnable {

    /**
     * Distinguishes the two posted icon updates; both set the icon on the button.
     */
    public final byte kind;
    public final Drawable icon;
    public final MaterialButton button;

    /**
     * The button and the drawable are held strongly until the runnable is run or dropped.
     */
    public SetIconRunnable(MaterialButton button, Drawable icon, byte kind) {
        this.kind = kind;
        this.button = button;
        this.icon = icon;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: runRefreshIcon(); break;
            default: runSetIcon(); break;
        }
    }

    private void runRefreshIcon() {
        button.setIcon(icon);
    }

    private void runSetIcon() {
        button.setIcon(icon);
    }
}
