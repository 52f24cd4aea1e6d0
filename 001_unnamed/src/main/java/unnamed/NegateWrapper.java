/*
 * Adjusts corner sizes against the held drawable's stroke: relative sizes pass through unchanged,
 * and others are wrapped in an OffsetCornerSize with the negated stroke inset.
 */
package unnamed;

import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.MaterialShapeDrawable;

public final class NegateWrapper {
	public final MaterialShapeDrawable source;

	public NegateWrapper(MaterialShapeDrawable materialShapeDrawable) {
		this.source = materialShapeDrawable;
	}

	public ShapeCornerSize apply(ShapeCornerSize shapeCornerSize) {
		return (shapeCornerSize instanceof RelativeCornerSize) ? shapeCornerSize : new OffsetCornerSize(-this.source.getStrokeInset(), shapeCornerSize);
	}
}
