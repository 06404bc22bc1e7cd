/*
 * Loads four break images, each into its own 512 by 512 texture cut into a 4 by 4 tile grid. Each
 * texture is registered with the engine's texture manager, and the tiled regions are kept in
 * sinkingTR in file order 1 to 4.
 */
package wally.Whale;

import android.content.Context;

import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class SmallBreakTextures {
	
	/**
	 * Empty until loadTextures runs; each call appends four more regions, so calling it twice
	 * leaves eight entries.
	 */
	public ArrayList<TiledTextureRegion> sinkingTR = new ArrayList<TiledTextureRegion>();
	
	public void loadTextures(Engine mEngine, Context mContext) {
		Texture breakTexture1 = new Texture(512,512);
		sinkingTR.add(TextureRegionFactory.createTiledFromAsset(breakTexture1, mContext, "Enemies/small/break/1.png",  0,0,4,4));
		mEngine.getTextureManager().loadTexture(breakTexture1);
		
		Texture breakTexture2 = new Texture(512,512);
		sinkingTR.add(TextureRegionFactory.createTiledFromAsset(breakTexture2, mContext, "Enemies/small/break/2.png",  0,0,4,4));
		mEngine.getTextureManager().loadTexture(breakTexture2);
		
		Texture breakTexture3 = new Texture(512,512);
		sinkingTR.add(TextureRegionFactory.createTiledFromAsset(breakTexture3, mContext, "Enemies/small/break/3.png",  0,0,4,4));
		mEngine.getTextureManager().loadTexture(breakTexture3);
		
		Texture breakTexture4 = new Texture(512,512);
		sinkingTR.add(TextureRegionFactory.createTiledFromAsset(breakTexture4, mContext, "Enemies/small/break/4.png",  0,0,4,4));
		mEngine.getTextureManager().loadTexture(breakTexture4);
	}
}
