// Stand-in for the engine's BoundCamera: a camera whose centre is kept inside bounds when they are enabled.
package org.anddev.andengine.engine.camera;

public class BoundCamera extends Camera {
	private float mBoundsMinX, mBoundsMaxX, mBoundsMinY, mBoundsMaxY;
	private boolean mBoundsEnabled;

	public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setBounds(final float pMinX, final float pMaxX, final float pMinY, final float pMaxY) {
		this.mBoundsMinX = pMinX;
		this.mBoundsMaxX = pMaxX;
		this.mBoundsMinY = pMinY;
		this.mBoundsMaxY = pMaxY;
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) {
		this.mBoundsEnabled = pBoundsEnabled;
	}

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		super.setCenter(pCenterX, pCenterY);
		if(this.mBoundsEnabled) {
			// Narrower bounds pin the edge to min; the engine centres it.
			this.mMinX = Math.max(this.mBoundsMinX, Math.min(this.mBoundsMaxX - this.mWidth, this.mMinX));
			this.mMinY = Math.max(this.mBoundsMinY, Math.min(this.mBoundsMaxY - this.mHeight, this.mMinY));
		}
	}
}
