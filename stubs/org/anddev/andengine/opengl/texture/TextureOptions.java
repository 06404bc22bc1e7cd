// Stand-in for the engine's TextureOptions: named filtering and wrapping choices, recorded only.
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions DEFAULT = new TextureOptions(false, false);
	/**
	 * BILINEAR equals DEFAULT here, since no OpenGL filter is kept, unlike the engine.
	 */
	public static final TextureOptions BILINEAR = new TextureOptions(false, false);
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(false, true);
	public static final TextureOptions REPEATING_BILINEAR_PREMULTIPLYALPHA = new TextureOptions(true, true);

	public final boolean mRepeating;
	public final boolean mPreMultipyAlpha;

	private TextureOptions(final boolean pRepeating, final boolean pPreMultipyAlpha) {
		this.mRepeating = pRepeating;
		this.mPreMultipyAlpha = pPreMultipyAlpha;
	}
}
