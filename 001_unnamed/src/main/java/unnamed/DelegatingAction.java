/*
 * Task that forwards a stored int to the owner's current session. Mode 0 calls setPriority and any
 * other mode calls setVersion. The session is read at call time, so a null session makes the call
 * a no-op, and UNIT is returned either way.
 */
package unnamed;

public final class DelegatingAction implements Task {
    public final Controller owner;
    public final int value;
    public final byte mode;

    public DelegatingAction(Controller controller, int i, byte b) {
        this.mode = b;
        this.owner = controller;
        this.value = i;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                Controller controller = this.owner;
                int i = this.value;
                SessionHandler session = controller.session;
                if (session != null) {
                    session.setPriority(i);
                }
                return RadioUtils2.UNIT;
            }
            default: {
                Controller controller2 = this.owner;
                int i2 = this.value;
                SessionHandler session2 = controller2.session;
                if (session2 != null) {
                    session2.setVersion(i2);
                }
                return RadioUtils2.UNIT;
            }
        }
    }
}
