// Stand-in for the engine's TiledSprite: shows one tile of a tiled region, sized as one tile.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class TiledSprite extends Shape {
	private final TiledTextureRegion mTextureRegion;

	public TiledSprite(final float pX, final float pY, final TiledTextureRegion pTextureRegion) {
		this(pX, pY, pTextureRegion.getTileWidth(), pTextureRegion.getTileHeight(), pTextureRegion);
	}

	public TiledSprite(final float pX, final float pY, final float pTileWidth, final float pTileHeight, final TiledTextureRegion pTextureRegion) {
		super(pX, pY, pTileWidth, pTileHeight);
		this.mTextureRegion = pTextureRegion;
	}

	public TiledTextureRegion getTextureRegion() {
		return this.mTextureRegion;
	}

	public int getCurrentTileIndex() {
		return this.mTextureRegion.getCurrentTileIndex();
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		this.mTextureRegion.setCurrentTileIndex(pTileIndex);
	}
}
