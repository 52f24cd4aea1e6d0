package unnamed;

/**
 * The kind picks the behaviour. Kind 1, also the default constructor, starts a group once and
 * counts down its children. Kind 0 ends a group when its last running child is removed. Kind 2
 * runs the target's animators.
 */
public final class TransitionCallback extends NoOpListener {

	public final byte kind;

	public SceneTransition target;

	public TransitionCallback(SceneTransition transition, byte kind) {
		super();
		this.kind = kind;
		this.target = transition;
	}

	public TransitionCallback() {
		super();
		this.kind = 1;
	}

	@Override
	public void onUpdate(SceneTransition transition) {
		switch (kind) {
		case 1:
			SceneTransitionGroup t = (SceneTransitionGroup) target;
			// The started flag keeps the group from being started twice.
			if (t.started) {
				return;
			}
			t.start();
			t.started = true;
			return;
		default:
			return;
		}
	}

	@Override
	public void onError(SceneTransition transition) {
		switch (kind) {
		case 1:
			SceneTransitionGroup t = (SceneTransitionGroup) target;
			t.runningChildCount--;
			// The group ends only when the count reaches zero, and only then can it start again.
			if (t.runningChildCount == 0) {
				t.started = false;
				t.end();
			}

			// The listener removes itself, so it acts once per transition.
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
	public void onReady(SceneTransition transition) {
		switch (kind) {
		case 0:
			SceneTransitionGroup t = (SceneTransitionGroup) target;
			t.runningChildren.remove(transition);
			if (t.hasRunningChildren()) {
				return;
			}

			t.notifyListeners(t, Checks.CANCEL_EVENT, false);
			t.ended = true;
			t.notifyListeners(t, Checks.END_EVENT, false);
			return;
		default:
			return;
		}
	}

}
