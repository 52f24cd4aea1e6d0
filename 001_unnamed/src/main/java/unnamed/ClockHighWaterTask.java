/*
 * Writes the stored clock value as decimal text under the key clock_high_water when called, then
 * returns the shared UNIT value.
 */
package unnamed;

public final class ClockHighWaterTask implements Task {
	public final AuthStore store;
	public final long clockValue;

	public ClockHighWaterTask(AuthStore store, long clockValue) {
		this.store = store;
		this.clockValue = clockValue;
	}

	@Override
	public final Object call() {
		AuthStore store = this.store;
		String clockText = String.valueOf(this.clockValue);
		store.putValue("clock_high_water", clockText);
		return RadioUtils2.UNIT;
	}
}
