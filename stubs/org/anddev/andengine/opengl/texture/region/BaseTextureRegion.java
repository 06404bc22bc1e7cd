// Stand-in for the engine's BaseTextureRegion: a rectangle of a texture with flip flags.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

public abstract class BaseTextureRegion {
	protected final Texture mTexture;
	protected final int mX, mY, mWidth, mHeight;
	private boolean mFlippedHorizontal, mFlippedVertical;

	public BaseTextureRegion(final Texture pTexture, final int pX, final int pY, final int pWidth, final int pHeight) {
		this.mTexture = pTexture;
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public int getWidth() { return this.mWidth; }
	public int getHeight() { return this.mHeight; }
	public boolean isFlippedHorizontal() { return this.mFlippedHorizontal; }
	/**
	 * Only stored here; the engine's region also updates its texture coordinates to draw mirrored.
	 */
	public void setFlippedHorizontal(final boolean pFlipped) { this.mFlippedHorizontal = pFlipped; }
	public void setFlippedVertical(final boolean pFlipped) { this.mFlippedVertical = pFlipped; }
}
