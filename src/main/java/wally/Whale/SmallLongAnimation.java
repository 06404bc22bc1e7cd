/*
 * Plays a sinking effect as a chain of tiled animations, one hidden AnimatedSprite per region, all
 * on the scene's BoatsWOSail layer. RunAnimation plays sprites 0 to 3 in turn, and each end
 * listener hides the finished sprite and starts the next. moveAnimation keeps every sprite over a
 * parent sprite, and setVisible shows or hides the whole set at once.
 */
package wally.Whale;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class SmallLongAnimation {
	ArrayList<TiledTextureRegion> sinkingTR = new ArrayList<TiledTextureRegion>();
	ArrayList<AnimatedSprite> sinkingSprite = new ArrayList<AnimatedSprite>();


	public SmallLongAnimation(Scene scene, ArrayList<TiledTextureRegion> psinkingTR)
	{
		LoadTextures(psinkingTR);
		LoadSprites(scene);
	}
	
	private void LoadTextures(ArrayList<TiledTextureRegion> psinkingTR)
	{
		sinkingTR = psinkingTR;
	}
	
	private void LoadSprites(Scene scene)
	{
		for(int i=0; i<sinkingTR.size();i++)
		{
			// Each 128 by 128 sprite gets its own clone of the region, so sprite i always matches
			// region i.
			sinkingSprite.add(new AnimatedSprite(0,0,128,128,sinkingTR.get(i).clone()));
			scene.getChild(WhaleMain.Layers.BoatsWOSail.ordinal()).attachChild(sinkingSprite.get(i));	
			// Parked at (500, 1500) and hidden until it is moved or run.
			sinkingSprite.get(i).setPosition(500,1500);
			sinkingSprite.get(i).setScale(1);
			sinkingSprite.get(i).setVisible(false);
		}
	}
	public void RunAnimation()
	{				
		// Every stage shares these sixteen 34 ms durations, so each stage runs 16 × 34 = 544 ms.
		// Loop count 0 plays it once, so its end listener fires.
		final long[] 	frameTimeArray	= new long[16];
			for(int ii = 0; ii < frameTimeArray.length; ii++){
				frameTimeArray[ii]	= 34;
			}
			// Needs at least four regions, since the chain reads indexes 0 to 3.
			sinkingSprite.get(0).setVisible(true);
			sinkingSprite.get(0).animate(frameTimeArray, 0, new IAnimationListener(){
			 
				 @Override
				 public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
					 sinkingSprite.get(0).setVisible(false);
					 sinkingSprite.get(1).setVisible(true);
					 sinkingSprite.get(1).animate(frameTimeArray, 0, new IAnimationListener(){
						 
					 @Override
				 public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
					sinkingSprite.get(1).setVisible(false);
					sinkingSprite.get(2).setVisible(true);
					sinkingSprite.get(2).animate(frameTimeArray, 0, new IAnimationListener(){
						 
						 @Override
					 public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
						sinkingSprite.get(2).setVisible(false);
						sinkingSprite.get(3).setVisible(true);
						sinkingSprite.get(3).animate(frameTimeArray, 0, new IAnimationListener(){
							 
							 // This listener does nothing, so the fourth sprite stays visible on
							 // its last frame until setVisible(false) hides it.
							 @Override
						 public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {

				}});
				 }});
				 }});
			 }});
			}
			
			
			
			
	
			
		
	
		
	public void moveAnimation(Sprite parent)
	{
		for(int i=0; i<sinkingSprite.size();i++)
		{
			// Each sprite sits 64 units right of the parent and takes the parent's rotation;
			// visibility is left as it is.
			sinkingSprite.get(i).setPosition(( parent.getX() + 64),(parent.getY()));
			sinkingSprite.get(i).setRotation( parent.getRotation());
		}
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
