package unnamed;

public final class DeferredCall implements Runnable {
	public final byte action;
	public final MemorySync target;

	public DeferredCall(MemorySync target, byte action) {
		this.action = action;
		this.target = target;
	}

	@Override
	public final void run() {
		// Task 0 calls scheduleSync(true); every other action value posts a delayed sync.
		switch(this.action) {
			case 0:
				this.target.scheduleSync(true);
				break;
			default:
				this.target.postDelayedSync();
				break;
		}
	}
}
