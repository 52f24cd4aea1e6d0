/*
 * Runs one of five activity-level steps chosen by action: draining deferred tasks and showing the
 * next prompt, reloading networks and returning to idle, releasing resources with an optional
 * network retry, a plain release, or reloading networks when the session is not connected. Actions
 * 0, 2 and 3 do nothing once the activity is finishing or destroyed.
 */
package unnamed;

import com.tordavio.radio.RadioActivity;

import java.util.Collection;
import java.util.LinkedHashMap;

public final class RadioActivityTask implements Runnable {
	public final byte action;
	public final RadioActivity activity;

	public RadioActivityTask(RadioActivity activity, byte action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void run() {
		byte action = this.action;
		RadioActivity inner = this.activity;
		switch (action) {
			case 0: {
				RadioController shared = RadioActivity.sharedViewModel;
				if (inner.isFinishing() || inner.isDestroyed()) {
					break;
				}

				AppController controller = inner.appController;
				DeferredQueue queue = (DeferredQueue) controller.second;
				LinkedHashMap pending = queue.pending;
				// run the queued tasks unless the gate holds them back
				if (!pending.isEmpty() && !((Boolean) queue.gate.call())) {
					Collection values = pending.values();
					values.getClass();
					// Tasks are copied and pending is cleared before any of them runs, so work
					// queued by a task lands in the emptied map for a later pass and iteration
					// over the copy is not disturbed.
					Iterable tasks = ListUtils.toList(values);
					pending.clear();
					for (Task task : (Iterable<Task>) tasks) {
						task.call();
					}
				}

				((TuningController) controller.third).showNextPrompt(false);
				break;
			}
			case 1: {
				RadioController shared = RadioActivity.sharedViewModel;
				inner.getViewModel().loadNetworks();
				// Runs without the lifecycle check that the other actions use.
				inner.getViewModel().setStage(LinkMode.IDLE);
				break;
			}
			case 2: {
				RadioController shared = RadioActivity.sharedViewModel;
				if (inner.isFinishing() || inner.isDestroyed()) {
					break;
				}

				RadioController viewModel = inner.getViewModel();
				viewModel.releaseResources();
				if (viewModel.needsNetworkRetry) {
					// The flag is cleared even when no reload follows, so each request triggers at
					// most one retry check.
					viewModel.needsNetworkRetry = false;
					if (viewModel.mode == RadioMode2.IP) {
						Controller network = viewModel.activeNetwork;
						// A missing active network does not count as disconnected, so it skips the
						// reload.
						if ((network != null ? network.machine.state : null) == ConnectionState3.DISCONNECTED) {
							viewModel.loadNetworks();
						}
					}
				}
				break;
			}
			case 3: {
				RadioController shared = RadioActivity.sharedViewModel;
				if (inner.isFinishing() || inner.isDestroyed()) {
					break;
				}

				inner.getViewModel();
				inner.getViewModel().releaseResources();
				break;
			}
			default: {
				ConnectionState3 state = inner.getSession().machine.state;
				// A connected session leaves the networks as they are; any other state reloads
				// them.
				if (RadioHelpers.isConnected(state)) {
					state.name();
				} else {
					inner.getViewModel().loadNetworks();
				}
			}
		}

	}
}
