package com.tordavio.radio.rf;

/**
 * JNI bridge to the native {@code ur_hal} library.
 */
public final class HalBridge {
    /**
     * Shared instance used to reach the native calls. It is created before the static block below
     * loads the library, which works only because the constructor makes no native call.
     */
    public static final HalBridge INSTANCE = new HalBridge();

    static {
        // Runs once, when the class is first used. If the library cannot be found, this throws
        // UnsatisfiedLinkError, and later uses of the class fail with NoClassDefFoundError.
        System.loadLibrary("ur_hal");
    }

    // --- serial ---
    /** Open a serial port at the given baud rate. */
    public native int openSerial(String path, int baud);

    /** Open a serial port in raw mode at the given baud rate. */
    public native int openSerialRaw(String path, int baud);

    /** Apply a custom baud rate to the handle. */
    public native int setCustomBaud(int handle, int baud, int mode);

    /** Read up to {@code maxLen} bytes into {@code buf}. */
    public native int readSerial(int handle, byte[] buf, int maxLen);

    /** Read up to {@code maxLen} bytes into {@code buf} with a timeout. */
    public native int readSerialTimeout(int handle, byte[] buf, int maxLen, int timeoutMs);

    /** Write {@code len} bytes from {@code buf}. */
    public native int writeSerial(int handle, byte[] buf, int len);

    /** Flush the given serial queue. */
    public native void flushSerial(int handle, int queue);

    // --- raw fd ---
    /** Open a device node. */
    public native int openDevice(String path);

    /** Close a handle opened by this bridge. */
    public native void closeDevice(int handle);

    /** Issue an ioctl with an int argument on the handle. */
    public native int ioctlInt(int handle, int request, int arg);

    /** Write a value to a sysfs node. */
    public native int writeSysfs(String path, String value);
}
