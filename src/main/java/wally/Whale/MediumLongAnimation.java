/*
 * Plays a medium enemy's break-up as a chain of animated sprites, one per sheet in the given list,
 * on the BoatsWOSail layer and hidden until needed. RunAnimation plays the first sheet; from each
 * end callback it hides the finished sprite and starts the next, through the third. moveAnimation
 * keeps all sprites on the parent sprite.
 */
package wally.Whale;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class MediumLongAnimation {

	public MediumLongAnimation(Scene scene, ArrayList<TiledTextureRegion> sinkingTR, boolean reversed){
		LoadTextures(sinkingTR);
		LoadSprites(scene, reversed);
		
	}

	ArrayList<TiledTextureRegion> sinkingTR = new ArrayList<TiledTextureRegion>();
	ArrayList<AnimatedSprite> sinkingSprite = new ArrayList<AnimatedSprite>();
	
	private void LoadTextures(ArrayList<TiledTextureRegion> psinkingTR){
		sinkingTR = psinkingTR;
	}
	
	private void LoadSprites(Scene scene, boolean reversed){
		for(int i = 0; i < sinkingTR.size(); i++)
		{
			// Sprites are 128 by 64, one tile of a 4 by 8 sheet, and each takes a cloned region so
			// the flip stays local to this animation.
			sinkingSprite.add(new AnimatedSprite(0, 0, 128, 64, sinkingTR.get(i).clone()));
			sinkingSprite.get(i).getTextureRegion().setFlippedHorizontal(reversed);
			scene.getChild(WhaleMain.Layers.BoatsWOSail.ordinal()).attachChild(sinkingSprite.get(i));
			sinkingSprite.get(i).setPosition(500, 1500);
			sinkingSprite.get(i).setScale(1.6f);
			sinkingSprite.get(i).setVisible(false);
		}
	}

	public void RunAnimation() {
		// 32 durations of 34 ms make each sheet last 1088 ms and the three sheets about 3.3
		// seconds.
		long[] frameTimeArray = new long[32];
		for(int ii = 0; ii < frameTimeArray.length; ii++)
		{
			frameTimeArray[ii] = 34;
		}
		sinkingSprite.get(0).setVisible(true);
		sinkingSprite.get(0).animate(frameTimeArray, 0, new AnimatedSprite.IAnimationListener() {
	        @Override
	        public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
	        	
	        	sinkingSprite.get(0).setVisible(false);	
	        	sinkingSprite.get(1).setVisible(true);
	        	sinkingSprite.get(1).animate(frameTimeArray, 0, new AnimatedSprite.IAnimationListener() {
	    	        @Override
	    	        public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
	    	        	
	    	        	sinkingSprite.get(1).setVisible(false);
	    	        	sinkingSprite.get(2).setVisible(true);
	    	        	// Requires at least three sprites; the third remains visible after its
	    	        	// last frame, as its callback is empty.
	    	        	sinkingSprite.get(2).animate(frameTimeArray, 0, new AnimatedSprite.IAnimationListener() {
		    	        	@Override
		    	        	public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
		    	        	
		    	        	}
		    	        });
	    	        	
	    	        	
	    	        	
	    	        }
	    	        		    	        });
		        	
		        }
	        
	    	});
		
	        
		}

	public void setVisible(boolean pVisible)
	{
		if(pVisible)
		{
			for(int i = 0; i < sinkingSprite.size(); i++)
			{
				sinkingSprite.get(i).setVisible(true);
			}
		}
		else
		{
			for(int i = 0; i < sinkingSprite.size(); i++)
			{
				sinkingSprite.get(i).setVisible(false);
			}
		}
	}
	
	public void moveAnimation(Sprite parent)
	{
		for(int i = 0; i < sinkingSprite.size(); i++)
		{
			// Example: a parent at (300, 1200) puts every sprite at (364, 1248), rotated like the
			// parent.
			sinkingSprite.get(i).setPosition(parent.getX() + 64, parent.getY() + 48);
			sinkingSprite.get(i).setRotation(parent.getRotation());
		}
	}
}
