/*
 * Enumerates three execution timings: none, now and at resume.
 */
package unnamed;

public enum ExecutionTiming {
    NONE,
    NOW,
    AT_RESUME,
}
