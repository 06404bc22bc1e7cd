/*
 * Moves an orange squid enemy with speed 2, built on Fish. The squid sprite and a hidden blood
 * animation both hang off Fish's fatherSprite, so moving or rotating the father carries both. Each
 * update first runs Fish's update. It then mirrors the squid to face currentDirection, bobs the
 * father between spawnY and spawnY+50 by one pixel a call, and rocks it between about -20 and 20
 * degrees. contact plays the blood effect on the first touch and passes later checks to Fish.
 */
package wally.Whale;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class OrangeSquid extends Fish {
	private Sprite squid;
	
	private boolean movingDown = false;
	private boolean rotatingLeft = false;
	
	public OrangeSquid(TextureRegion fishTR, TiledTextureRegion bloodTR, TextureRegion fatherTR, Scene scene, float maxY) {
		super(fishTR, bloodTR, fatherTR, scene, maxY);
		this.speed = 2;
		// The blood sprite is created at 256,256 but immediately repositioned to -100,-120
		// relative to the father, shrunk to 15% and hidden until a hit.
		this.bloodSprite = new AnimatedSprite(256, 256, bloodTR.clone());
		this.fatherSprite.attachChild(bloodSprite);
		bloodSprite.setScale(0.15f);
		bloodSprite.setVisible(false);
		bloodSprite.setPosition(-100, -120);
		
		this.squid = new Sprite(0, 0, fishTR.clone());
		squid.setScale(0.85f);
		this.fatherSprite.attachChild(squid);
		squid.setPosition(0,-40);
	}
	
	public void update(Sprite player) {
		super.update(player);
		if(currentDirection == Direction.Right) {
			squid.getTextureRegion().setFlippedHorizontal(true);
		}
		else {
			squid.getTextureRegion().setFlippedHorizontal(false);
		}
		
		
		// Both branches can run in one call. At spawnY+50 the +1 step reaches 51, flips
		// movingDown, and the second branch steps back to 50, so the turn frame nets zero
		// movement.
		if (movingDown == true) {
			fatherSprite.setPosition(fatherSprite.getX(), fatherSprite.getY() + 1);
			if(fatherSprite.getY() > spawnY + 50) {
				movingDown = false;
			}
		}
		if (movingDown == false) {
			fatherSprite.setPosition(fatherSprite.getX(), fatherSprite.getY() - 1);
			if(fatherSprite.getY() < spawnY) {
				movingDown = true;
			}
		}
		
		// Rotation uses the same turnaround, so it peaks one degree past each limit before
		// reversing, at about ±21.
		if (rotatingLeft == true) {
			fatherSprite.setRotation(fatherSprite.getRotation() + 1);
			if(fatherSprite.getRotation() > 20) {
				rotatingLeft = false;
			}
		}
		if (rotatingLeft == false) {
			fatherSprite.setRotation(fatherSprite.getRotation() - 1);
			if(fatherSprite.getRotation() < -20) {
				rotatingLeft = true;
			}
		}
	}
	
	/**
	 * The first overlap while timeContacted is 0 hides the squid, plays the blood frames at 100 ms
	 * each and records the time; otherwise Fish.contact decides the result.
	 */
	public boolean contact(Sprite player) {
		boolean contacted = true;
		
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
