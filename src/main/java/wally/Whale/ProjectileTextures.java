/*
 * Loads every projectile image once, each into its own texture, and exposes the regions as public
 * fields. NetsPool clones netTR and netFatherTR from here, so onLoad must finish before any pool
 * takes its textures, or those fields are still null. Each region is created from its asset and
 * then its texture is handed to the engine's texture manager. The tiled regions split one sheet
 * into animation frames, and the single regions hold the parent images that projectiles attach to.
 */
package wally.Whale;

import android.content.Context;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class ProjectileTextures {
	public TextureRegion arrowTR;
	public TextureRegion arrowFatherTR;
	public TiledTextureRegion arrowBloodTR;
	public TiledTextureRegion netTR;
	public TextureRegion netFatherTR;
	public TiledTextureRegion cannonTR;
	public TextureRegion cannonFatherTR;
	public TiledTextureRegion cannonExplosionTR;
	
	public void onLoad(final Engine mEngine, final Context mContext) {
		// small arrow
		final Texture arrowTexture = new Texture(64, 64);
		// A texture built without options uses the engine's default texture options, unlike the
		// menu textures, which request premultiplied-alpha filtering.
		this.arrowTR = TextureRegionFactory.createFromAsset(arrowTexture, mContext, "Arrows/arrow.png", 0, 0);			
		mEngine.getTextureManager().loadTexture(arrowTexture);
		
		// small arrow father
		final Texture arrowFatherTexture = new Texture(64, 64);
		this.arrowFatherTR = TextureRegionFactory.createFromAsset(arrowFatherTexture, mContext, "Arrows/arrowFather.png", 0, 0);			
		mEngine.getTextureManager().loadTexture(arrowFatherTexture);
		
		// Blood animation
		final Texture arrowBloodTexture = new Texture(256, 512);
		// Cut into 3 columns by 4 rows, which gives 12 blood frames.
		this.arrowBloodTR = TextureRegionFactory.createTiledFromAsset(arrowBloodTexture, mContext, "Arrows/arrowanimation.png", 0, 0, 3, 4);
		mEngine.getTextureManager().loadTexture(arrowBloodTexture);
				
		// Net tiles
		final Texture netTexture = new Texture(1024, 1024);
    	// Cut into 4 columns by 10 rows, 40 tiles, of which NetsPool animates only frames 0 to 15.
    	this.netTR = TextureRegionFactory.createTiledFromAsset(netTexture, mContext, "Nets/netSheet.png", 0, 0, 4, 10);
    	mEngine.getTextureManager().loadTexture(netTexture);
		
    	// Net Father
    	final Texture netFatherTexture = new Texture(128, 32);
    	this.netFatherTR = TextureRegionFactory.createFromAsset(netFatherTexture, mContext, "Nets/netFather.png", 0, 0);
    	mEngine.getTextureManager().loadTexture(netFatherTexture);
		
    	// Cannon tiles
    	final Texture cannonTexture = new Texture(1024, 1024);
    	// Cut into 4 by 4, which gives 16 movement frames.
    	this.cannonTR = TextureRegionFactory.createTiledFromAsset(cannonTexture, mContext, "Cannon/cannonmoving.png", 0, 0, 4, 4);
    	mEngine.getTextureManager().loadTexture(cannonTexture);
    	
    	// Cannon explosion tiles
    	final Texture cannonExplosionTexture = new Texture(512, 512);
    	// Cut into 4 by 4, which gives 16 explosion frames in a 512x512 texture.
    	this.cannonExplosionTR = TextureRegionFactory.createTiledFromAsset(cannonExplosionTexture, mContext, "Cannon/cannonExplosion.png", 0, 0, 4, 4);
    	mEngine.getTextureManager().loadTexture(cannonExplosionTexture);
    	
    	// Cannon Father
    	final Texture cannonFatherTexture = new Texture(128, 32);
    	this.cannonFatherTR = TextureRegionFactory.createFromAsset(cannonFatherTexture, mContext, "Cannon/cannonFather.png", 0, 0);
    	mEngine.getTextureManager().loadTexture(cannonFatherTexture);
	}
	
	
	
}
