package unnamed;

import com.tordavio.radio.RadioApp;

import java.util.concurrent.Executor;

public final class ExecutorRouter implements Executor {
    public final RadioController appHolder;
    public final byte kind;

    public ExecutorRouter(RadioController radioController, byte b) {
        this.kind = b;
        this.appHolder = radioController;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        Executor executor;
        // Kind 0 uses the app's interactive executor and every other kind its bg worker. The app is read on
        // each call, so a later replacement takes effect at once.
        switch (this.kind) {
            case 0:
                RadioApp radioApp = this.appHolder.radioApp;
                if (radioApp != null && (executor = radioApp.interactiveExecutor) != null) {
                    executor.execute(runnable);
                    return;
                }
                return;
            default:
                RadioApp radioApp2 = this.appHolder.radioApp;
                if (radioApp2 != null && (executor = radioApp2.bgWorker) != null) {
                    executor.execute(runnable);
                    return;
                }
                return;
        }
    }
}
