// Stand-in for the engine's Shape: a sized entity; touch tests and collisions use its rectangle in scene coordinates.
package org.anddev.andengine.entity.shape;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.Entity;

public abstract class Shape extends Entity implements IShape {
	protected float mWidth, mHeight;
	protected int mSourceBlendFunction, mDestinationBlendFunction;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.setRotationCenter(pWidth / 2, pHeight / 2);
		this.setScaleCenter(pWidth / 2, pHeight / 2);
	}

	public float getWidth() { return this.mWidth; }
	public float getHeight() { return this.mHeight; }
	public void setWidth(final float pWidth) { this.mWidth = pWidth; }

	/**
	 * Blend factors are only stored here, while the engine's Shape applies them whenever it draws.
	 */
	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
		this.mSourceBlendFunction = pSourceBlendFunction;
		this.mDestinationBlendFunction = pDestinationBlendFunction;
	}

	/** Drawing hook: nothing is rendered here. */
	protected void onInitDraw(final GL10 pGL) {
	}

	/** The four corners of the shape's rectangle in scene coordinates, x and y in turn. */
	public float[] getSceneCorners() {
		final float[] corners = new float[8];
		final float[][] local = { { 0, 0 }, { this.mWidth, 0 }, { this.mWidth, this.mHeight }, { 0, this.mHeight } };
		for(int i = 0; i < 4; i++) {
			final float[] p = this.convertLocalToSceneCoordinates(local[i][0], local[i][1]);
			corners[2 * i] = p[0];
			corners[2 * i + 1] = p[1];
		}
		return corners;
	}

	public boolean contains(final float pX, final float pY) {
		final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= this.mWidth && local[1] >= 0 && local[1] <= this.mHeight;
	}

	public boolean collidesWith(final IShape pOtherShape) {
		final float[] a = this.getSceneCorners();
		final float[] b = ((Shape) pOtherShape).getSceneCorners();
		return !separated(a, b) && !separated(b, a);
	}

	/** True when one edge normal of a splits the two quads apart. */
	private static boolean separated(final float[] a, final float[] b) {
		for(int i = 0; i < 4; i++) {
			final float nx = a[(2 * i + 3) % 8] - a[2 * i + 1];
			final float ny = a[2 * i] - a[(2 * i + 2) % 8];
			float minA = Float.MAX_VALUE, maxA = -Float.MAX_VALUE, minB = Float.MAX_VALUE, maxB = -Float.MAX_VALUE;
			for(int j = 0; j < 4; j++) {
				final float pa = nx * a[2 * j] + ny * a[2 * j + 1];
				final float pb = nx * b[2 * j] + ny * b[2 * j + 1];
				minA = Math.min(minA, pa); maxA = Math.max(maxA, pa);
				minB = Math.min(minB, pb); maxB = Math.max(maxB, pb);
			}
			if(maxA < minB || maxB < minA) {
				return true;
			}
		}
		return false;
	}
}
