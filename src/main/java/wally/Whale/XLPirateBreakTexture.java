/*
 * Loads 50 break frames from assets, each into its own 256 by 256 texture at offset (0, 0), and
 * keeps the regions in frame order in sinkingTR.
 */
package wally.Whale;

import android.content.Context;

import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;

public class XLPirateBreakTexture
{
	public ArrayList<TextureRegion> sinkingTR = new ArrayList<TextureRegion>();

	public void LoadTextures(Engine mEngine, Context mContext)
	{
		Texture texture = new Texture(256, 256);
		
		for(int i=0; i<50;i++)
		{
			// Both numbers in the name are i, so for i = 3 the asset is _003_3.png.png.
			sinkingTR.add(TextureRegionFactory.createFromAsset(texture, mContext,"Enemies/XLPirates/break/_00"+i+"_"+i+".png.png",0,0));
			mEngine.getTextureManager().loadTexture(texture);
			// The texture is loaded right after its region is made, then replaced so each frame
			// has its own.
			texture = new Texture(256, 256);
		}
	}
}
