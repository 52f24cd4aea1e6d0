/*
 * Bundles a RadioActivity with its alert presenter, and each instance creates its own
 * TaggedHolder2 store around a kind-0 ActionHandler3.
 */
package unnamed;

import com.tordavio.radio.RadioActivity;

public final class ActivityComponents {

    public final RadioActivity activity;
    public final RadioAlertPresenter controller;
    public final TaggedHolder2 store;


    public ActivityComponents(RadioActivity activity, RadioAlertPresenter controller) {
        this.activity = activity;
        this.controller = controller;
        this.store = new TaggedHolder2(new ActionHandler3((byte) 0));
    }
}
