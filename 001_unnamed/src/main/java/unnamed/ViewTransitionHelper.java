package unnamed;

import android.widget.FrameLayout;

import androidx.collection.ArrayMap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Static helpers that start a transition on a scene root once that root has been laid out.
 */
public abstract class ViewTransitionHelper {
	public static final TransitionGroup defaultTransitions;
	public static final ThreadLocal threadLocalCache;
	public static final ArrayList attachedViews;

	static {
		TransitionGroup transitions = new TransitionGroup();
		transitions.transitions = new ArrayList();
		transitions.started = false;
		transitions.changeFlags = 0;
		transitions.playTogether = false;
		// The default set holds FadeTransition(2), then bounds, then FadeTransition(1), in the
		// order they are added.
		transitions.addTransition(new FadeTransition(2));
		transitions.addTransition(new BoundsTransition());
		transitions.addTransition(new FadeTransition(1));
		defaultTransitions = transitions;
		threadLocalCache = new ThreadLocal();
		attachedViews = new ArrayList();
	}

	public static void applyTransitions(FrameLayout sceneRoot, ViewTransition transition) {
		ViewTransition transition2;
		ArrayList attached = attachedViews;
		// A root already in attachedViews, or not yet laid out, is skipped; a root is recorded
		// there before its transition starts.
		if (!attached.contains(sceneRoot) && sceneRoot.isLaidOut()) {
			attached.add(sceneRoot);
			if (transition == null) {
				transition2 = defaultTransitions;
			} else {
				transition2 = transition;
			}
			// Works on a clone, so neither the shared default set nor the caller's transition is
			// changed.
			ViewTransition transition3 = transition2.clone();
			ArrayMap threadCache = getThreadCache();
			ArrayList arrayList = (ArrayList) threadCache.get(sceneRoot);
			// Transitions cached for this root are paused before new start values are captured.
			if (arrayList != null && arrayList.size() > 0) {
				int size = arrayList.size();
				int i = 0;
				while (i < size) {
					i++;
					((ViewTransition) arrayList.get(i - 1)).pause(sceneRoot);
				}
			}
			transition3.captureValues(sceneRoot, true);
			// A root that already carries this tag reaches Errors.fail().
			if (sceneRoot.getTag(2131297241) == null) {
				sceneRoot.setTag(2131297241, null);
				TransitionStartListener listener = new TransitionStartListener();
				listener.sceneRoot = sceneRoot;
				listener.transitionSet = transition3;
				sceneRoot.addOnAttachStateChangeListener(listener);
				// The same listener watches both detach and the next pre-draw.
				sceneRoot.getViewTreeObserver().addOnPreDrawListener(listener);
				return;
			}
			Errors.fail();
		}
	}

	/**
	 * Per-thread map held through a weak reference; if it has been collected, a new empty map
	 * replaces it.
	 */
	public static ArrayMap getThreadCache() {
		ThreadLocal threadLocal = threadLocalCache;
		Reference reference = (WeakReference) threadLocal.get();
		if (reference != null) {
			ArrayMap cached = (ArrayMap) reference.get();
			if (cached != null) {
				return cached;
			}
		}
		ArrayMap newCache = new ArrayMap(0);
		threadLocal.set(new WeakReference(newCache));
		return newCache;
	}
}
