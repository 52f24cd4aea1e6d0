/*
 * Concrete BaseViewHolder that adds nothing and just wraps the given view.
 */
package unnamed;

import android.view.View;

public final class SimpleViewHolder extends BaseViewHolder {


    public SimpleViewHolder(View view) {
        super(view);
    }
}
