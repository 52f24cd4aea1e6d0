package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the proximity sensor for the radio screen from creation on: when something covers it (a
 * reading nearer than the sensor's range), onNear runs on the main handler. Without a sensor
 * manager or sensor nothing is registered.
 */
public final class EnvironmentSensorSource implements SensorEventListener {
    public final SensorManager sensorManager;
    public final MainHandler mainHandler;
    public final Task onNear;
    public final Sensor sensor;

    public EnvironmentSensorSource(SensorManager sensorManager, MainHandler mainHandler, Task onNear) {
        this.sensorManager = sensorManager;
        this.mainHandler = mainHandler;
        this.onNear = onNear;
        this.sensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) : null;
        if (this.sensor != null) {
            sensorManager.registerListener(this, this.sensor, SensorManager.SENSOR_DELAY_NORMAL, mainHandler.handler);
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event.values.length > 0 && event.values[0] < this.sensor.getMaximumRange()) {
            this.onNear.call();
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Only the distance read in onSensorChanged matters; accuracy changes are not used.
    }
}
