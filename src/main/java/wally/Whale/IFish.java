/*
 * Declares a lifecycle: load textures, add objects to a scene, update them against the player
 * sprite, and test player contact.
 */
package wally.Whale;

import android.content.Context;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;

public interface IFish 
{
	public void loadTextures(Engine mEngine, Context mContext);
	public void addObject(Scene scene);
	public void update(Sprite playerSprite);
	public boolean contact(Sprite playerSprite);
}
