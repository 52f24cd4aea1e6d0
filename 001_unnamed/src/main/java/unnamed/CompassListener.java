/*
 * Turns rotation-vector sensor events into a compass heading and device pitch, and writes them
 * into the PassPrefs fragment it was built with. Each event passes the heading to the polar plot
 * view at once, but the fragment's updatePosition runs at most once per 200 ms of elapsed
 * realtime. Accuracy changes set the fragment's compassUnreliable flag and update it at once.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;

import com.tordavio.radio.satellite.ui.PolarPlotView;

public final class CompassListener implements SensorEventListener {
    public final PassPrefs fragment;

    public CompassListener(PassPrefs fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        sensor.getClass();
        // Accuracy 0 or 1 (the platform's unreliable and low levels) counts as unreliable; 2 and
        // above does not.
        boolean accurate = accuracy <= 1;
        PassPrefs outer = this.fragment;
        outer.compassUnreliable = accurate;
        outer.updatePosition();
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        event.getClass();
        PassPrefs outer = this.fragment;
        float[] values = event.values;
        float[] rotationMatrix = outer.rotationMatrix;
        android.hardware.SensorManager.getRotationMatrixFromVector(rotationMatrix, values);
        int axisX = outer.remapAxisX;
        int axisY = outer.remapAxisY;
        float[] remappedMatrix = outer.remappedMatrix;
        android.hardware.SensorManager.remapCoordinateSystem(rotationMatrix, axisX, axisY, remappedMatrix);
        float[] orientationAngles = outer.orientation;
        android.hardware.SensorManager.getOrientation(remappedMatrix, orientationAngles);
        double azimuth = Math.toDegrees(orientationAngles[0]) % 360.0;
        double magnetic = azimuth;
        // Java's % keeps the sign of the dividend, so -30 stays -30 here and is then wrapped to
        // 330.
        if (magnetic != 0.0 && Math.signum(magnetic) != Math.signum(360.0)) {
            magnetic += 360.0;
        }
        // The lazyResource value is added as a degree offset, and the sum is wrapped again into 0
        // up to 360.
        double trueHeading = (((Number) outer.lazyResource.getValue()).doubleValue() + magnetic) % 360.0;
        double heading = trueHeading;
        if (heading != 0.0 && Math.signum(heading) != Math.signum(360.0)) {
            heading += 360.0;
        }
        outer.heading = heading;
        outer.devicePitch = -Math.toDegrees(orientationAngles[1]);
        PolarPlotView plotView = outer.polarPlotView;
        if (plotView != null) {
            plotView.setHeading(heading);
        }
        long now = SystemClock.elapsedRealtime();
        if (now - outer.sensorTimeMs >= 200L) {
            outer.sensorTimeMs = now;
            outer.updatePosition();
        }
    }
}
