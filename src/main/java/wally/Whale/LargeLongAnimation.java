/*
 * Plays a large enemy's break-up as a chain of animated sprites, one per sheet in the given list,
 * all on the BoatsWOSail layer and hidden at first. RunAnimation shows the first sprite and plays
 * its 16 frames; each end callback hides the finished sprite and starts the next, through the
 * fourth. moveAnimation keeps every sprite on its parent, and setVisible shows or hides them
 * together.
 */
package wally.Whale;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class LargeLongAnimation {

	public LargeLongAnimation(Scene scene, ArrayList<TiledTextureRegion> sinkingTR, boolean reversed){
		LoadTextures(sinkingTR);
		LoadSprites(scene, reversed);
		
	}

	ArrayList<TiledTextureRegion> sinkingTR = new ArrayList<TiledTextureRegion>();
	ArrayList<AnimatedSprite> sinkingSprite = new ArrayList<AnimatedSprite>();
	
	private void LoadTextures(ArrayList<TiledTextureRegion> psinkingTR){
		// Keeps the caller's list itself, not a copy, so the regions stay shared with whoever
		// loaded them.
		sinkingTR = psinkingTR;
	}
	
	private void LoadSprites(Scene scene, boolean reversed){
		for(int i = 0; i < sinkingTR.size(); i++)
		{
			// Each sprite gets a clone of its region, so the horizontal flip below affects only
			// this animation and not other users of the shared regions.
			sinkingSprite.add(new AnimatedSprite(0, 0, 128, 128, sinkingTR.get(i).clone()));
			sinkingSprite.get(i).getTextureRegion().setFlippedHorizontal(reversed);
			scene.getChild(WhaleMain.Layers.BoatsWOSail.ordinal()).attachChild(sinkingSprite.get(i));
			sinkingSprite.get(i).setPosition(500, 1500);
			sinkingSprite.get(i).setScale(1.8f);
			sinkingSprite.get(i).setVisible(false);
		}
	}

	public void RunAnimation() {
		// 16 durations of 60 ms, one per tile of a 4 by 4 sheet, make each sheet last 960 ms and
		// the four-sheet chain about 3.8 seconds.
		long[] frameTimeArray = new long[16];
		for(int ii = 0; ii < frameTimeArray.length; ii++)
		{
			frameTimeArray[ii] = 60;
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
	    	        	sinkingSprite.get(2).animate(frameTimeArray, 0, new AnimatedSprite.IAnimationListener() {
		    	        	@Override
		    	        	public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
		    	        	
		    	        		sinkingSprite.get(2).setVisible(false);
		    	        		sinkingSprite.get(3).setVisible(true);
		    	        		// The chain needs at least four sprites; the last one stays
		    	        		// visible when its animation ends, since its callback does
		    	        		// nothing.
		    	        		sinkingSprite.get(3).animate(frameTimeArray, 0, new AnimatedSprite.IAnimationListener() {
		    	        			@Override
		    	        			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
		    	        	
		    	        			}
		    	        		});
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
			// Example: a parent at (300, 1200) puts every sprite at (360, 1140) with the parent's
			// rotation.
			sinkingSprite.get(i).setPosition(parent.getX() + 60, parent.getY() - 60);
			sinkingSprite.get(i).setRotation(parent.getRotation());
		}
	}
}
