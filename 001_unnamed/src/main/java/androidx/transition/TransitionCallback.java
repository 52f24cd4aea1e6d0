/*
 * Adapts transition listener callbacks for a TransitionSet, with kind choosing the behavior. Kind
 * 1 starts the set once on the first update and ends it when its listener count reaches zero. Kind
 * 2 runs the target's animators on error. Kind 0 drops a finished child from the set and sends
 * cancel, then end, once no animators remain.
 */
package androidx.transition;

import unnamed.NoOpListener;

public final class TransitionCallback extends NoOpListener {

	public final byte kind;

	public Transition target;

	public TransitionCallback(Transition transition, byte kind) {
		super();
		this.kind = kind;
		this.target = transition;
	}

	/**
	 * This form sets kind 1 and leaves target null, so target must be assigned before any kind-1
	 * callback casts it to TransitionSet.
	 */
	public TransitionCallback() {
		super();
		this.kind = 1;
	}

	@Override
	public void onUpdate(Transition transition) {
		switch (kind) {
		case 1:
			TransitionSet t = (TransitionSet) target;
			if (t.mStarted) {
				return;
			}
			t.start();
			t.mStarted = true;
			return;
		default:
			return;
		}
	}

	@Override
	public void onError(Transition transition) {
		switch (kind) {
		case 1:
			TransitionSet t = (TransitionSet) target;
			// Each reporting child counts down mCurrentListeners; the set ends only on the last
			// one, clearing mStarted so a later update can start it again.
			t.mCurrentListeners--;
			if (t.mCurrentListeners == 0) {
				t.mStarted = false;
				t.end();
			}

			transition.removeListener(this);
			return;
		case 2:
			target.runAnimators();
			transition.removeListener(this);
			return;
		default:
			return;
		}
	}

	@Override
	public void onReady(Transition transition) {
		switch (kind) {
		case 0:
			TransitionSet t = (TransitionSet) target;
			t.mTransitions.remove(transition);
			if (t.hasAnimators()) {
				return;
			}

			t.notifyListeners(Transition.TransitionNotification.ON_CANCEL, false);
			t.mEnded = true;
			t.notifyListeners(Transition.TransitionNotification.ON_END, false);
			return;
		default:
			return;
		}
	}

}
