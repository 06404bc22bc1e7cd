// Stand-in for the engine's TextureManager: records the textures it is asked to load.
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;

public class TextureManager {
	private final ArrayList<Texture> mTexturesLoaded = new ArrayList<Texture>();

	/**
	 * This keeps duplicates and always returns true, while the engine returns false for a texture
	 * it already manages.
	 */
	public boolean loadTexture(final Texture pTexture) {
		this.mTexturesLoaded.add(pTexture);
		return true;
	}

	public void loadTextures(final Texture... pTextures) {
		for(final Texture texture : pTextures) {
			this.loadTexture(texture);
		}
	}
}
