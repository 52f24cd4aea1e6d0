/*
 * Declares callbacks for starting, for reporting current-of-total progress, and for ending.
 */
package unnamed;

public interface ProgressListener {
    void end();

    void onProgress(long current, long total);

    void onStart();
}
