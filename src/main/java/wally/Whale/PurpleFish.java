/*
 * Moves a purple fish enemy with speed 4, built on Fish. Its fish sprite, kept in a field named
 * squid, and a hidden blood animation hang off Fish's fatherSprite. Each update runs Fish's
 * update, mirrors the sprite to face currentDirection, and bobs the father two pixels a call
 * between spawnY and spawnY+30, without rotating. contact plays the blood effect on the first
 * touch and defers to Fish afterwards.
 */
package wally.Whale;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class PurpleFish extends Fish{

	private Sprite squid;
	
	private boolean movingDown = false;
	
	public PurpleFish(TextureRegion fishTR, TiledTextureRegion bloodTR, TextureRegion fatherTR, Scene scene, float maxY) {
		super(fishTR, bloodTR, fatherTR, scene, maxY);
		this.speed = 4;
		this.bloodSprite = new AnimatedSprite(256, 256, bloodTR.clone());
		this.fatherSprite.attachChild(bloodSprite);
		bloodSprite.setScale(0.15f);
		bloodSprite.setVisible(false);
		bloodSprite.setPosition(-100, -120);
		
		this.squid = new Sprite(0, 0, fishTR.clone());
		this.fatherSprite.attachChild(squid);
		squid.setPosition(0,-40);
	}
	
	public void update(Sprite player) {
		super.update(player);
		
		// Flipping touches only this sprite's own cloned region, so other fish made from the same
		// fishTR keep their facing.
		if(currentDirection == Direction.Right) {
			squid.getTextureRegion().setFlippedHorizontal(true);
		}
		else {
			squid.getTextureRegion().setFlippedHorizontal(false);
		}
		
		// Both branches can run in one call. A step to spawnY+32 flips the direction and steps
		// back to 30, so the turn frame nets zero movement.
		if (movingDown == true) {
			fatherSprite.setPosition(fatherSprite.getX(), fatherSprite.getY() + 2);
			if(fatherSprite.getY() > spawnY + 30) {
				movingDown = false;
			}
		}
		if (movingDown == false) {
			fatherSprite.setPosition(fatherSprite.getX(), fatherSprite.getY() - 2);
			if(fatherSprite.getY() < spawnY) {
				movingDown = true;
			}
		}
	}
	
	public boolean contact(Sprite player) {
		boolean contacted = true;
		
		// contacted stays true for the first hit; later calls return Fish.contact's answer.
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
