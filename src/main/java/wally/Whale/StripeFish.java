/*
 * A Fish variant that bobs around spawnY and carries a squid sprite and a hidden blood animation.
 * Both are children of the inherited fatherSprite, so they move with it. contact handles the first
 * squid hit itself and passes every other case to Fish.
 */
package wally.Whale;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class StripeFish extends Fish
{
	private boolean movingDown = false;
	private Sprite squid;
	
	public StripeFish(TextureRegion fishTR, TiledTextureRegion bloodTR, TextureRegion fatherTR, Scene scene, float maxY)
	{
		super(fishTR, bloodTR, fatherTR, scene, maxY);
		speed = 3;
		bloodSprite = new AnimatedSprite(256, 256, bloodTR.clone());
		fatherSprite.attachChild(bloodSprite);
		bloodSprite.setScale(0.15f);
		bloodSprite.setVisible(false);
		// This offset is relative to fatherSprite and replaces the 256, 256 given at construction.
		bloodSprite.setPosition(-100, -120);
		
		squid = new Sprite(0,0,fishTR.clone());
		fatherSprite.attachChild(squid);
		squid.setPosition(0,-40);
	}
	
	public void update(Sprite playerSprite)
	{
		super.update(playerSprite);
		if(currentDirection == Direction.Right)
			squid.getTextureRegion().setFlippedHorizontal(true);
		else
			squid.getTextureRegion().setFlippedHorizontal(false);
		
		if(movingDown)
		{
			fatherSprite.setPosition(fatherSprite.getX(), fatherSprite.getY()+ 1);
			if(fatherSprite.getY() > spawnY + 25)
			{
				movingDown = false;
			}
		}
		// This is a separate if, not an else, so the call that ends the +1 leg also applies −2 at
		// once. Y thus sinks just past spawnY + 25, then rises 2 per call until it is below
		// spawnY.
		if(movingDown == false)
		{
			fatherSprite.setPosition(fatherSprite.getX(), fatherSprite.getY()- 2);
			if(fatherSprite.getY() < spawnY)
			{
				movingDown = true;
			}
		}
	}
	
	public boolean contact(Sprite playerSprite)
	{
		boolean result = true;
		// Only the first squid hit counts, while timeContacted is 0: the squid is swapped for the
		// blood animation at 100 ms per frame, unlooped, and true is returned.
		if(squid.collidesWith(playerSprite) && timeContacted == 0)
		{
			squid.setVisible(false);
			bloodSprite.setVisible(true);
			bloodSprite.animate(100,false);
			timeContacted = System.currentTimeMillis();
		}
		else
		{
			result = super.contact(playerSprite);
		}
		return result;
	}
}
