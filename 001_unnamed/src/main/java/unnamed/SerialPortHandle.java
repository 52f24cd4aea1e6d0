package unnamed;

/**
 * The module's serial port, opened through the HAL: writes go out under writeLock, and a reader
 * thread (DelayedRunnable kind 5) hands every chunk read to the listener while running is set.
 */
public final class SerialPortHandle {
    public final HalInterface serial;
    public final Transform listener;
    public final Object writeLock = new Object();
    public volatile int fileDescriptor = -1;
    public volatile boolean running;
    public Thread readerThread;

    public SerialPortHandle(HalInterface serial, Transform listener) {
        this.serial = serial;
        this.listener = listener;
    }

    /**
     * Opens the port at the baud rate and starts the reader thread; false when the HAL cannot open
     * it.
     */
    public boolean open(String path, int baudRate) {
        int fd = this.serial.openSerial(path, baudRate);
        if (fd < 0) {
            Logger.log('E', "UR-RF", "Serial open failed: %s fd=%d", path, fd);
            return false;
        }
        synchronized (this.writeLock) {
            this.fileDescriptor = fd;
        }
        this.running = true;
        Thread reader = new Thread(new DelayedRunnable(this, (byte) 5), "runbo-serial-reader");
        this.readerThread = reader;
        reader.start();
        return true;
    }

    /**
     * Writes the whole frame; fails when the port is closed or the HAL writes less than all of it.
     */
    public void write(byte[] data) {
        synchronized (this.writeLock) {
            int fd = this.fileDescriptor;
            if (fd < 0) {
                throw new IllegalStateException("Serial port is closed");
            }
            int written = this.serial.writeSerial(fd, data, data.length);
            if (written != data.length) {
                throw new IllegalStateException("Serial write failed: " + written + " of " + data.length + " bytes");
            }
        }
    }
}
