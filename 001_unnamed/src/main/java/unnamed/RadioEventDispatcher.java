/*
 * Bus listener whose mode picks the handler: mode 0 keeps a TransmitterListFragment's selected
 * transmitter in step with the call being received, and any other mode forwards caller events to
 * the app's Bluetooth PTT controller and its media session.
 */
package unnamed;

import android.content.ComponentCallbacks;

import com.tordavio.radio.RadioApp;

public final class RadioEventDispatcher implements BusEventListener {
	// 0 = TransmitterListFragment, 1 = RadioApp
	public final byte mode;
	public final ComponentCallbacks target;

	public RadioEventDispatcher(ComponentCallbacks target, byte mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void onEvent(BusEvent event) {
		byte mode = this.mode;
		ComponentCallbacks target = this.target;
		// default is written first, but mode 0 still goes to case 0 and every other value goes to
		// default.
		switch (mode) {
			default: {
				RadioApp app = (RadioApp) target;
				RadioApp instance = RadioApp.instance;
				if (event instanceof SatelliteEventB) {
					BluetoothPttController bluetooth = app.getBtPtt();
					CallerInfo caller = ((SatelliteEventB) event).caller;
					// Event B updates the display only for a non-null caller in IP mode, while
					// event D requires a non-null caller and always updates.
					if (caller != null && bluetooth.modeProvider.getNetworkMode() == RadioMode2.IP) {
						bluetooth.updateCallerDisplay(caller);
					}
				} else if (event instanceof SatelliteEventD) {
					BluetoothPttController bluetooth = app.getBtPtt();
					CallerInfo caller = ((SatelliteEventD) event).caller;
					caller.getClass();
					bluetooth.updateCallerDisplay(caller);
				} else if (event instanceof SatelliteEventC) {
					MediaSessionController session = app.getBtPtt().getMediaSession();
					// Cleanup runs once per pending release, since the field is cleared first; a
					// metadata failure is logged as a warning with its message or class name.
					if (session.pendingRelease != null) {
						session.pendingRelease = null;
						session.releaseFallbackSession();
						try {
							TaggedHolder2 mediaSession = session.mediaSession;
							if (mediaSession != null) {
								mediaSession.setMetadata2(null);
							}
						} catch (RuntimeException ex) {
							String message = ex.getMessage();
							Logger.log('W', "UR-PTT", "Caller metadata not cleared: %s", new Object[]{message == null ? ex.getClass().getSimpleName() : message});
						}
					}
				}
				break;
			}
			case 0: {
				Transmission transmission = null;
				TransmitterListFragment fragment = (TransmitterListFragment) target;
				ActivityComponents components = fragment.radioController;
				if (components != null) {
					RadioController controller = components.activity.getViewModel();
					Transmission currentCall = controller.currentCall;
					// Only an RX state selects the current call; any other state, or no
					// radioController, leaves null, and the list refreshes only when the selection
					// changes.
					if (controller.txState2 == AudioPath2.RX) {
						transmission = currentCall;
					}
				}
				if (!RadioHelpers.safeEquals(transmission, fragment.selectedTransmitter)) {
					fragment.selectedTransmitter = transmission;
					fragment.refreshList();
				}
				break;
			}
		}
	}
}
