package unnamed;

/**
 * Starts a transmission on the AMBE module: keys the module's PTT and puts it in RECORD. Returns
 * false (the caller falls back to the software encoder) while the module is busy or when keying
 * fails.
 */
public final class ModuleCall implements Task {
    public final AmbeSessionController module;
    public final int frameSize;
    public final AudioRoute route;
    public final AudioTransmitter source;
    public final byte kind;

    public ModuleCall(AmbeSessionController module, int frameSize, AudioRoute route, AudioTransmitter source, byte kind) {
        this.module = module;
        this.frameSize = frameSize;
        this.route = route;
        this.source = source;
        this.kind = kind;
    }

    @Override
    public Object call() {
        AmbeSessionController module = this.module;
        synchronized (module.stateLock) {
            if (module.state != RecorderState.IDLE) {
                Logger.log('W', "UR-RF", "Runbo AMBE TX start refused: %s", new Object[]{module.state});
                return Boolean.FALSE;
            }
            try {
                module.recorder.sendIoctl(CodeTables.codeTwo, 1);
            } catch (Exception e) {
                Logger.log('W', "UR-RF", "Runbo PTT key ioctl failed: %s", new Object[]{e.getMessage()});
                return Boolean.FALSE;
            }
            module.audioSource = PttSource.SCREEN;
            module.state = RecorderState.RECORD;
        }
        return Boolean.TRUE;
    }
}
