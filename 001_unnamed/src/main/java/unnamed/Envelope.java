/*
 * Computes a level over time, with one curve between startTime and releaseTime and another from
 * releaseTime on.
 */
package unnamed;

public final class Envelope {
    public long startTime;
    public long endTime;
    public long releaseTime;

    public short attack;
    public int releaseDuration;
    public float releaseLevel;
    public float floorLevel;
    public float peakLevel;
    public short release;

    public final float levelAt(long time) {
        long startTime = this.startTime;
        if (time < startTime) return 0.0f;

        long releaseTime = this.releaseTime;
        // A negative releaseTime keeps this branch from running. During release the level starts
        // at 1 − releaseLevel and rises by releaseLevel over releaseDuration: with releaseLevel
        // 0.25 and 50 of 100 elapsed, 0.5 × 0.25 + 0.75 = 0.875.
        if (releaseTime >= 0L && time >= releaseTime) {
            float releaseLevel = this.releaseLevel;
            return AppConfig.clamp((float) (time - releaseTime) / releaseDuration, 0f, 1f) * releaseLevel + (1f - releaseLevel);
        }

        // Before release the level ramps from 0 to 0.5 over attack; 100 of 200 elapsed gives 0.5 ×
        // 0.5 = 0.25.
        return AppConfig.clamp((float) (time - startTime) / attack, 0f, 1f) * 0.5f;
    }

}
