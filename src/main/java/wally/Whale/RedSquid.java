/*
 * Builds a squid enemy on top of Fish. The constructor adds a hidden blood sprite and a looping
 * squid animation to the father sprite, update mirrors the squid to match its direction, and
 * contact swaps the squid for a one-shot blood animation on the first hit.
 */
package wally.Whale;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class RedSquid extends Fish {

	private AnimatedSprite squid; 
	
	public RedSquid(TiledTextureRegion fishTR, TiledTextureRegion bloodTR, TextureRegion fatherTR, Scene scene, float maxY) {
		super(fishTR, bloodTR, fatherTR, scene, maxY);
		
		speed = 3.0f;
		
		bloodSprite = new AnimatedSprite(256,256,bloodTR.clone());
		fatherSprite.attachChild(bloodSprite);
		bloodSprite.setScale(0.15f);
		bloodSprite.setVisible(false);
		bloodSprite.setPosition(-100, -120);
		
		
		squid = new AnimatedSprite(128,64,fishTR.clone());
		fatherSprite.attachChild(squid);
		squid.setPosition(-50,-20);
		
		// Fourteen 35 ms durations, one for each frame from 0 to 13, so the array length must
		// match the frame range passed to animate.
		long[] f = {35,35,35,35,35,35,35,35,35,35,35,35,35,35};
		squid.animate(f,0,13,true);
	}
	
	@Override
	public void update(Sprite player) {
		super.update(player);
		if(currentDirection == Direction.Right) {
			squid.getTextureRegion().setFlippedHorizontal(true);
		} else {
			squid.getTextureRegion().setFlippedHorizontal(false);
		}
	}
	
	
	
	@Override
	public boolean contact(Sprite playerSprite) {
		// timeContacted stays 0 until the first hit, so only that hit hides the squid and records
		// the time; any later call goes to Fish.contact.
		if(squid.collidesWith(playerSprite) && timeContacted == 0){
			squid.setVisible(false);
			bloodSprite.setVisible(true);
			bloodSprite.animate(100,false);
			timeContacted = System.currentTimeMillis();
			return true;
		} else {
			return super.contact(playerSprite);
		}
	}
}
