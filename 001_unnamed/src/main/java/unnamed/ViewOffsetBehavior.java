/*
 * CoordinatorLayout behavior that lays a child out normally, then reapplies a top offset kept in a
 * lazily created ViewOffsetState.
 */
package unnamed;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class ViewOffsetBehavior extends CoordinatorBehavior {
	public int pendingOffset = 0;
	public ViewOffsetState offsetHelper;

	public ViewOffsetBehavior() {}

	public ViewOffsetBehavior(int i) {}

	// Выполнение общего позиционирования дочерних элементов
	@Override
	public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, View container, int layoutDirection) {
		layoutChild(coordinatorLayout, container, layoutDirection);
		ViewOffsetState helper = this.offsetHelper;
		// The helper is bound to the first view laid out and reused afterwards.
		if (helper == null) {
			helper = new ViewOffsetState();
			helper.view = container;
			this.offsetHelper = helper;
		}
		View view = (View) helper.view;
		// The fresh layout position is saved in the helper before applyOffsets runs on it.
		helper.layoutTop = view.getTop();
		helper.layoutLeft = view.getLeft();

		ViewOffsetState helper2 = this.offsetHelper;
		helper2.applyOffsets();
		int offset = this.pendingOffset;
		// pendingOffset is applied once and then reset; zero means nothing is pending, so it
		// cannot request an offset of 0.
		if (offset != 0) {
			if (helper2.topOffset != offset) {
				helper2.topOffset = offset;
				helper2.applyOffsets();
			}
			this.pendingOffset = 0;
		}
		return true;
	}

	// Позиционирование дочернего элемента
	public void layoutChild(CoordinatorLayout coordinatorLayout, View container, int layoutDirection) {
		coordinatorLayout.onLayoutChild(container, layoutDirection);
	}

	// Текущее смещение или 0, если помощник ещё не создан
	public final int getCurrentOffset() {
		ViewOffsetState helper = this.offsetHelper;
		if (helper != null) {
			return helper.topOffset;
		}
		return 0;
	}
}
