/*
 * Moves an animated purple squid enemy with speed 2, built on Fish. Its animated sprite loops 18
 * frames, and a hidden blood animation also hangs off Fish's fatherSprite. Each update runs Fish's
 * update, mirrors the squid's region to face currentDirection, and bobs the father one pixel a
 * call between spawnY and spawnY+50. contact hides the squid and plays blood on the first touch,
 * then defers to Fish.
 */
package wally.Whale;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class PurpleSquid extends Fish {
	private AnimatedSprite squid;
	
	private boolean movingDown = false;
	
	public PurpleSquid(TiledTextureRegion fishTR, TiledTextureRegion bloodTR, TextureRegion fatherTR, Scene scene, float maxY) {
		super(fishTR, bloodTR, fatherTR, scene, maxY);
		this.speed = 2;
		this.bloodSprite = new AnimatedSprite(256, 256, bloodTR.clone());
		this.fatherSprite.attachChild(bloodSprite);
		bloodSprite.setScale(0.15f);
		bloodSprite.setVisible(false);
		bloodSprite.setPosition(-100, -120);
		
		// Created at 64,102 but at once placed at 0,-40 relative to the father, the same offset
		// the other fish use.
		this.squid = new AnimatedSprite(64, 102, fishTR.clone());
		this.fatherSprite.attachChild(squid);
		squid.setPosition(0,-40);
		
		long[] frameDuration = new long[18];
		for (int n = 0; n < frameDuration.length; n++){
			frameDuration[n] = 35; // 35ms between images
		}
		
		// The 18 durations match frames 0 to 17, and looping is on, so one full cycle takes 18 ×
		// 35 = 630 ms.
		squid.animate(frameDuration, 0, 17, true);
	}
	
	public void update(Sprite player) {
		super.update(player);
		if(currentDirection == Direction.Right) {
			squid.getTextureRegion().setFlippedHorizontal(true);
		}
		else {
			squid.getTextureRegion().setFlippedHorizontal(false);
		}
		
		if (movingDown == true) {
			fatherSprite.setPosition(fatherSprite.getX(), fatherSprite.getY() + 1);
			if(fatherSprite.getY() > spawnY + 50) {
				movingDown = false;
			}
		}
		// When the first branch flips direction at the top, this branch runs in the same call and
		// steps back one pixel.
		if (movingDown == false) {
			fatherSprite.setPosition(fatherSprite.getX(), fatherSprite.getY() - 1);
			if(fatherSprite.getY() < spawnY) {
				movingDown = true;
			}
		}
	}
	
	public boolean contact(Sprite player) {
		boolean contacted = true;
		
		// The first overlap while timeContacted is 0 hides the squid and plays the blood frames at
		// 100 ms each.
		if(squid.collidesWith(player) && this.timeContacted == 0) {
			squid.setVisible(false);
			bloodSprite.setVisible(true);
			bloodSprite.animate(100, false);
			this.timeContacted = System.currentTimeMillis();
		}
		else
		contacted = super.contact(player);
		
		return contacted;
	}
}
