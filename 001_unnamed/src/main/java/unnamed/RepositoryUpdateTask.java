/*
 * Runs once on an executor: it converts location to a geo point and passes it with repository,
 * database and noradId to a new SatellitePassAlarms built on the controller's bandSource.
 */
package unnamed;

import com.tordavio.radio.RadioApp;

/**
 * TuningController.dispatch's job on its executor: schedules the pass alerts of one satellite
 * (noradId) from the observer's location. A failure is only logged.
 */
public final class RepositoryUpdateTask implements Runnable {
    public final TuningController controller;
    public final SatelliteRepository repository;
    public final SatelliteDatabase database;
    public final int noradId;
    public final ObserverLocation location;

    public RepositoryUpdateTask(TuningController controller, SatelliteRepository repository, SatelliteDatabase database,
            int noradId, ObserverLocation location) {
        this.controller = controller;
        this.repository = repository;
        this.database = database;
        this.noradId = noradId;
        this.location = location;
    }

    @Override
    public void run() {
        try {
            // bandSource must be a RadioApp. Otherwise the cast throws, and the catch below logs
            // that like any other failure.
            new SatellitePassAlarms((RadioApp) this.controller.bandSource)
                    .schedulePass(this.repository, this.database, this.noradId, this.location.toGeoPoint());
        } catch (Throwable t) {
            // A throwable with no message is logged by its simple class name, e.g.
            // "NullPointerException".
            String message = t.getMessage();
            Logger.log('W', "UR-UI", "Satellite pass alert scheduling failed: %s",
                    new Object[]{message == null ? t.getClass().getSimpleName() : message});
        }
    }
}
