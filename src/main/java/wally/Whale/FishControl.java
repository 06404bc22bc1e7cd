/*
 * Owns the pool of fish. loadTextures loads every fish, blood and father image into its own engine
 * texture; addObject then builds one instance of each of six fish classes on the given scene;
 * update and contact pass through every fish in list order. loadTextures must run before
 * addObject, because the constructors receive the region fields, which stay null until loaded.
 */
package wally.Whale;

import android.content.Context;

import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class FishControl {

	
	ArrayList<Fish> fish = new ArrayList<Fish>();
	
	TiledTextureRegion redSquidTR;
	TiledTextureRegion purpleSquidTR;
	TextureRegion orangeSquidTR;
	TextureRegion purpleFishTR;
	TextureRegion stripeFishTR;
	TextureRegion yellowFishTR;
	
	TiledTextureRegion bloodTR;
	TextureRegion fatherTR;
	
	
	public void loadTextures(Engine mEngine, Context mContext)
	{
		// Each texture size is a power of two; the tiled call cuts this 512 by 256 area into 4
		// columns by 4 rows, 16 frames of 128 by 64 each.
		Texture redSquidTexture = new Texture(512, 256);
		this.redSquidTR = TextureRegionFactory.createTiledFromAsset(
				redSquidTexture, mContext, "Fish/RedSquid.png", 0, 0, 4, 4);
		mEngine.getTextureManager().loadTexture(redSquidTexture);
		
		Texture purpleSquidTexture = new Texture(256, 512);
		this.purpleSquidTR = TextureRegionFactory.createTiledFromAsset(
				purpleSquidTexture, mContext, "Fish/PurpleSquid.png", 0, 0, 4, 5);
		mEngine.getTextureManager().loadTexture(purpleSquidTexture);
		
		// This one blood sheet and the father region are shared by every fish built in addObject.
		Texture bloodTexture = new Texture(1024, 1024);
		this.bloodTR= TextureRegionFactory.createTiledFromAsset(
				bloodTexture, mContext, "Enemies/bloodsheet.png", 0, 0, 4, 4);
		mEngine.getTextureManager().loadTexture(bloodTexture);
		
		Texture orangeSquidTexture = new Texture(128, 128);
		this.orangeSquidTR = TextureRegionFactory.createFromAsset(
				orangeSquidTexture, mContext, "Fish/OrangeSquid.png", 0, 0);
		mEngine.getTextureManager().loadTexture(orangeSquidTexture);
		
		Texture purpleFishTexture = new Texture(64, 64);
		this.purpleFishTR = TextureRegionFactory.createFromAsset(
				purpleFishTexture, mContext, "Fish/PurpleFish.png", 0, 0);
		mEngine.getTextureManager().loadTexture(purpleFishTexture);
		
		Texture stripeFishTexture = new Texture(64, 32);
		this.stripeFishTR = TextureRegionFactory.createFromAsset(
				stripeFishTexture, mContext, "Fish/StripeFish.png", 0, 0);
		mEngine.getTextureManager().loadTexture(stripeFishTexture);
		
		Texture yellowFishTexture = new Texture(64, 32);
		this.yellowFishTR = TextureRegionFactory.createFromAsset(
				yellowFishTexture, mContext, "Fish/YellowFish.png", 0, 0);
		mEngine.getTextureManager().loadTexture(yellowFishTexture);
		
		Texture fatherTexture = new Texture(64, 32);
		this.fatherTR = TextureRegionFactory.createFromAsset(
				fatherTexture, mContext, "Fish/fatherdot.png", 0, 0);
		mEngine.getTextureManager().loadTexture(fatherTexture);
		
	}

	/**
	 * Each call adds six more fish, so calling it twice doubles the pool and the father sprites on
	 * the scene.
	 */
	public void addObject(Scene scene) 
	{
		fish.add(new RedSquid(redSquidTR, bloodTR, fatherTR, scene, 1400));
		fish.add(new PurpleSquid(purpleSquidTR, bloodTR, fatherTR, scene, 1400));
		// OrangeSquid alone is given 1900 rather than 1400 as its last argument; in Fish that
		// parameter is maxY, the lowest spawn Y.
		fish.add(new OrangeSquid(orangeSquidTR, bloodTR, fatherTR, scene, 1900));
		fish.add(new PurpleFish(purpleFishTR, bloodTR, fatherTR, scene, 1400));
		fish.add(new YellowFish(yellowFishTR, bloodTR, fatherTR, scene, 1400));
		fish.add(new StripeFish(stripeFishTR, bloodTR, fatherTR, scene, 1400));
	}

	public void update(Sprite playerSprite) 
	{

		for (int i = 0; i < fish.size(); i++) {
			fish.get(i).update(playerSprite);
		} 
	}

	public boolean contact(Sprite playerSprite) 
	{
		// Stops at the first fish whose contact returns true, so later fish are not asked in that
		// call; an empty pool gives false.
		for (int i = 0; i < fish.size(); i++) {
			if (fish.get(i).contact(playerSprite)) {
				return true;
			}
		}
		return false;
	}

	
	
}
