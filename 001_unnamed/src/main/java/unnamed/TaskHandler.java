package unnamed;

/**
 * The claim step of an Anysecu transmission, run by RadioHost.startTxIfCurrent once the
 * transmission id is still current: it keys the module's PTT line (dmrptt 0; AudioSettings.raisePtt
 * writes 1 to release it), after the link's guard time since the last acknowledged command. Kind 0
 * starts a voice transmission, kind 1 a DTMF one.
 */
public final class TaskHandler implements Task {
    public final byte kind;
    public final AudioSettings settings;
    public final AnysecuLink link;

    public TaskHandler(AudioSettings settings, AnysecuLink link, byte kind) {
        this.kind = kind;
        this.settings = settings;
        this.link = link;
    }

    @Override
    public final Object call() {
        this.link.awaitGuardTime();
        Logger.log('D', "UR-RF", this.kind == 1 ? "Anysecu DTMF TX: PTT keyed" : "Anysecu TX: PTT keyed");
        AudioSettings.writeSysfs("/sys/devices/platform/dmr_gpio/dmrptt", "0");
        return RadioUtils2.UNIT;
    }
}
