/*
 * Loads the native library "ur_hal" once, when the class is first initialised, and exposes its
 * serial-port, ioctl and sysfs calls as native methods reached through the shared INSTANCE. The
 * load result is kept in LOADED. If the load fails, the error is logged and LOADED stays false.
 * Any native method called after that throws UnsatisfiedLinkError, so callers are expected to
 * check LOADED first.
 */
package com.tordavio.radio.rf;

import unnamed.HalInterface;
import unnamed.SyncErrorLogger;

public final class HalBridge implements HalInterface {
    public static final HalBridge INSTANCE = new HalBridge();
    /**
     * Assigned exactly once, at the end of the static block, so it is final and reflects the
     * single load attempt.
     */
    public static final boolean LOADED;

    static {
        boolean ok;
        try {
            System.loadLibrary("ur_hal");
            ok = true;
        } catch (UnsatisfiedLinkError e) {
            ok = false;
            String detail = e.getMessage();
            // UnsatisfiedLinkError may carry no message, so the class name is used instead and the
            // logged detail is never null.
            if (detail == null) {
                detail = e.getClass().getSimpleName();
            }
            SyncErrorLogger.logError("UR-RF", "rf_hal_load_failed", detail);
        }
        LOADED = ok;
    }

    public final native int setCustomBaud(int fd, int baudRate, int mode);

    @Override
    public native void closeDevice(int fd);

    @Override
    public native void flushSerial(int fd, int queue);

    @Override
    public native int ioctlInt(int fd, int request, int value);

    @Override
    public native int openDevice(String path);

    @Override
    public native int openSerial(String path, int baudRate);

    public final native int openSerialRaw(String path, int baudRate);

    @Override
    public native int readSerial(int fd, byte[] buffer, int length);

    public final native int readSerialTimeout(int fd, byte[] buffer, int length, int timeoutMs);

    @Override
    public native int writeSerial(int fd, byte[] data, int length);

    public final native int writeSysfs(String path, String value);
}
