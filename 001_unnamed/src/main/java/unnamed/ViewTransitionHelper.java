package unnamed;

import android.widget.FrameLayout;

import androidx.collection.ArrayMap;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Static helpers that start a transition on a scene root once that root has been laid out.
 */
public abstract class ViewTransitionHelper {
	public static final TransitionSet defaultTransitions;
	public static final ThreadLocal threadLocalCache;
	public static final ArrayList attachedViews;

	static {
		TransitionSet transitions = new TransitionSet();
		// One after another, not together.
		transitions.setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
		// The default set holds a fade out, then bounds, then a fade in, in the order they are
		// added.
		transitions.addTransition(new Fade(Fade.OUT));
		transitions.addTransition(new ChangeBounds());
		transitions.addTransition(new Fade(Fade.IN));
		defaultTransitions = transitions;
		threadLocalCache = new ThreadLocal();
		attachedViews = new ArrayList();
	}

	/**
	 * Runs the transition (the default set when null) on the scene root's next layout change. A
	 * root with a transition pending, or not yet laid out, is skipped. Works on a clone, so neither
	 * the shared default set nor the caller's transition is changed; transitions running on the
	 * root are paused while the start values are captured.
	 */
	public static void applyTransitions(FrameLayout sceneRoot, Transition transition) {
		if (sceneRoot.isLaidOut()) {
			TransitionManager.beginDelayedTransition(sceneRoot, transition == null ? defaultTransitions : transition);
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
