/*
 * Keeps an ordered deque of JobGroup handlers and sends each back press to one of them, or to a
 * fallback Runnable when none applies. Adding a handler attaches a listener to it, recomputes the
 * cached enabled flag and stores in the handler a CommandTask that refers back to
 * updateEnabledCallbacks. On API 33 and later that flag decides whether one OnBackInvokedCallback,
 * built in the constructor, is registered with the dispatcher field, which must be set before any
 * registration can happen.
 */
package unnamed;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Iterator;
import kotlin.collections.ArrayDeque;
import java.util.ListIterator;

/**
 * Диспетчер нажатий "назад" {@link #callbacks}, вызывающий нужную реализацию {@link JobGroup}
 */
public final class BackPressDispatcher {
	/**
	 * Runs when a back press finds no handler to take it.
	 */
	public final Runnable fallbackAction;
	public final ArrayDeque callbacks;
	/**
	 * Handler taken in preference to the deque on the next dispatch; every dispatch clears it.
	 */
	public JobGroup activeCallback;
	public boolean enabled;
	public OnBackInvokedDispatcher dispatcher;
	public OnBackInvokedCallback invokedCallback;
	public boolean registered;

	// Привязывает [jobGroup] к жизненному циклу [session]; для уничтоженного владельца ничего не делает
	public final void addCallbackWithLifecycle(Session session, JobGroup jobGroup) {
		jobGroup.getClass();
		Lifecycle lifecycle = session.getLifecycle();
		// A destroyed lifecycle returns before any listener or task is attached to the handler.
		if (lifecycle.state == LifecycleState.DESTROYED) return;
		LifecycleBoundTask boundTask = new LifecycleBoundTask(this, lifecycle, jobGroup);
		jobGroup.listeners.add(boundTask);
		updateEnabledCallbacks();
		CommandTask task = new CommandTask(0, this, BackPressDispatcher.class, "updateEnabledCallbacks", "updateEnabledCallbacks()V", 0, (byte) 10);
		jobGroup.task = task;
	}

	// Добавление [jobGroup] в список [callbacks]
	public final TaskCancellation addCallback(JobGroup jobGroup) {
		jobGroup.getClass();
		// New handlers go to the tail, and dispatch walks from the tail, so the most recently
		// added enabled handler wins.
		callbacks.addLast(jobGroup);
		TaskCancellation cancellation = new TaskCancellation(this, jobGroup);
		jobGroup.listeners.add(cancellation);
		updateEnabledCallbacks();
		CommandTask task = new CommandTask(0, this, BackPressDispatcher.class, "updateEnabledCallbacks", "updateEnabledCallbacks()V", 0, (byte) 11);
		jobGroup.task = task;
		return cancellation;
	}

	public final void dispatchOnBackPressed() {
		JobGroup jobGroup = this.activeCallback;
		if (jobGroup == null) {
			ArrayDeque list = this.callbacks;
			// The iterator starts past the last element; walking back with previous, the first
			// enabled handler found is used, and an exhausted walk leaves jobGroup null.
			ListIterator iterator = list.listIterator(list.getSize());
			while (true) {
				if (iterator.hasPrevious()) {
					jobGroup = (JobGroup) iterator.previous();
					if (jobGroup.enabled) {
						break;
					}
				} else {
					jobGroup = null;
					break;
				}
			}
		}
		// Cleared before the handler runs, so a handler taken from activeCallback serves only this
		// press.
		this.activeCallback = null;
		if (jobGroup != null) {
			jobGroup.onStop();
		} else {
			this.fallbackAction.run();
		}
	}

	// Регистрация или отключение обработки колбэков системой, используется в Android 13 и выше
	public final void updateRegistration(boolean isEnabled) {
		OnBackInvokedDispatcher onBackInvokedDispatcher = this.dispatcher;
		if (onBackInvokedDispatcher != null) {
			OnBackInvokedCallback onBackInvokedCallback = this.invokedCallback;
			if (onBackInvokedCallback != null) {
				BackDispatcherApi33 helper = BackDispatcherApi33.INSTANCE;
				// The registered flag keeps register and unregister calls paired: asking for the
				// state already in place changes nothing.
				if (isEnabled && !this.registered) {
					helper.registerCallback(onBackInvokedDispatcher, 0, onBackInvokedCallback);
					this.registered = true;
				} else if (!isEnabled && this.registered) {
					helper.unregisterCallback(onBackInvokedDispatcher, onBackInvokedCallback);
					this.registered = false;
				}
			}
		}
	}

	// Обновляет состояние [enabled], а также при необходимости вызывает [updateRegistration] (актуально для Android 13 и выше)
	public final void updateEnabledCallbacks() {
		boolean wasEnabled = this.enabled;
		boolean hasEnabled = false;
		ArrayDeque list = this.callbacks;
		label16:
		{
			if (list != null && list.isEmpty()) break label16;

			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				if (((JobGroup) iterator.next()).enabled) {
					hasEnabled = true;
					break;
				}
			}
		}
		this.enabled = hasEnabled;
		// Registration is touched only when the any-enabled result flips, e.g. from no enabled
		// handler to one.
		if (hasEnabled != wasEnabled && Build.VERSION.SDK_INT >= 33) {
			updateRegistration(hasEnabled);
		}
	}

	public BackPressDispatcher(Runnable runnable) {
		this.fallbackAction = runnable;
		this.callbacks = new ArrayDeque();
		int i = Build.VERSION.SDK_INT;
		OnBackInvokedCallback createBackCallback;
		// Below API 33 invokedCallback stays null, which makes updateRegistration do nothing; API
		// 34 and up builds the callback from four handler objects, API 33 from a single one.
		if (i >= 33) {
			if (i >= 34) {
				ActiveItemHandler backPressedHandler = new ActiveItemHandler(this, (byte) 0);
				ActiveItemHandler gestureStartHandler = new ActiveItemHandler(this, (byte) 1);
				ReleaseAction cancelHandler = new ReleaseAction(this, (byte) 0);
				ReleaseAction progressHandler = new ReleaseAction(this, (byte) 1);
				createBackCallback = BackCallbackFactory.instance.createCallback(backPressedHandler, gestureStartHandler, cancelHandler, progressHandler);
			} else {
				ReleaseAction releaseAction = new ReleaseAction(this, (byte) 2);
				createBackCallback = BackDispatcherApi33.INSTANCE.createBackCallback(releaseAction);
			}
			this.invokedCallback = createBackCallback;
		}
	}
}
