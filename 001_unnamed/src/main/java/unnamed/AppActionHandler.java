package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;
import com.tordavio.radio.RadioApp;

public final class AppActionHandler extends FunctionReferenceImpl implements Transform {
    public final byte mode;

    public AppActionHandler(int arity, Object owner, Class type, String name, String signature,
            int flags, byte mode) {
        super(arity, owner, type, name, signature, flags);
        this.mode = mode;
    }

    /**
     * Mode fixes the receiver type. Mode 0 passes a query to the RadioApp, mode 1 runs a task on a
     * Controller, mode 22 ends an AMBE drain, and others submit it to a PlayoutController.
     */
    @Override
    public final Object apply(Object obj) {
        byte mode = this.mode;
        Object owner = this.receiver;
        switch (mode) {
            case 0: {
                String query = (String) obj;
                // getClass() here is only a null check on the argument.
                query.getClass();
                RadioApp app = (RadioApp) owner;
                app.getClass();
                app.deleteSetting(query);
                break;
            }
            case 1: {
                Task task = (Task) obj;
                task.getClass();
                ((Controller) owner).runOnWorker(task);
                break;
            }
            case 22:
                ((AmbeSessionController) owner).endDrain(((Boolean) obj).booleanValue());
                break;
            default: {
                Task task2 = (Task) obj;
                task2.getClass();
                ((PlayoutController) owner).reportWorkerFailure(task2);
                break;
            }
        }
        return RadioUtils2.UNIT;
    }
}
