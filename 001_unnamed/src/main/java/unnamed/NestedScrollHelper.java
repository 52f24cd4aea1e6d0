/*
 * Implements the child side of nested scrolling for one ViewGroup. startScroll walks up the parent
 * chain to find an ancestor that accepts a scroll of a given type, and remembers it in touchParent
 * or nonTouchParent. The dispatch methods then forward pre-scroll, scroll and fling amounts to
 * that remembered parent until stopScroll clears it. Each call prefers the NestedScrollingParent3
 * or NestedScrollingParent2 interfaces and falls back to plain ViewParent methods only for touch
 * scrolls (type 0). A parent that throws AbstractMethodError is treated as having declined or
 * consumed nothing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParent3;

import java.util.Objects;

public final class NestedScrollHelper {
	/**
	 * The scrolling child, reported to every parent callback as the target.
	 */
	public final ViewGroup view;

	/**
	 * Parent that accepted the current touch scroll (type 0); null when none is in progress.
	 */
	public ViewParent touchParent;
	/**
	 * Parent that accepted the current non-touch scroll (type 1); null when none is in progress.
	 */
	public ViewParent nonTouchParent;
	/**
	 * When false, every dispatch method returns false and startScroll does not search for a
	 * parent.
	 */
	public boolean nestedScrollingEnabled;

	/**
	 * Lazily allocated two-element buffer used when a caller passes a null consumed array, so
	 * repeated dispatches don't allocate; the next dispatch overwrites its contents.
	 */
	public int[] consumedOffset;

	/**
	 * Forwards a fling to the touch-type parent only. Returns the parent's answer, or false if
	 * nested scrolling is off, no touch scroll was started, or the parent lacks onNestedFling.
	 */
	public final boolean dispatchFling(float x, float y, boolean consumed) {
		if (!nestedScrollingEnabled) {
			return false;
		} else {
			ViewParent parent = getParentForType(0);
			if (parent == null) {
				return false;
			} else {
				ViewGroup view = this.view;
				try {
					return parent.onNestedFling(view, x, y, consumed);
				} catch (AbstractMethodError e) {
					Objects.toString(parent);
					return false;
				}
			}
		}
	}

	/**
	 * Lets the touch-type parent claim a fling before the child handles it; true means the parent
	 * took it, and the same false cases as dispatchFling apply.
	 */
	public final boolean dispatchPreFling(float x, float y) {
		if (!nestedScrollingEnabled) {
			return false;
		} else {
			ViewParent parent = getParentForType(0);
			if (parent == null) {
				return false;
			} else {
				ViewGroup view = this.view;
				try {
					return parent.onNestedPreFling(view, x, y);
				} catch (AbstractMethodError e) {
					Objects.toString(parent);
					return false;
				}
			}
		}
	}

	/**
	 * Offers dx/dy to the parent before the child scrolls. consumed receives how much the parent
	 * took, and offsetInWindow receives how far the child moved in the window during the call, so
	 * a caller can correct touch coordinates. Returns true when the parent consumed anything on
	 * either axis.
	 */
	public final boolean dispatchPreScroll(int dx, int dy, int scrollType, int[] consumed, int[] offsetInWindow) {
		if (!nestedScrollingEnabled) {
			return false;
		} else {
			ViewParent parent = getParentForType(scrollType);
			if (parent == null) {
				return false;
			} else if (dx != 0 || dy != 0) {
				View view = this.view;
				int startX = 0;
				int startY = 0;

				// Records the window position before the parent acts, so the shift can be computed
				// afterwards.
				if (offsetInWindow != null) {
					view.getLocationInWindow(offsetInWindow);
					startX = offsetInWindow[0];
					startY = offsetInWindow[1];
				}

				int[] buffer = consumed;
				if (consumed == null) {
					buffer = this.consumedOffset;
					if (buffer == null) {
						buffer = new int[2];
						this.consumedOffset = buffer;
					}
				}

				// Cleared before the call so the result reflects only this dispatch, whichever
				// buffer is used.
				buffer[0] = 0;
				buffer[1] = 0;

				if (parent instanceof NestedScrollingParent2) {
					((NestedScrollingParent2) parent).onNestedPreScroll(view, dx, dy, buffer, scrollType);
				} else if (scrollType == 0) {
					try {
						parent.onNestedPreScroll(view, dx, dy, buffer);
					} catch (AbstractMethodError e) {
						Objects.toString(parent);
					}
				}

				// Example: the view sat at y=300 and the parent's scroll moved it to y=260, so
				// offsetInWindow[1] becomes 260 - 300 = -40.
				if (offsetInWindow != null) {
					view.getLocationInWindow(offsetInWindow);
					offsetInWindow[0] -= startX;
					offsetInWindow[1] -= startY;
				}

				return buffer[0] != 0 || buffer[1] != 0;
			} else {
				if (offsetInWindow != null) {
					offsetInWindow[0] = 0;
					offsetInWindow[1] = 0;
					return false;
				} else {
					return false;
				}
			}
		}
	}

	/**
	 * Reports the part of a scroll the child consumed and the part it left over, after the child
	 * has scrolled. Returns true whenever a parent exists and any of the four deltas is non-zero,
	 * however much the parent took.
	 */
	public final boolean dispatchScroll(
		int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int scrollType, int[] consumed
	) {
		if (!nestedScrollingEnabled) {
			return false;
		} else {
			ViewParent parent = getParentForType(scrollType);
			if (parent == null) {
				return false;
			} else if (dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0 || dyUnconsumed != 0) {
				View view = this.view;
				int startX = 0;
				int startY = 0;
				if (offsetInWindow != null) {
					view.getLocationInWindow(offsetInWindow);
					startX = offsetInWindow[0];
					startY = offsetInWindow[1];
				}

				int[] buffer = consumed;

				// Only the internal buffer is zeroed here; a caller-supplied consumed array keeps
				// its contents and is added to.
				if (consumed == null) {
					buffer = this.consumedOffset;
					if (buffer == null) {
						buffer = new int[2];
						this.consumedOffset = buffer;
					}

					buffer[0] = 0;
					buffer[1] = 0;
				}

				// A Parent3 writes what it consumed into the buffer itself.
				if (parent instanceof NestedScrollingParent3) {
					((NestedScrollingParent3) parent).onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, scrollType, buffer);
				} else {
					// Older parents cannot report consumption, so the whole unconsumed remainder
					// is recorded as consumed. Example: buffer {0,0} with dxUnconsumed 5 and
					// dyUnconsumed -12 becomes {5,-12}.
					buffer[0] += dxUnconsumed;
					buffer[1] += dyUnconsumed;

					if (parent instanceof NestedScrollingParent2) {
						((NestedScrollingParent2) parent).onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, scrollType);
					} else if (scrollType == 0) {
						try {
							parent.onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
						} catch (AbstractMethodError e) {
							Objects.toString(parent);
						}
					}
				}

				if (offsetInWindow != null) {
					view.getLocationInWindow(offsetInWindow);
					offsetInWindow[0] -= startX;
					offsetInWindow[1] -= startY;
				}

				return true;
			} else {
				if (offsetInWindow != null) {
					offsetInWindow[0] = 0;
					offsetInWindow[1] = 0;
					return false;
				} else {
					return false;
				}
			}
		}
	}

	/**
	 * Maps scroll type to the remembered parent: 0 is touch, 1 is non-touch, and any other value
	 * has no parent.
	 */
	public final ViewParent getParentForType(int scrollType) {
		switch (scrollType) {
			case 0 -> {
				return touchParent;
			}
			case 1 -> {
				return nonTouchParent;
			}
			default -> {
				return null;
			}
		}
	}

	public final boolean hasParent(int scrollType) {
		return getParentForType(scrollType) != null;
	}

	/**
	 * Begins a nested scroll of the given type and axes. If a parent is already remembered for
	 * that type, it returns true at once; otherwise it asks each ancestor in turn, nearest first,
	 * and stops at the first that accepts.
	 */
	public final boolean startScroll(int axes, int scrollType) {
		if (hasParent(scrollType)) {
			return true;
		} else {
			if (nestedScrollingEnabled) {
				View current = view;
				boolean accepted = false;
				View child = view;
				// child tracks the direct child of the parent being asked, while view stays the
				// original target; both are passed to the start and accept callbacks.
				for (ViewParent parent = current.getParent(); parent != null; parent = parent.getParent()) {
					if (parent instanceof NestedScrollingParent2) {
						accepted = ((NestedScrollingParent2) parent).onStartNestedScroll(child, view, axes, scrollType);
					} else {
						// Non-touch scrolls are offered only to Parent2 implementations; other
						// parents leave accepted false and the walk continues upward.
						if (scrollType == 0) {
							try {
								accepted = parent.onStartNestedScroll(child, view, axes);
							} catch (AbstractMethodError e) {
								Objects.toString(parent);
							}
						}
					}

					// The parent is stored before onNestedScrollAccepted runs, so hasParent
					// already reports the scroll during that callback.
					if (accepted) {
						switch (scrollType) {
							case 0 -> touchParent = parent;
							case 1 -> nonTouchParent = parent;
						}

						if (parent instanceof NestedScrollingParent2) {
							((NestedScrollingParent2) parent).onNestedScrollAccepted(child, view, axes, scrollType);
						} else if (scrollType == 0) {
							try {
								parent.onNestedScrollAccepted(child, view, axes);
							} catch (AbstractMethodError e) {
								Objects.toString(parent);
							}
						}

						return true;
					}
					// A parent that is not a View, such as the root of the hierarchy, leaves child
					// unchanged for the next ancestor.
					if (parent instanceof View) child = (View) parent;
				}
			}

			return false;
		}
	}

	/**
	 * Ends a nested scroll of the given type by notifying the remembered parent and forgetting it;
	 * does nothing if no parent is remembered.
	 */
	public final void stopScroll(int scrollType) {
		ViewParent parent = getParentForType(scrollType);
		if (parent != null) {
			if (parent instanceof NestedScrollingParent2) {
				((NestedScrollingParent2) parent).onStopNestedScroll(view, scrollType);
			} else if (scrollType == 0) {
				try {
					parent.onStopNestedScroll(view);
				} catch (AbstractMethodError e) {
					Objects.toString(parent);
				}
			}

			switch (scrollType) {
				case 0 -> touchParent = null;
				case 1 -> nonTouchParent = null;
			}
		}
	}

	/**
	 * Starts with nested scrolling disabled and no parents, so callers must set
	 * nestedScrollingEnabled before startScroll will search.
	 */
	public NestedScrollHelper(ViewGroup view) {
		this.view = view;
	}

}
