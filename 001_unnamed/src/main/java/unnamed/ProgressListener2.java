/*
 * Callback for per-index progress fractions, state changes and message codes.
 */
package unnamed;

public interface ProgressListener2 {
    public void onProgress(int index, float progress);

    public void onStateChanged(int state);
    
    void onMessage(int message);
}
