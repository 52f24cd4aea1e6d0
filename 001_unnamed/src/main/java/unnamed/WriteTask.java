package unnamed;

/**
 * Applies one LED state (red, green, blue on or off) on the LED executor.
 */
public final class WriteTask implements Runnable {
    public final boolean red;
    public final boolean green;
    public final boolean blue;

    public WriteTask(boolean red, boolean green, boolean blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public void run() {
        RunboLed.applyState(this.red, this.green, this.blue);
    }
}
