/*
 * Loads the three medium-enemy break sheets, 1.png to 3.png, each into its own 512 by 512 texture,
 * and appends them in order to the public sinkingTR list.
 */
package wally.Whale;

import android.content.Context;

import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class MediumBreakTextures {

	public ArrayList<TiledTextureRegion> sinkingTR;

	public MediumBreakTextures() {
		sinkingTR = new ArrayList<TiledTextureRegion>();
	}
	
	public void LoadTextures(Engine mEngine, Context mContext){
		
		Texture breakTexture1;
		
		breakTexture1 = new Texture(512, 512);
		// 4 columns by 8 rows over 512 by 512 gives 32 tiles of 128 by 64, matching
		// MediumLongAnimation's sprite size and its 32 frame durations.
		this.sinkingTR.add(TextureRegionFactory.createTiledFromAsset(breakTexture1, mContext,
				"Enemies/medium/break/1.png", 0, 0, 4, 8));
		mEngine.getTextureManager().loadTexture(breakTexture1);
		
		Texture breakTexture2;
		
		breakTexture2 = new Texture(512, 512);
		this.sinkingTR.add(TextureRegionFactory.createTiledFromAsset(breakTexture2, mContext,
				"Enemies/medium/break/2.png", 0, 0, 4, 8));
		mEngine.getTextureManager().loadTexture(breakTexture2);
		
		Texture breakTexture3;
		
		breakTexture3 = new Texture(512, 512);
		this.sinkingTR.add(TextureRegionFactory.createTiledFromAsset(breakTexture3, mContext,
				"Enemies/medium/break/3.png", 0, 0, 4, 8));
		mEngine.getTextureManager().loadTexture(breakTexture3);
		
	}
}
