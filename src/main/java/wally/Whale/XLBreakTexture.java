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

public class XLBreakTexture
{
	public ArrayList<TextureRegion> sinkingTR = new ArrayList<TextureRegion>();

	public void LoadTextures(Engine mEngine, Context mContext)
	{
		Texture texture = new Texture(256, 256);
		
		for(int i=0; i<50;i++)
		{
			// The second number in the name is i + 1, so for i = 3 the asset is _003_4.png.png.
			sinkingTR.add(TextureRegionFactory.createFromAsset(texture, mContext,"Enemies/XL/break/_00"+i+"_"+(i+1)+".png.png",0,0));
			mEngine.getTextureManager().loadTexture(texture);
			// A fresh texture per pass means no two frames share one.
			texture = new Texture(256, 256);
		}
	}
}
