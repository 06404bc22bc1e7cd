/*
 * Moves one horizontally swimming sea creature whose position is carried by a father sprite on the
 * BoatsWOSail layer. The constructors and recycleFish put it off one screen edge at a random depth
 * and pick its direction. Each update call steps it by speed, turns it once when the player comes
 * within 300 units, and recycles it once it leaves the -200 to 2200 band or two seconds after a
 * non-zero timeContacted. This class never assigns speed and only ever resets timeContacted to 0.
 */
package wally.Whale;

import android.util.FloatMath;
import android.util.Log;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Fish {

	
	protected Sprite fatherSprite;
	protected AnimatedSprite bloodSprite;
	
	private float maxY;
	protected float spawnY;
	
	private boolean changedDirection;
	protected float speed;		
	protected long timeContacted;
	
	
	
	public Fish(TextureRegion fishTR, TiledTextureRegion bloodTR, TextureRegion fatherTR, Scene scene, float maxY)
	{
		changedDirection = false;
		timeContacted = 0;
		
		this.maxY = maxY;
		this.fatherSprite = new Sprite(0, 0, fatherTR);
		scene.getChild(WhaleMain.Layers.BoatsWOSail.ordinal()).attachChild(this.fatherSprite);
		
		// spawnY lies from maxY up to just under 1951, since getRandom returns a float from min up
		// to max plus one.
		spawnY = getRandom((int)maxY, 1950);
		// floor(random * 100) runs 0 to 99, so even and odd values split the direction in half;
		// Left starts at x 2200 and moves toward smaller x.
		if(Math.floor(Math.random() * 100) % 2 == 0)
		{
			this.currentDirection = Direction.Left;
			this.fatherSprite.setPosition(2200, spawnY);
		}
		else
		{
			this.currentDirection = Direction.Right;
			this.fatherSprite.setPosition(-200, spawnY);
		}		
		
		
	}
	public Fish(TiledTextureRegion fishTR, TiledTextureRegion bloodTR, TextureRegion fatherTR, Scene scene, float maxY)
	{
		changedDirection = false;
		timeContacted = 0;
		
		this.maxY = maxY;
		this.fatherSprite = new Sprite(0, 0, fatherTR);
		scene.getChild(WhaleMain.Layers.BoatsWOSail.ordinal()).attachChild(this.fatherSprite);
		
		spawnY = getRandom((int)maxY, 1950);
		if(Math.floor(Math.random() * 100) % 2 == 0)
		{
			this.currentDirection = Direction.Left;
			this.fatherSprite.setPosition(2200, spawnY);
		}
		else
		{
			this.currentDirection = Direction.Right;
			this.fatherSprite.setPosition(-200, spawnY);
		}		
		
		
	}
		
	public void update(Sprite playerSprite) {
		
		// Example: player origin at (1000, 1600) and father at (1200, 1600) give distance 200, so
		// the fish turns; changedDirection stops a second turn until it is recycled.
		if(getDistance(playerSprite, fatherSprite) < 300 && !changedDirection)
		{
			
			if(currentDirection == Direction.Right)
			{
				currentDirection = Direction.Left;
			}
			else
			{
				currentDirection = Direction.Right;
			}
			changedDirection = true;
			
		}
		
		if(currentDirection == Direction.Right)
		{
			this.fatherSprite.setPosition(this.fatherSprite.getX() + speed, this.fatherSprite.getY());
		}
		else
		{
			this.fatherSprite.setPosition(this.fatherSprite.getX() - speed, this.fatherSprite.getY());
		}
		
		if(this.fatherSprite.getX() > 2200 || this.fatherSprite.getX() < -200)
		{
			recycleFish();
		}
		else if((timeContacted + 2000) < System.currentTimeMillis() && timeContacted != 0)
		{
			// A timeContacted of 0 means no contact, so this two-second recycle only runs after
			// something sets it to a non-zero time.
			recycleFish();
			
			
			
		}		
	}
	
	private void recycleFish()
	{
		spawnY = getRandom((int)maxY, 1950);
		if(Math.floor(Math.random() * 100) % 2 == 0)
		{
			changedDirection = false;
			currentDirection = Direction.Left;
			this.fatherSprite.setPosition(2200, spawnY);
			timeContacted = 0;
			Log.i("direction", "left");
		}
		else
		{
			changedDirection = false;
			currentDirection = Direction.Right;
			this.fatherSprite.setPosition(-200, spawnY);
			timeContacted = 0;
			Log.i("direction", "right");
		}
		
		// Relies on the father sprite already holding a child at index 1, which is made visible
		// again for the new pass.
		this.fatherSprite.getChild(1).setVisible(true);
		
		
	}

	public boolean contact(Sprite playerSprite) 
	{
		return false;
	}

	private float getRandom(int min, int max) {
		return (float) (Math.random() * (max - min + 1) + min);
	}

	protected enum Direction {
		Left, Right
	}
	protected Direction currentDirection;

	private float getDistance(Sprite player, Sprite fish) {
		// The player is measured from the scene position of its local origin, while the fish uses
		// its own getX and getY.
		float x1 = player.convertLocalToSceneCoordinates(0, 0)[0];
		float y1 = player.convertLocalToSceneCoordinates(0, 0)[1];
		float x2 = fish.getX();
		float y2 = fish.getY();

		return FloatMath.sqrt((x1 - x2) * (x1 - x2)
				+ (y1 - y2) * (y1 - y2));
	}
}
