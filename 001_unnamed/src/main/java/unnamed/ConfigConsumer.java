/*
 * Consumer that forwards one kind of host event to a SavedStateHolder, chosen by the kind byte.
 * Kind 0 handles a configuration change, 1 an integer level, 2 a multi-window change, and any
 * other value a picture-in-picture change. Each event is forwarded only while isParentAdded is
 * true.
 */
package unnamed;

import android.content.res.Configuration;

import androidx.core.app.MultiWindowModeChangedInfo;
import androidx.core.app.PictureInPictureModeChangedInfo;

public final class ConfigConsumer implements Consumer2 {
    public final byte kind;
    public final SavedStateHolder panel;

    public ConfigConsumer(SavedStateHolder savedStateHolder, byte kind) {
        this.kind = kind;
        this.panel = savedStateHolder;
    }

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                Configuration configuration = (Configuration) value;
                // When the holder's parent is not added, the event is dropped, not kept for later.
                if (this.panel.isParentAdded()) {
                    this.panel.dispatchConfigurationChanged(false);
                    return;
                }
                return;
            case 1:
                // Only the value 80 is forwarded, as a low-memory dispatch; every other integer is
                // ignored.
                Integer num = (Integer) value;
                if (this.panel.isParentAdded() && num.intValue() == 80) {
                    this.panel.dispatchLowMemory(false);
                    return;
                }
                return;
            case 2:
                // The cast relies on the kind matching the event type passed in; a mismatch throws
                // ClassCastException.
                MultiWindowModeChangedInfo event = (MultiWindowModeChangedInfo) value;
                if (this.panel.isParentAdded()) {
                    boolean inMultiWindowMode = event.isInMultiWindowMode();
                    this.panel.dispatchMultiWindowModeChanged(false);
                    return;
                }
                return;
            default:
                PictureInPictureModeChangedInfo event2 = (PictureInPictureModeChangedInfo) value;
                if (this.panel.isParentAdded()) {
                    boolean inPictureInPictureMode = event2.isInPictureInPictureMode();
                    this.panel.dispatchPictureInPictureModeChanged(false);
                    return;
                }
                return;
        }
    }
}
