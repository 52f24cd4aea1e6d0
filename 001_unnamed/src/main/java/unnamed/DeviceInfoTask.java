/*
 * Runs one of two radio actions when called, chosen by mode, and hands the outcome to the
 * diagnostics fragment through postTask rather than returning it. Mode 0 queries the transport for
 * a firmware version, a build date and a protocol number. It combines them with the module's
 * stored status and the controller's service info, then posts a diagnostics step. Any other mode
 * sends a single command and posts a volume task telling whether the send succeeded. Both paths
 * return UNIT.
 */
package unnamed;

import java.util.Set;

/** Queries the radio driver and posts the result to the diagnostics fragment. */
public final class DeviceInfoTask implements Task {
    public final byte mode;

    public final RunboRfController session;

    public final RfDiagnosticsFragment sink;

    @Override
    public final Object call() {
        Object result;
        switch (mode) {
            case 0: {
                RunboRadioDriver driver = session.transport;
                FirmwareInfo firmwareInfo;
                // With no transport, the firmware info is all nulls with protocol 0, but the
                // hardware info is still fetched and the step is still posted.
                if (driver == null) {
                    firmwareInfo = new FirmwareInfo(null, null, 0, null);
                } else {
                    RunboRadioControl lastResponse = session.rfModule;
                    Integer hardwareResponse = null;
                    // Each query sends its command with the payload {1}. A null reply leaves that
                    // field null instead of failing the whole step.
                    byte[] versionBytes = driver.sendForResponse((byte) 66, new byte[]{1});
                    String firmwareVersion = versionBytes == null ? null : RunboRadioDriver.decodeText(versionBytes);
                    byte[] dateBytes = driver.sendForResponse((byte) 65, new byte[]{1});
                    String builtDate = dateBytes == null ? null : RunboRadioDriver.decodeText(dateBytes);
                    byte[] protocolBytes = driver.sendForResponse((byte) 28, new byte[]{1});
                    int protocol = 0;
                    // A reply shorter than four bytes leaves protocol at 0.
                    if (protocolBytes != null && protocolBytes.length >= 4) {
                        Set commandIds = RunboRadioDriver.TERMINATORS;
                        protocol = ThemeResolver.readInt(0, protocolBytes);
                    }

                    // The hardware id is the module's status from its bring-up, or null if none was
                    // stored.
                    firmwareInfo = new FirmwareInfo(firmwareVersion, builtDate, protocol,
                            lastResponse != null ? lastResponse.lastStatus : hardwareResponse);
                }

                RfHardwareInfo hardwareInfo = session.getServiceInfo();
                sink.postTask(new RfDiagnosticsStep(sink,
                        session, firmwareInfo, hardwareInfo));
                result = RadioUtils2.UNIT;
                break;
            }
            default: {
                RunboRadioDriver driver2 = this.session.transport;
                // ok is false when there is no transport, so the volume task still runs and sees
                // the failure.
                boolean ok = driver2 != null && driver2.sendCommand(
                        (byte) 19, new byte[]{-6, 0});
                sink.postTask(new VolumeApplyTask(ok,
                        sink, (byte) 2));
                result = RadioUtils2.UNIT;
            }
        }
        return result;
    }

    public DeviceInfoTask(RunboRfController session, RfDiagnosticsFragment sink, byte mode) {
        this.mode = mode;
        this.session = session;
        this.sink = sink;
    }
}
