package unnamed;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselOffsetHolder {
	public byte mode;
	public CarouselLayoutManager manager;
	public final boolean enabled;

	public CarouselOffsetHolder(int i) {
		this.enabled = i != 0;
	}

	public CarouselOffsetHolder(CarouselLayoutManager carouselLayoutManager, byte mode) {
		// enabled is false only for mode 1.
		this((mode == 1 ? 0 : 1));
		this.mode = mode;
		this.manager = carouselLayoutManager;
	}

	public final int getCarouselOffset() {
		// Mode 0 always yields 0; any other mode asks the manager and falls back to 0.
		switch (mode) {
			case 0:
				return 0;
			default:
				CarouselLayoutManager manager = this.manager;
				// The manager's scroll offset, read through its scroll-bar offset (the offset field is not public).
				return manager.isHorizontal() ? manager.computeHorizontalScrollOffset(null) : 0;
		}
	}
}
