/*
 * Redraws the attached map view on the handler's thread when a message with what 0 arrives.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import org.osmdroid.views.MapView;

public final class MapRedrawHandler extends Handler {
	public MapView mapView;

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 0 && mapView != null) {
			mapView.invalidate();
		}
	}
}
