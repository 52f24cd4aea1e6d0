/*
 * Sets the light status bar and light navigation bar appearance on windows below API 30 by
 * toggling decor view system UI bits and window flags; isActive reports whether the 0x2000 bit is
 * set.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public final class LegacyWindowController extends AudioInputUtils{
    public final Window window;

    public LegacyWindowController(Window window)
    {
        this.window=window;
    }

    @Override
    public final boolean isActive()
    {
        return (this.window.getDecorView().getSystemUiVisibility()&8192)!=0;
    }

    // 0x0010: light navigation bar system UI flag
    @Override
    public final void setMuted(boolean muted)
    {
        if(muted)
        {
            Window wd=this.window;
            // Turning the bit on also clears one window flag and adds another before setting it;
            // turning it off clears only the bit and leaves the window flags as they are.
            wd.clearFlags(0x08000000);
            wd.addFlags(0x80000000);
            wd.getDecorView().setSystemUiVisibility(wd.getDecorView().getSystemUiVisibility()|0x0010);
        }
        else
        {
            Window wd=this.window;
            // -17 is the complement of 0x10, so the AND clears only that bit and keeps the others.
            wd.getDecorView().setSystemUiVisibility(wd.getDecorView().getSystemUiVisibility()&-17);
        }
    }

    // 0x2000: light status bar system UI flag
    @Override
    public final void setEnabled(boolean enabled)
    {
        if(enabled)
        {
            Window wd=this.window;
            wd.clearFlags(0x04000000);
            wd.addFlags(0x80000000);
            wd.getDecorView().setSystemUiVisibility(wd.getDecorView().getSystemUiVisibility()|0x2000);
        }
        else
        {
            Window wd=this.window;
            // -8193 is the complement of 0x2000, so only that bit is cleared.
            wd.getDecorView().setSystemUiVisibility(wd.getDecorView().getSystemUiVisibility()&-8193);
        }
    }
}
