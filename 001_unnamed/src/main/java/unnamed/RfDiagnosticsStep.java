/*
 * Task that runs one of two diagnostic steps for the RF diagnostics screen, chosen by the
 * constructor used. The constructor taking the fragment first builds kind 0, which schedules a
 * DispatchTask on the fragment's main handler after a delay. The constructor taking the controller
 * first builds kind 1, which reads the firmware version and six calibration words from the
 * controller's transport and posts them back to the fragment in a DispatchTask5. Both return
 * RadioUtils2.UNIT once their work is posted, not after it runs.
 */
package unnamed;

public final class RfDiagnosticsStep implements Task {
    // 0: schedule the next status check, otherwise: read firmware and calibration values
    public final byte kind;
    public final RfDiagnosticsFragment fragment;
    public final RfHardwareInfo hardwareInfo;
    public final FirmwareInfo firmwareInfo;
    public final RunboRfController controller;

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                RfDiagnosticsFragment rfDiagnosticsFragment = this.fragment;
                RunboRfController radioController = this.controller;
                FirmwareInfo deviceInfo = this.firmwareInfo;
                RfHardwareInfo timedStatus = this.hardwareInfo;
                // The next step runs 3000 ms later with the same fragment, controller and info
                // objects, as DispatchTask kind 9.
                rfDiagnosticsFragment.mainHandler.postDelayed(new DispatchTask(rfDiagnosticsFragment, radioController, deviceInfo, timedStatus, (byte) 9), 3000L);
                return RadioUtils2.UNIT;
            default:
                RunboRfController controller = this.controller;
                RfDiagnosticsFragment fragment = this.fragment;
                FirmwareInfo firmwareInfo = this.firmwareInfo;
                RfHardwareInfo rfHardwareInfo = this.hardwareInfo;
                // The firmware version is read before the transport is checked, so a missing
                // transport still yields a version read.
                int firmwareVersion = controller.readFirmwareVersion();
                RunboRadioDriver runboTransport = controller.transport;
                CalibrationValues calibrationVals;
                // With no transport, all six calibration values are -1.
                if (runboTransport == null) {
                    calibrationVals = new CalibrationValues(-1, -1, -1, -1, -1, -1);
                } else {
                    // The four requests are sent one after another with the same command byte and
                    // a one-byte argument; each reply may be null, which the checks below handle.
                    byte[] reply22 = runboTransport.sendForResponse((byte) 67, new byte[]{22});
                    byte[] reply21 = runboTransport.sendForResponse((byte) 67, new byte[]{21});
                    byte[] reply25 = runboTransport.sendForResponse((byte) 67, new byte[]{25});
                    byte[] reply34 = runboTransport.sendForResponse((byte) 67, new byte[]{34});
                    // Each value is a big-endian 16-bit word from a reply, or -1 when the reply is missing or too short
                    int word22 = reply22 != null && reply22.length >= 4 ? (reply22[2] & 0xff) << 8 | reply22[3] & 0xff : -1;
                    int word21First = reply21 != null && reply21.length >= 4 ? (reply21[2] & 0xff) << 8 | reply21[3] & 0xff : -1;
                    // The second word needs at least 6 bytes, so a 4- or 5-byte reply gives a
                    // first word but -1 here; for example bytes 2 and 3 of 0x01 and 0x2C give 300.
                    int word21Second = reply21 != null && reply21.length >= 6 ? (reply21[4] & 0xff) << 8 | reply21[5] & 0xff : -1;
                    int word25First = reply25 != null && reply25.length >= 4 ? (reply25[2] & 0xff) << 8 | reply25[3] & 0xff : -1;
                    int word25Second = reply25 != null && reply25.length >= 6 ? (reply25[4] & 0xff) << 8 | reply25[5] & 0xff : -1;
                    int word34 = reply34 != null && reply34.length >= 4 ? (reply34[2] & 0xff) << 8 | reply34[3] & 0xff : -1;
                    calibrationVals = new CalibrationValues(word22, word21First, word21Second, word25First, word25Second, word34);
                }
                // Results go back to the fragment through postTask as DispatchTask5 kind 3,
                // carrying the version and calibration values.
                fragment.postTask(new DispatchTask5(fragment, firmwareInfo, rfHardwareInfo, firmwareVersion, calibrationVals, (byte) 3));
                return RadioUtils2.UNIT;
        }
    }

    /**
     * Builds the kind 0 step that schedules the delayed status check.
     */
    public RfDiagnosticsStep(RfDiagnosticsFragment rfDiagnosticsFragment, RunboRfController runboRfController, FirmwareInfo firmwareInfo, RfHardwareInfo rfHardwareInfo) {
        this.kind = 0;
        this.fragment = rfDiagnosticsFragment;
        this.controller = runboRfController;
        this.firmwareInfo = firmwareInfo;
        this.hardwareInfo = rfHardwareInfo;
    }

    /**
     * Builds the kind 1 step that reads the firmware and calibration values; only the argument
     * order tells it apart from the other constructor.
     */
    public RfDiagnosticsStep(RunboRfController runboRfController, RfDiagnosticsFragment rfDiagnosticsFragment, FirmwareInfo firmwareInfo, RfHardwareInfo rfHardwareInfo) {
        this.kind = (byte) 1;
        this.controller = runboRfController;
        this.fragment = rfDiagnosticsFragment;
        this.firmwareInfo = firmwareInfo;
        this.hardwareInfo = rfHardwareInfo;
    }
}
