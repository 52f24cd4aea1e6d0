/*
 * Copies the bottom, left and right insets onto the TransientBar and has it recompute its margins,
 * returning the insets unchanged. dismissView hides an attached view and dismisses the bar.
 */
package unnamed;

import android.view.View;

public final class SheetInsetsListener implements InsetsListener {
    public final TransientBar sheet;

    public SheetInsetsListener(TransientBar transientBar) {
        this.sheet = transientBar;
    }

    /**
     * The view is hidden only when attached, but dismiss(0) is always sent.
     */
    public void dismissView(View view) {
        if (view.getParent() != null) {
            view.setVisibility(8);
        }
        this.sheet.dismiss(0);
    }

    @Override // unnamed.InsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsSnapshot) {
        TransientBar transientBar = this.sheet;
        transientBar.bottomInset = insetsSnapshot.getBottom();
        transientBar.leftInset = insetsSnapshot.getLeft();
        transientBar.rightInset = insetsSnapshot.getRight();
        // Margins are recomputed only after all three insets are stored.
        transientBar.updateMargins();
        return insetsSnapshot;
    }
}
