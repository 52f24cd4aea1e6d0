/*
 * Runs one controller action chosen by the byte code. Code 0 and any unknown value release the
 * controller's resources. Code 1 forces the stage back to IDLE from any other stage and logs a
 * warning. Code 2 returns to IDLE only from STABILIZING.
 */
package unnamed;

/**
 * Handler callback that runs one of the controller's mode-switch actions, selected by the action code.
 */
public final class ModeSwitchTask implements Runnable {

    public final byte mode;
    public final RadioController controller;

    public ModeSwitchTask(RadioController radioController, byte action) {
        mode = action;
        controller = radioController;
    }

    @Override
    public final void run() {
        byte action = mode;
        final RadioController controller2 = controller;
        switch (action) {
            case 0:
                controller2.releaseResources();
                return;
            case 1:
                // An IDLE stage has nothing to undo, so the warning is logged only when the stage
                // actually changes.
                if (controller2.stage != LinkMode.IDLE) {
                    Logger.log('W', "UR-UI", "Mode-switch stage safety timeout — force IDLE");
                    controller2.setStage(LinkMode.IDLE);
                }
                return;
            case 2:
                if (controller2.stage == LinkMode.STABILIZING) {
                    controller2.setStage(LinkMode.IDLE);
                    return;
                }
                return;
            default:
                controller2.releaseResources();
                return;
        }
    }
}
