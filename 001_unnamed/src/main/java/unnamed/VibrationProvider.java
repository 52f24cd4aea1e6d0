/*
 * Builds haptic resources from a RadioUiHelper, chosen by the type byte given at construction. The
 * vibrator path treats the helper's primary as the app context. The effect path reads the helper's
 * secondary lazy value to check amplitude support before building one effect per entry.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

import com.tordavio.radio.RadioApp;

import java.util.ArrayList;

/** Supplies the device vibrator (type 0, or null when there is none) or, for any other type, the
 * vibration effects of every {@link HapticType}. */
public final class VibrationProvider implements Task
{
    public final byte               type;
    public final RadioUiHelper context;


    public VibrationProvider(RadioUiHelper context, byte type)
    {
        this.type = type;
        this.context = context;
    }


    @Override
    public Object call()
    {
        final byte which = this.type;
        final RadioUiHelper it = this.context;
        switch (which)
        {
            case 0:
                return this.rebuild(it);
            default:
                return this.create(it);
        }
    }

    
    private VibrationEffect[] create(final RadioUiHelper type)
    {
        var entries = HapticType.ALL;
        var effects = new ArrayList<VibrationEffect>(CollectionUtils3.sizeOrDefault(entries));
        for (final Object item : entries)
        {
            final HapticType entry = (HapticType) item;
            var effect = switch (entry)
            {
                case CONFIRM         -> VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE);
                // A repeat index of -1 plays the waveform once without looping.
                case ALERT           -> VibrationEffect.createWaveform(HapticFeedbackController.PATTERN, -1);
                // Amplitude 96 is used only when the lazily obtained vibrator exists and supports
                // amplitude control; otherwise the default amplitude applies.
                case RECORD_HOLD     -> {Vibrator vib = (Vibrator) ((SynchronizedLazy) type.secondary).getValue(); yield VibrationEffect.createOneShot(20, vib != null && vib.hasAmplitudeControl() ? 96 : VibrationEffect.DEFAULT_AMPLITUDE);}
                case RECORD_COMPLETE -> VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE);
                default              -> {Errors.unreachable(); yield null;}
            };
            // A null effect makes the whole result null rather than a partial array.
            if (effect == null) return null;
            effects.add(effect);
        }

        return effects.toArray(new VibrationEffect[0]);
    }


    private Vibrator rebuild(final RadioUiHelper type)
    {
        final Context appContext = (RadioApp) type.primary;
        Vibrator vibrator = null;
        // On API 31 (S) and above the vibrator comes from VibratorManager's default; earlier
        // versions request the Vibrator service directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            final VibratorManager manager = appContext.getSystemService(VibratorManager.class);
            if (manager != null) vibrator = manager.getDefaultVibrator();
        }
        else
            vibrator = appContext.getSystemService(Vibrator.class);

        // A vibrator without hardware is returned as null, so callers handle one absent case.
        return vibrator != null && vibrator.hasVibrator() ? vibrator : null;
    }


}
