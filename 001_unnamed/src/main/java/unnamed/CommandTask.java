/*
 * Runs a no-argument method on a stored receiver, with kind choosing both the receiver's type and
 * the method. call reads the receiver kept by Kotlin's FunctionReferenceImpl, casts it and invokes
 * the method. Methods with no result answer RadioUtils2.UNIT, boolean results come back boxed, and
 * kind 9 returns the built entry itself.
 */
package unnamed;

import com.tordavio.radio.RadioApp;
import com.tordavio.radio.radioface.ui.RadioFaceFragment;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * A bound reference to a method of no argument. The kind fixes the receiver type and the method;
 * the name and signature given to the constructor only describe it. Methods returning void answer
 * UNIT.
 */
public final class CommandTask extends FunctionReferenceImpl implements Task {
    /**
     * Must match the receiver's runtime type for the cases below; a mismatched pair fails with
     * ClassCastException only when call runs, not at construction.
     */
    public final byte kind;

    public CommandTask(int arity, Object receiver, Class owner, String name, String signature,
            int flags, byte kind) {
        // These values only describe the reference to the Kotlin runtime; they do not pick the
        // method that call invokes.
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object call() {
        Object receiver = this.receiver;
        // Kinds 10 and 11, and 23 and 24, share a body; kinds not listed, such as 1, 3 or 27, fall
        // to the default.
        switch (this.kind) {
            case 0:
                ((BluetoothScoController) receiver).onScoDeviceAdded();
                return RadioUtils2.UNIT;
            case 2:
                // AtomicBoolean.get: whether an update download was cancelled (UpdateDownloadTask).
                return Boolean.valueOf(((java.util.concurrent.atomic.AtomicBoolean) receiver).get());
            case 4:
                ((PlayoutController) receiver).awaitHwRxDrainForTx();
                return RadioUtils2.UNIT;
            case 8:
                ((KeypadHost) receiver).dismiss();
                return RadioUtils2.UNIT;
            case 9:
                return ((MemoryEditor) receiver).buildEntryForSave();
            case 10:
            case 11:
                ((BackPressDispatcher) receiver).updateEnabledCallbacks();
                return RadioUtils2.UNIT;
            case 14:
                return Boolean.valueOf(((FeatureState) receiver).start());
            case 15:
                ((FeatureState) receiver).stop();
                return RadioUtils2.UNIT;
            case 16:
                ((ChannelMonitor) receiver).updateAudioRoute();
                return RadioUtils2.UNIT;
            case 17:
                return Boolean.valueOf(((RadioApp) receiver).hasMicPermission());
            case 18:
                ((RadioFaceFragment) receiver).refreshPttBar();
                return RadioUtils2.UNIT;
            case 20:
                ((RadioPermissionHelper) receiver).requestRecordAudio();
                return RadioUtils2.UNIT;
            case 21:
                ((PttController3) receiver).onIpTxTimeout();
                return RadioUtils2.UNIT;
            case 23:
            case 24:
                return Boolean.valueOf(((SatelliteAutoTune) receiver).moduleKeyed());
            case 25:
                ((SatelliteAutoTune) receiver).sendCurrentRfChannel();
                return RadioUtils2.UNIT;
            case 26:
                ((PassPrefs) receiver).updateRemapAxes();
                return RadioUtils2.UNIT;
            // Any unlisted kind treats the receiver as a Poller.
            default:
                ((Poller) receiver).update();
                return RadioUtils2.UNIT;
        }
    }
}
