/*
 * Groups the app with its background executor and three AppTask instances made with kinds 15, 16
 * and 17, kept as the login, register and reconnect tasks. The static factory is one
 * DelegateHolder of kind 12, shared by all instances.
 */
package unnamed;

import com.tordavio.radio.RadioApp;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class RadioServices {
    public static final DelegateHolder factory = new DelegateHolder((byte) 12);
    public final RadioApp app;
    public final Task loginTask;
    public final Task registerTask;
    public final Executor executor;
    public final Task reconnectTask;

    public RadioServices(RadioApp app) {
        AppTask login = new AppTask(app, (byte) 15);
        AppTask register = new AppTask(app, (byte) 16);
        ExecutorService service = app.bgWorker;
        AppTask reconnect = new AppTask(app, (byte) 17);
        this.app = app;
        this.loginTask = login;
        this.registerTask = register;
        this.executor = service;
        this.reconnectTask = reconnect;
    }
}
