// Stand-in for the engine's TiledTextureRegion: a region cut into equal tiles, with a current tile.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

public class TiledTextureRegion extends BaseTextureRegion {
	private final int mTileColumns, mTileRows;
	private int mCurrentTileIndex;

	public TiledTextureRegion(final Texture pTexture, final int pX, final int pY, final int pWidth, final int pHeight, final int pTileColumns, final int pTileRows) {
		super(pTexture, pX, pY, pWidth, pHeight);
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
	}

	public int getTileWidth() { return this.mWidth / this.mTileColumns; }
	public int getTileHeight() { return this.mHeight / this.mTileRows; }
	public int getTileCount() { return this.mTileColumns * this.mTileRows; }
	public int getCurrentTileIndex() { return this.mCurrentTileIndex; }
	public void setCurrentTileIndex(final int pTileIndex) { this.mCurrentTileIndex = pTileIndex; }

	@Override
	public TiledTextureRegion clone() {
		// The copy here starts at tile index 0, unlike the engine's, which carries the current
		// tile over to the clone.
		return new TiledTextureRegion(this.mTexture, this.mX, this.mY, this.mWidth, this.mHeight, this.mTileColumns, this.mTileRows);
	}
}
