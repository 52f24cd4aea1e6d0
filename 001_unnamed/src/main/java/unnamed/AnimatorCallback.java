/*
 * Receives animation progress values, reports the current progress and can be reset.
 */
package unnamed;

public interface AnimatorCallback
{
	boolean onProgress(final float progress);

	void reset();

	float getProgress();
}
