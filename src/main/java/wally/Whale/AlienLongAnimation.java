/*
 * Plays a one-shot animation with one sprite per frame region, kept on top of a ship sprite. The
 * caller calls moveAnimation every frame; it repositions all frames and, once RunAnimation has
 * been called, advances them.
 */
package wally.Whale;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class AlienLongAnimation {


		// Frames and sprites of the sinking animation /////////////////////////////////
		ArrayList<TextureRegion> sinkingTR = new ArrayList<TextureRegion>();
		ArrayList<Sprite> sinkingSprite = new ArrayList<Sprite>();
		private int currentFrame = 0;
		private long lastFrameTime = System.currentTimeMillis();
		private boolean runAnimation = false;
		
		public AlienLongAnimation(Scene scene, ArrayList<TextureRegion> sinkingTR, boolean reversed) {
			super();
			LoadTextures(sinkingTR);
			LoadSprites(scene, reversed);
		}

		private void LoadTextures(ArrayList<TextureRegion> psinkingTR) {
			sinkingTR = psinkingTR;
		}
		
		private void LoadSprites(Scene scene, boolean reversed) {
			for(int i = 0; i < sinkingTR.size(); i++ ) {
				// Each sprite gets a cloned region, so the horizontal flip applies to the copy and
				// not to the shared region.
				this.sinkingSprite.add(new Sprite(0,0, sinkingTR.get(i).clone()));
				this.sinkingSprite.get(i).getTextureRegion().setFlippedHorizontal(reversed);
				scene.getChild(WhaleMain.Layers.BoatsWOSail.ordinal()).attachChild(this.sinkingSprite.get(i));
				// Frames are parked off-screen and hidden until played.
				this.sinkingSprite.get(i).setPosition(500, 1500);
				this.sinkingSprite.get(i).setScale(1.8f);
				this.sinkingSprite.get(i).setVisible(false);
			}
		}
			 
	
////////////////////////////////////////////////////////////////////////
	
	public void RunAnimation() {
		runAnimation = true;

	}
	
	private void UpdateAnimation() {
		// Advances at most one frame per call, once more than 36 ms have passed, showing the next
		// frame and hiding the previous one. After the last frame, the run stops at frame 0 and
		// leaves the last frame visible. Example: with 5 frames, the sixth tick ends the run.
		if (lastFrameTime + 36 < System.currentTimeMillis() && runAnimation == true) {
			
			if(currentFrame < sinkingSprite.size() ) {
				sinkingSprite.get(currentFrame).setVisible(true);
				lastFrameTime = System.currentTimeMillis();
					if(currentFrame != 0) {
						sinkingSprite.get(currentFrame - 1).setVisible(false);
					}
				currentFrame++;
				
			} else {
				runAnimation = false;
				currentFrame = 0;
			}

		}

	}
	
	public void moveAnimation(Sprite pBoat){
		
		for (int i = 0; i < this.sinkingSprite.size(); i++) {
			// Frames sit 10 units right of and 80 units above the ship sprite, at its rotation.
			this.sinkingSprite.get(i).setPosition(pBoat.getX() + 10, pBoat.getY() - 80);
			this.sinkingSprite.get(i).setRotation(pBoat.getRotation());
		}
		UpdateAnimation();
	}
	
	public void setVisible(boolean pVisible){
		if (pVisible) {
			for (int i = 0; i < this.sinkingSprite.size(); i++) {
				this.sinkingSprite.get(i).setVisible(true);
				}
		} else {
			for (int i = 0; i < this.sinkingSprite.size(); i++) {
				this.sinkingSprite.get(i).setVisible(false);
			}
		}
		
	}
	
	
	
	
}
