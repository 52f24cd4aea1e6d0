package unnamed;

import android.os.Message;
import android.view.View;

/**
 * Click listener of an alert dialog's three buttons: sends the pressed button's message, then
 * posts the dismissal so it runs after the button's own listener.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final AlertDialogHelper controller;
    public final byte kind;

    public ButtonClickListener(AlertDialogHelper controller, byte kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        AlertDialogHelper controller = this.controller;
        Message message;
        if (view == controller.positiveButton && controller.positiveMessage != null) {
            message = Message.obtain(controller.positiveMessage);
        } else if (view == controller.negativeButton && controller.negativeMessage != null) {
            message = Message.obtain(controller.negativeMessage);
        } else if (view == controller.neutralButton && controller.neutralMessage != null) {
            message = Message.obtain(controller.neutralMessage);
        } else {
            message = null;
        }
        if (message != null) {
            message.sendToTarget();
        }
        // 1 is the dismiss message of WeakButtonHandler.
        controller.buttonHandler.obtainMessage(1, controller.dialogInterface).sendToTarget();
    }
}
