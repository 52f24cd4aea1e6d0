package unnamed;

public final class KindedSupplier implements Task {
	public final byte kind;
	public final BluetoothPttController owner;

	public KindedSupplier(BluetoothPttController bluetoothPttController, byte b) {
		this.kind = b;
		this.owner = bluetoothPttController;
	}

	@Override
	public final Object call() {
		byte kindValue = this.kind;
		var ctrl = this.owner;
		// Kind 0 builds an SPP connection; any other kind value builds HeadsetPttTracker.
		switch (kindValue) {
			case 0:
				return new SppPttConnection(ctrl.app);
			default:
				return new HeadsetPttTracker(ctrl.app);
		}
	}
}
