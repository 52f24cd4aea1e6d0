package unnamed;

/** Access to the radio module's device nodes and serial ports (ur_hal). */
public interface HalInterface {
    void closeDevice(int fd);

    void flushSerial(int fd, int queue);

    int ioctlInt(int fd, int request, int value);

    int openDevice(String path);

    int openSerial(String path, int baudRate);

    int readSerial(int fd, byte[] buffer, int length);

    int writeSerial(int fd, byte[] data, int length);
}
