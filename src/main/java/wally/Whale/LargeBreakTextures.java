/*
 * Loads the four large-enemy break sheets, 1.png to 4.png, each into its own 512 by 512 texture,
 * and appends them in order to the public sinkingTR list. LoadTextures must run before the list is
 * read, as the constructor leaves it empty.
 */
package wally.Whale;

import android.content.Context;

import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class LargeBreakTextures {

	public ArrayList<TiledTextureRegion> sinkingTR;
	
	public LargeBreakTextures()
	{
		sinkingTR = new ArrayList<TiledTextureRegion>();
	}
	
	public void LoadTextures(Engine mEngine, Context mContext){
		
		Texture breakTexture1;
		
		breakTexture1 = new Texture(512, 512);
		// A 4 by 4 grid over 512 by 512 gives 16 tiles of 128 by 128, matching the sprite size and
		// the 16 frame durations in LargeLongAnimation.
		this.sinkingTR.add(TextureRegionFactory.createTiledFromAsset(breakTexture1, mContext,
				"Enemies/large/break/1.png", 0, 0, 4, 4));
		mEngine.getTextureManager().loadTexture(breakTexture1);
		
		Texture breakTexture2;
		
		breakTexture2 = new Texture(512, 512);
		this.sinkingTR.add(TextureRegionFactory.createTiledFromAsset(breakTexture2, mContext,
				"Enemies/large/break/2.png", 0, 0, 4, 4));
		mEngine.getTextureManager().loadTexture(breakTexture2);
		
		Texture breakTexture3;
		
		breakTexture3 = new Texture(512, 512);
		this.sinkingTR.add(TextureRegionFactory.createTiledFromAsset(breakTexture3, mContext,
				"Enemies/large/break/3.png", 0, 0, 4, 4));
		mEngine.getTextureManager().loadTexture(breakTexture3);
		
		Texture breakTexture4;
		
		breakTexture4 = new Texture(512, 512);
		this.sinkingTR.add(TextureRegionFactory.createTiledFromAsset(breakTexture4, mContext,
				"Enemies/large/break/4.png", 0, 0, 4, 4));
		mEngine.getTextureManager().loadTexture(breakTexture4);
	}
}
