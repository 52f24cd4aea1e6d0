package unnamed;

import com.tordavio.radio.RadioApp;

/**
 * The queued app-update prompt (AppController.checkForUpdate): when its turn comes it shows the
 * update prompt for the pending update, then lets the queue move on.
 */
public final class UpdatePromptAction implements ResultCallback4 {
    public final UpdateRequirement requirement;
    public final UpdateController helper;
    public final PendingAppUpdate update;
    public final AppController controller;
    public final RadioApp app;

    public UpdatePromptAction(UpdateRequirement requirement, UpdateController helper, PendingAppUpdate update,
                              AppController controller, RadioApp app) {
        this.requirement = requirement;
        this.helper = helper;
        this.update = update;
        this.controller = controller;
        this.app = app;
    }

    @Override
    public void onResult(Task done) {
        new TaskRunnable(controller, update, app, (byte) 10).call();
        done.call();
    }
}
