/*
 * Plays a frame-by-frame break effect by switching visibility across one plain Sprite per region
 * on the scene's BoatsWOSail layer. RunAnimation only sets a flag, and frames advance inside
 * moveAnimation. The effect therefore plays only while a caller keeps calling moveAnimation, which
 * also keeps the frames over the parent sprite.
 */
package wally.Whale;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class XLPirateBreakAnimation {
	ArrayList<TextureRegion> sinkingTR = new ArrayList<TextureRegion>();
	ArrayList<Sprite> sinkingSprite = new ArrayList<Sprite>();
	private int currentFrame = 0;
	  private long lastFrameTime = System.currentTimeMillis();
	  private boolean runAnimation = false;

	public XLPirateBreakAnimation(Scene scene, ArrayList<TextureRegion> psinkingTR, boolean reversed)
	{
		LoadTextures(psinkingTR);
		LoadSprites(scene, reversed);
	}
	
	private void LoadTextures(ArrayList<TextureRegion> psinkingTR)
	{
		sinkingTR = psinkingTR;
	}
	
	private void LoadSprites(Scene scene, boolean reversed)
	{
		for(int i=0; i<sinkingTR.size();i++)
		{
			sinkingSprite.add(new Sprite(0,0,(sinkingTR.get(i)).clone()));
			// When reversed is true, each clone is flipped, so the whole sequence is mirrored.
			sinkingSprite.get(i).getTextureRegion().setFlippedHorizontal(reversed);
			scene.getChild(WhaleMain.Layers.BoatsWOSail.ordinal()).attachChild(sinkingSprite.get(i));	
			sinkingSprite.get(i).setPosition(500,1500);
			sinkingSprite.get(i).setScale(1.8f);
			sinkingSprite.get(i).setVisible(false);
		}
	}
	
	public void RunAnimation()
	{
		runAnimation = true;
	}
	
	private void UpdateAnimation()
	{
			// Advances at most one frame per call, and only after more than 36 ms since the last
			// step. A 50-region list thus takes 50 such calls, over 1.8 s in all.
			if(lastFrameTime+36 < System.currentTimeMillis() && runAnimation == true)
			{
				if(currentFrame < sinkingSprite.size() )
				{
					sinkingSprite.get(currentFrame).setVisible(true);
					lastFrameTime = System.currentTimeMillis();
					if(currentFrame != 0)
					{
						sinkingSprite.get(currentFrame-1).setVisible(false);
					}
					currentFrame++;
				}
				else
				{
					// The call after the last frame only resets the counter. The last frame stays
					// visible, and a later RunAnimation starts again from frame 0.
					runAnimation = false;
					currentFrame = 0;
				}
			}
	}
	
	public void moveAnimation(Sprite parent)
	{
		for(int i=0; i<sinkingSprite.size();i++)
		{
			// Frames sit 32 units right of the parent and take its rotation.
			sinkingSprite.get(i).setPosition(( parent.getX() + 32),(parent.getY()));
			sinkingSprite.get(i).setRotation( parent.getRotation());
		}
		UpdateAnimation();
	}
	
	public void setVisible(boolean pVisible)
	{
		if(pVisible == true)
		{
			for(int i=0; i<sinkingSprite.size();i++)
			{
				sinkingSprite.get(i).setVisible(true);
			}
		}
		else
		{
			for(int i=0; i<sinkingSprite.size();i++)
			{
				sinkingSprite.get(i).setVisible(false);
			}
		}
	}
	

	}
